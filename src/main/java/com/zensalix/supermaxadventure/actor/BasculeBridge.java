package com.zensalix.supermaxadventure.actor;

import com.badlogic.gdx.graphics.g2d.b_2;
import com.badlogic.gdx.math.m;
import com.badlogic.gdx.utils.a_2;
import com.zensalix.supermaxadventure.entity.BasculeBridgeBody;
import com.zensalix.supermaxadventure.level.MapObject;
import com.zensalix.supermaxadventure.resource.NewAssetsManager;
import com.zensalix.supermaxadventure.resource.TexturePath;

public class BasculeBridge extends GameActor {

	private BasculeBridgeBody body;
	private float tileNumber;
	private float bridgeLength;
	private float bridgeHeight;

	private a_2<m> bodyRectangles;

	public BasculeBridge(MapObject obj) {
		super(obj);

		this.active = false;

		this.tileNumber = 8;
		this.bridgeLength = obj.bounds.e * tileNumber;
		this.bridgeHeight = 28f;

		String direction = (String) obj.properties.b("Direction");
		if ("Left".equals(direction)) {
			this.body = WorldUtils.createBasculeBridge(obj.bounds.c,
					obj.bounds.d + obj.bounds.f, bridgeLength,
					bridgeHeight, direction);
		} else {
			this.body = WorldUtils.createBasculeBridge(obj.bounds.c
					+ obj.bounds.e, obj.bounds.d + obj.bounds.f,
					bridgeLength, bridgeHeight, direction);
		}
		this.body.actor = this;

		this.bodyRectangles = new a_2<m>();

		// ------------------------------
		// 初始化map块
		// ------------------------------
		this.bodyRectangles.a(new m(body.getSupportPoint(0).d,
				body.getSupportPoint(0).e, obj.bounds.e, bridgeHeight));
		for (int i = 0; i < 2 * (this.tileNumber - 1); i++) {
			this.bodyRectangles.a(new m(body.getSupportPoint(i).d,
					body.getSupportPoint(i).e, 0.5f * obj.bounds.e,
					bridgeHeight));
		}
	}

	@Override
	public void act(float delta) {
		if (this.active) {
			super.act(delta);

			for (int i = 0; i < this.bodyRectangles.b; i++) {
				this.bodyRectangles.a(i).c = transformToScreen(body
						.getSupportPoint(i).d)
						- this.bodyRectangles.a(i).e * 0.5f;
				this.bodyRectangles.a(i).d = transformToScreen(body
						.getSupportPoint(i).e)
						- this.bodyRectangles.a(i).f * 0.5f;
			}

			// 弧度转角度
			this.setRotation(body.getAngle() * 57.295776f);
		}
	}

	@Override
	public void draw(b_2 batch, float delta) {
		if (this.active) {
			batch.a(NewAssetsManager.getInstance().getTextureRegion(
					TexturePath.basculeBridgeJoint), this.bodyRectangles.a(0).c,
					this.bodyRectangles.a(0).d, 0.5f * this.bodyRectangles.a(0).e,
					0.5f * this.bodyRectangles.a(0).f, this.bodyRectangles.a(0).e,
					this.bodyRectangles.a(0).f, 1.0f, 1.0f, this.getRotation());

			for (int i = 1; i < this.bodyRectangles.b - 1; i++) {
				batch.a(NewAssetsManager.getInstance().getTextureRegion(
						TexturePath.basculeBridgeMid), this.bodyRectangles.a(i).c,
						this.bodyRectangles.a(i).d, 0.5f * this.bodyRectangles.a(i).e,
						0.5f * this.bodyRectangles.a(i).f, this.bodyRectangles
								.a(i).e, this.bodyRectangles.a(i).f, 1, 1,
						this.getRotation());
			}

			batch.a(NewAssetsManager.getInstance().getTextureRegion(
					TexturePath.basculeBridgeHead), this.bodyRectangles
					.a(this.bodyRectangles.b - 1).c, this.bodyRectangles
					.a(this.bodyRectangles.b - 1).d, 0.5f * this.bodyRectangles
					.a(this.bodyRectangles.b - 1).e,
					0.5f * this.bodyRectangles.a(this.bodyRectangles.b - 1).f,
					this.bodyRectangles.a(this.bodyRectangles.b - 1).e,
					this.bodyRectangles.a(this.bodyRectangles.b - 1).f, 1, 1,
					this.getRotation());

			super.draw(batch, delta);
		}
	}
}
