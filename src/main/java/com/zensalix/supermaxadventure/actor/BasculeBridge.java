/*
 * Turns a map object into a drawn bascule bridge backed by a physics body: the constructor builds
 * the body and a row of screen rectangles, act moves each rectangle to its body support point and
 * copies the body's angle, and draw tiles joint, middle and head textures along them. Nothing is
 * moved or drawn until active is set, which the constructor leaves false.
 */
package com.zensalix.supermaxadventure.actor;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.utils.Array;
import com.zensalix.supermaxadventure.entity.BasculeBridgeBody;
import com.zensalix.supermaxadventure.level.MapObject;
import com.zensalix.supermaxadventure.resource.NewAssetsManager;
import com.zensalix.supermaxadventure.resource.TexturePath;

public class BasculeBridge extends GameActor {

	private BasculeBridgeBody body;
	private float tileNumber;
	private float bridgeLength;
	private float bridgeHeight;

	private Array<Rectangle> bodyRectangles;

	public BasculeBridge(MapObject obj) {
		super(obj);

		this.active = false;

		this.tileNumber = 8;
		// With the fixed 8 tiles, a map object 32 wide gives a 256-long bridge body.
		this.bridgeLength = obj.bounds.width * tileNumber;
		this.bridgeHeight = 28f;

		// "Left" hinges the body at the object's top-left corner; any other value, including a
		// missing one, hinges it at the top-right.
		String direction = (String) obj.properties.get("Direction");
		if ("Left".equals(direction)) {
			this.body = WorldUtils.createBasculeBridge(obj.bounds.x,
					obj.bounds.y + obj.bounds.height, bridgeLength,
					bridgeHeight, direction);
		} else {
			this.body = WorldUtils.createBasculeBridge(obj.bounds.x
					+ obj.bounds.width, obj.bounds.y + obj.bounds.height,
					bridgeLength, bridgeHeight, direction);
		}
		this.body.actor = this;

		this.bodyRectangles = new Array<Rectangle>();

		// ------------------------------
		// 初始化map块
		// ------------------------------
		this.bodyRectangles.add(new Rectangle(body.getSupportPoint(0).x,
				body.getSupportPoint(0).y, obj.bounds.width, bridgeHeight));
		// Adds 2 × 7 = 14 half-width pieces after the full-width joint, 15 rectangles in all; for
		// width 32 that is 32 + 14 × 16 = 256, matching bridgeLength.
		for (int i = 0; i < 2 * (this.tileNumber - 1); i++) {
			this.bodyRectangles.add(new Rectangle(body.getSupportPoint(i).x,
					body.getSupportPoint(i).y, 0.5f * obj.bounds.width,
					bridgeHeight));
		}
	}

	@Override
	public void act(float delta) {
		if (this.active) {
			super.act(delta);

			for (int i = 0; i < this.bodyRectangles.size; i++) {
				// Rectangle i follows support point i, converted to screen units and offset by
				// half its size so the point is its centre.
				this.bodyRectangles.get(i).x = transformToScreen(body
						.getSupportPoint(i).x)
						- this.bodyRectangles.get(i).width * 0.5f;
				this.bodyRectangles.get(i).y = transformToScreen(body
						.getSupportPoint(i).y)
						- this.bodyRectangles.get(i).height * 0.5f;
			}

			// 弧度转角度
			this.setRotation(body.getAngle() * MathUtils.radiansToDegrees);
		}
	}

	@Override
	public void draw(Batch batch, float parentAlpha) {
		if (this.active) {
			// The first rectangle gets the joint texture, the last the head, and those between the
			// middle texture, each rotated about its own centre.
			batch.draw(NewAssetsManager.getInstance().getTextureRegion(
					TexturePath.basculeBridgeJoint), this.bodyRectangles.get(0).x,
					this.bodyRectangles.get(0).y, 0.5f * this.bodyRectangles.get(0).width,
					0.5f * this.bodyRectangles.get(0).height, this.bodyRectangles.get(0).width,
					this.bodyRectangles.get(0).height, 1.0f, 1.0f, this.getRotation());

			for (int i = 1; i < this.bodyRectangles.size - 1; i++) {
				batch.draw(NewAssetsManager.getInstance().getTextureRegion(
						TexturePath.basculeBridgeMid), this.bodyRectangles.get(i).x,
						this.bodyRectangles.get(i).y, 0.5f * this.bodyRectangles.get(i).width,
						0.5f * this.bodyRectangles.get(i).height, this.bodyRectangles
								.get(i).width, this.bodyRectangles.get(i).height, 1, 1,
						this.getRotation());
			}

			batch.draw(NewAssetsManager.getInstance().getTextureRegion(
					TexturePath.basculeBridgeHead), this.bodyRectangles
					.get(this.bodyRectangles.size - 1).x, this.bodyRectangles
					.get(this.bodyRectangles.size - 1).y, 0.5f * this.bodyRectangles
					.get(this.bodyRectangles.size - 1).width,
					0.5f * this.bodyRectangles.get(this.bodyRectangles.size - 1).height,
					this.bodyRectangles.get(this.bodyRectangles.size - 1).width,
					this.bodyRectangles.get(this.bodyRectangles.size - 1).height, 1, 1,
					this.getRotation());

			super.draw(batch, parentAlpha);
		}
	}
}
