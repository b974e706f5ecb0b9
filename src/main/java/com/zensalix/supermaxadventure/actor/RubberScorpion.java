/*
 * Enemy actor backed by a ScorpionBody, which supplies a position for each part: index -1 is used
 * for the head and 0 to 3 for the four tail segments. act() moves the screen rectangle to the
 * head. draw() briefly moves that same rectangle to each segment, draws the tail from the last
 * segment to the first, then draws the head last so it sits on top. Each part uses an in-air or
 * on-floor frame, chosen by whether the vertical speed exceeds 0.5.
 */
package com.zensalix.supermaxadventure.actor;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.math.Vector2;
import com.zensalix.supermaxadventure.entity.PhysicsWorld;
import com.zensalix.supermaxadventure.entity.ScorpionBody;
import com.zensalix.supermaxadventure.level.MapObject;
import com.zensalix.supermaxadventure.resource.NewAssetsManager;
import com.zensalix.supermaxadventure.resource.TexturePath;

// A head that hops along with four tail segments following its trail.
public class RubberScorpion extends Enemy {

	private static final int segmentNum = 4;

	private ScorpionBody body;
	private float segmentSize;

	public RubberScorpion(MapObject mapObject) {
		super(mapObject);

		// The body is given half the map object's width and height as its head radius, so a 64 px
		// wide object passes 32 / PIXELS_PER_UNIT.
		PhysicsWorld world = WorldUtils.getWorld();
		// the body takes the radius of its head
		body = new ScorpionBody(world,
				(mapObject.bounds.x + mapObject.bounds.width * 0.5f) / WorldUtils.PIXELS_PER_UNIT,
				(mapObject.bounds.y + mapObject.bounds.height * 0.5f) / WorldUtils.PIXELS_PER_UNIT,
				mapObject.bounds.width * 0.5f / WorldUtils.PIXELS_PER_UNIT, mapObject.bounds.height * 0.5f / WorldUtils.PIXELS_PER_UNIT);
		body.scorpion = this;
		world.updatables.add(body);

		// segmentSize only centres each segment on its position. Every segment is drawn at the
		// rectangle's own width and height.
		segmentSize = screenRectangle.width;
		faceToLeft = true;
		updatePosition();
	}

	private void updatePosition() {
		// getLegPosition(-1) is used as the head position.
		Vector2 head = body.getLegPosition(-1);
		screenRectangle.x = transformToScreen(head.x) - screenRectangle.width * 0.5f;
		screenRectangle.y = transformToScreen(head.y) - screenRectangle.height * 0.5f;
	}

	@Override
	public void act(float delta) {
		if (active) {
			updatePosition();
			super.act(delta);
		}
	}

	@Override
	public void draw(Batch batch, float parentAlpha) {
		if (active) {
			// A vertical speed with magnitude over 0.5 counts as in the air, for the tail frames
			// and the head frame alike.
			boolean inAir = Math.abs(body.getVelocityY()) > 0.5f;
			String tail = inAir ? TexturePath.yellowTailInAir : TexturePath.yellowTailOnFloor;
			// Segments are drawn from index 3 down to 0, so lower indexes overlap higher ones and
			// the head, drawn last, overlaps them all.
			for (int i = segmentNum - 1; i >= 0; i--) {
				Vector2 position = body.getLegPosition(i);
				region = NewAssetsManager.getInstance().getTextureRegion(tail);
				// The head's rectangle position is saved because super.draw reads screenRectangle.
				// It is restored after each segment so the final head draw uses it.
				float x = screenRectangle.x;
				float y = screenRectangle.y;
				screenRectangle.x = transformToScreen(position.x) - segmentSize * 0.5f;
				screenRectangle.y = transformToScreen(position.y) - segmentSize * 0.5f;
				super.draw(batch, parentAlpha);
				screenRectangle.x = x;
				screenRectangle.y = y;
			}
			region = NewAssetsManager.getInstance().getTextureRegion(
					inAir ? TexturePath.yellowHeadInAir : TexturePath.yellowHeadOnFloor);
			super.draw(batch, parentAlpha);
		}
	}

	@Override
	public void setMovementSpeed(Vector2 speed) {
	}

	@Override
	public void reset() {
	}
}
