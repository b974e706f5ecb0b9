/*
 * Solid sand block backed by a SandBrickBody sized to the map object's bounds. act() places the
 * screen rectangle at the body's lower-left corner, and draw() repeats the map object's origin
 * tile in a grid of 32 px cells that covers the rectangle.
 */
package com.zensalix.supermaxadventure.actor;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.zensalix.supermaxadventure.entity.PhysicsWorld;
import com.zensalix.supermaxadventure.entity.SandBrickBody;
import com.zensalix.supermaxadventure.level.MapObject;

// A row of sand tiles taken out of the stage_body layer: one body, the tile drawn along it.
public class SandBrick extends GameActor {

	private static final float tileSize = 32;

	private SandBrickBody body;
	private TextureRegion tile;

	public SandBrick(MapObject mapObject) {
		super(mapObject);

		PhysicsWorld world = WorldUtils.getWorld();
		body = new SandBrickBody(world,
				(mapObject.bounds.x + mapObject.bounds.width * 0.5f) / WorldUtils.PIXELS_PER_UNIT,
				(mapObject.bounds.y + mapObject.bounds.height * 0.5f) / WorldUtils.PIXELS_PER_UNIT,
				mapObject.bounds.width / WorldUtils.PIXELS_PER_UNIT, mapObject.bounds.height / WorldUtils.PIXELS_PER_UNIT);
		body.brick = this;
		world.updatables.add(body);

		// The tile comes from the map object, and when it is null draw() shows nothing.
		tile = mapObject.origin;
	}

	@Override
	public void act(float delta) {
		if (active) {
			// The body's left and bottom edges are used directly, not its centre, so no half-size
			// offset is needed.
			screenRectangle.x = transformToScreen(body.getLeft());
			screenRectangle.y = transformToScreen(body.getBottom());
		}
	}

	@Override
	public void draw(Batch batch, float parentAlpha) {
		if (active && tile != null) {
			// Cells start at 0 and step by 32 while below the size, so a 96 px width gets three
			// cells. A 100 px width gets four, the last one overhanging the edge by 28 px.
			for (float x = 0; x < screenRectangle.width; x += tileSize) {
				for (float y = 0; y < screenRectangle.height; y += tileSize) {
					batch.draw(tile, screenRectangle.x + x, screenRectangle.y + y, tileSize, tileSize);
				}
			}
		}
	}
}
