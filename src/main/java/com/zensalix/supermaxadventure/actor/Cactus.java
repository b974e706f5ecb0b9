/*
 * Builds a stacked cactus from a map object: a chain body of segments, with body pieces at the
 * bottom, an arm second from the top and a head on top. act copies each segment's physics position
 * into screen positions and draw places the matching texture at each. The body's horizontal limits
 * come from the object's Left and Right properties.
 */
package com.zensalix.supermaxadventure.actor;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;
import com.zensalix.supermaxadventure.entity.CactusChain;
import com.zensalix.supermaxadventure.level.MapObject;
import com.zensalix.supermaxadventure.resource.NewAssetsManager;
import com.zensalix.supermaxadventure.resource.TexturePath;

public class Cactus extends GameActor {

	private static final float bodyWidth = 40;
	private static final float bodyHeight = 33;

	private static final float armWidth = 60;
	private static final float armHeight = 33;

	private static final float headWidth = 40;
	private static final float headHeight = 38;

	private int cactusJointNum;
	private int cactusHeadIndex, cactusArmIndex;

	private CactusChain body;

	private Array<Vector2> bodyPosition;

	public Cactus(MapObject obj) {
		super(obj);

		// One segment per whole 33 units of height plus one: height 100 gives 4, so indices 0 and
		// 1 are body pieces, 2 the arm and 3 the head; below 33 only a head exists and the arm
		// index is -1.
		this.cactusJointNum = (int) (obj.bounds.height / bodyHeight) + 1;
		this.cactusHeadIndex = this.cactusJointNum - 1;
		this.cactusArmIndex = this.cactusJointNum - 2;

		this.body = WorldUtils.createCactus(obj.bounds.x, obj.bounds.y,
				obj.bounds.width, obj.bounds.height);
		this.body.cactus = this;
		// Left and Right must be present as strings; Float.parseFloat throws on null or
		// non-numeric text.
		this.body.setBounds(
				Float.parseFloat((String) obj.properties.get("Left")),
				Float.parseFloat((String) obj.properties.get("Right")));

		this.bodyPosition = new Array<Vector2>();
		// Initial positions all use body offsets; act corrects the arm and head offsets from its
		// first update on.
		for (int i = 0; i < this.cactusJointNum; i++) {
			this.bodyPosition.add(new Vector2(transformToScreen(this.body
					.getSegmentPosition(i).x)
					- bodyWidth * 0.5f, transformToScreen(this.body
					.getSegmentPosition(i).y)
					- bodyHeight * 0.5f));
		}
	}

	@Override
	public void act(float delta) {
		if (this.active) {

			for (int i = 0; i < this.cactusJointNum - 2; i++) {
				this.bodyPosition.get(i).x = transformToScreen(this.body
						.getSegmentPosition(i).x)
						- bodyWidth * 0.5f;
				this.bodyPosition.get(i).y = transformToScreen(this.body
						.getSegmentPosition(i).y)
						- bodyHeight * 0.5f;
			}

			if (this.cactusArmIndex >= 0) {
				// The arm is centred horizontally on its wider 60-unit width but vertically on the
				// body height.
				this.bodyPosition.get(this.cactusArmIndex).x = transformToScreen(this.body
						.getSegmentPosition(this.cactusArmIndex).x)
						- armWidth * 0.5f;
				this.bodyPosition.get(this.cactusArmIndex).y = transformToScreen(this.body
						.getSegmentPosition(this.cactusArmIndex).y)
						- bodyHeight * 0.5f;
			}

			if (this.cactusHeadIndex >= 0) {
				// The head is offset by body width and head height, so its 38-unit height centres
				// on the segment.
				this.bodyPosition.get(this.cactusHeadIndex).x = transformToScreen(this.body
						.getSegmentPosition(this.cactusHeadIndex).x)
						- bodyWidth * 0.5f;
				this.bodyPosition.get(this.cactusHeadIndex).y = transformToScreen(this.body
						.getSegmentPosition(this.cactusHeadIndex).y)
						- headHeight * 0.5f;
			}
		}
	}

	@Override
	public void draw(Batch batch, float parentAlpha) {
		if (this.active) {
			for (int i = 0; i < this.cactusJointNum - 2; i++) {
				batch.draw(NewAssetsManager.getInstance().getTextureRegion(
						TexturePath.cactusBallBody), this.bodyPosition.get(i).x,
						this.bodyPosition.get(i).y, 0, 0, bodyWidth, bodyHeight,
						1, 1, 0);
			}

			if (this.cactusArmIndex >= 0)
				batch.draw(NewAssetsManager.getInstance().getTextureRegion(
						TexturePath.cactusBallArm), this.bodyPosition.get(
						this.cactusArmIndex).x, this.bodyPosition
						.get(this.cactusArmIndex).y, 0, 0, armWidth,
						armHeight, 1, 1, 0);

			if (this.cactusHeadIndex >= 0)
				batch.draw(NewAssetsManager.getInstance().getTextureRegion(
						TexturePath.cactusBallHead), this.bodyPosition.get(
						this.cactusHeadIndex).x, this.bodyPosition.get(
						this.cactusHeadIndex).y, 0, 0, headWidth, headHeight,
						1, 1, 0);

			super.draw(batch, parentAlpha);
		}
	}
}
