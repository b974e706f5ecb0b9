package com.zensalix.supermaxadventure.actor;

import com.badlogic.gdx.graphics.g2d.b_2;
import com.badlogic.gdx.math.n;
import com.badlogic.gdx.utils.a_2;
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

	private a_2<n> bodyPosition;

	public Cactus(MapObject obj) {
		super(obj);

		this.cactusJointNum = (int) (obj.bounds.f / bodyHeight) + 1;
		this.cactusHeadIndex = this.cactusJointNum - 1;
		this.cactusArmIndex = this.cactusJointNum - 2;

		this.body = WorldUtils.createCactus(obj.bounds.c, obj.bounds.d,
				obj.bounds.e, obj.bounds.f);
		this.body.cactus = this;
		this.body.setBounds(
				Float.parseFloat((String) obj.properties.b("Left")),
				Float.parseFloat((String) obj.properties.b("Right")));

		this.bodyPosition = new a_2<n>();
		for (int i = 0; i < this.cactusJointNum; i++) {
			this.bodyPosition.a(new n(transformToScreen(this.body
					.getSegmentPosition(i).d)
					- bodyWidth * 0.5f, transformToScreen(this.body
					.getSegmentPosition(i).e)
					- bodyHeight * 0.5f));
		}
	}

	@Override
	public void act(float delta) {
		if (this.active) {

			for (int i = 0; i < this.cactusJointNum - 2; i++) {
				this.bodyPosition.a(i).d = transformToScreen(this.body
						.getSegmentPosition(i).d)
						- bodyWidth * 0.5f;
				this.bodyPosition.a(i).e = transformToScreen(this.body
						.getSegmentPosition(i).e)
						- bodyHeight * 0.5f;
			}

			if (this.cactusArmIndex >= 0) {
				this.bodyPosition.a(this.cactusArmIndex).d = transformToScreen(this.body
						.getSegmentPosition(this.cactusArmIndex).d)
						- armWidth * 0.5f;
				this.bodyPosition.a(this.cactusArmIndex).e = transformToScreen(this.body
						.getSegmentPosition(this.cactusArmIndex).e)
						- bodyHeight * 0.5f;
			}

			if (this.cactusHeadIndex >= 0) {
				this.bodyPosition.a(this.cactusHeadIndex).d = transformToScreen(this.body
						.getSegmentPosition(this.cactusHeadIndex).d)
						- bodyWidth * 0.5f;
				this.bodyPosition.a(this.cactusHeadIndex).e = transformToScreen(this.body
						.getSegmentPosition(this.cactusHeadIndex).e)
						- headHeight * 0.5f;
			}
		}
	}

	@Override
	public void draw(b_2 batch, float delta) {
		if (this.active) {
			for (int i = 0; i < this.cactusJointNum - 2; i++) {
				batch.a(NewAssetsManager.getInstance().getTextureRegion(
						TexturePath.cactusBallBody), this.bodyPosition.a(i).d,
						this.bodyPosition.a(i).e, 0, 0, bodyWidth, bodyHeight,
						1, 1, 0);
			}

			if (this.cactusArmIndex >= 0)
				batch.a(NewAssetsManager.getInstance().getTextureRegion(
						TexturePath.cactusBallArm), this.bodyPosition.a(
						this.cactusArmIndex).d, this.bodyPosition
						.a(this.cactusArmIndex).e, 0, 0, armWidth,
						armHeight, 1, 1, 0);

			if (this.cactusHeadIndex >= 0)
				batch.a(NewAssetsManager.getInstance().getTextureRegion(
						TexturePath.cactusBallHead), this.bodyPosition.a(
						this.cactusHeadIndex).d, this.bodyPosition.a(
						this.cactusHeadIndex).e, 0, 0, headWidth, headHeight,
						1, 1, 0);

			super.draw(batch, delta);
		}
	}
}
