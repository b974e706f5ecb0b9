/*
 * Moves a brick fragment using an ItemBody from createPlatform, centred on the given screen
 * rectangle in world units and linked back through itemActor. launch hands the velocity pair to
 * the body and picks the spin direction. Each act copies the body's lower-left corner to screen
 * pixels and adds spin * delta degrees of rotation, and draw rotates the texture about its centre.
 * Deactivation marks the piece removed, and destroy takes the body out of the world.
 */
package com.zensalix.supermaxadventure.actor.item;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.zensalix.supermaxadventure.actor.ItemActor;
import com.zensalix.supermaxadventure.actor.WorldUtils;
import com.zensalix.supermaxadventure.entity.ItemBody;
import com.zensalix.supermaxadventure.resource.NewAssetsManager;

// A quarter of a shattered brick: flies off spinning and falls out of the level.
public class BrickPiece extends ItemActor {

	private static final float spinSpeed = 720;

	private ItemBody itemBody;
	private String piecePath;
	private float spin;

	// piecePath: the texture of the piece; x, y, width, height in screen pixels
	public BrickPiece(String piecePath, float x, float y, float width, float height) {
		super();
		this.piecePath = piecePath;
		screenRectangle.set(x, y, width, height);
		// The origin is the centre of the piece, which draw passes as the rotation pivot.
		setOrigin(width * 0.5f, height * 0.5f);

		itemBody = WorldUtils.getWorld().createPlatform((x + width * 0.5f) / WorldUtils.PIXELS_PER_UNIT, (y + height * 0.5f) / WorldUtils.PIXELS_PER_UNIT,
				width / WorldUtils.PIXELS_PER_UNIT, height / WorldUtils.PIXELS_PER_UNIT);
		itemBody.itemActor = this;
		// a sensor: the piece passes through everything
		itemBody.enableFixtures();
		spin = 0;
	}

	public void launch(float vx, float vy) {
		itemBody.placeAt(vx, vy);
		// A piece launched to the left spins at +720 degrees a second, and any other at -720;
		// after 0.5 s that is one full turn.
		spin = vx < 0 ? spinSpeed : -spinSpeed;
	}

	@Override
	public void act(float delta) {
		screenRectangle.x = transformToScreen(itemBody.getX() - itemBody.getWidth() * 0.5f);
		screenRectangle.y = transformToScreen(itemBody.getY() - itemBody.getHeight() * 0.5f);
		setRotation(getRotation() + spin * delta);
		super.act(delta);
	}

	@Override
	public void draw(Batch batch, float parentAlpha) {
		batch.draw(NewAssetsManager.getInstance().getTextureRegion(piecePath),
				screenRectangle.x, screenRectangle.y, getOriginX(), getOriginY(),
				screenRectangle.width, screenRectangle.height, 1, 1, getRotation());
	}

	@Override
	public void requestActive(boolean active) {
		super.requestActive(active);
		if (!active) {
			removed = true;
		}
	}

	@Override
	public void destroy() {
		WorldUtils.getWorld().removeUpdatable(itemBody, itemBody.getBody());
	}

	@Override
	public void pop() {
	}

	@Override
	public void eaten() {
	}

	@Override
	public void reset() {
	}
}
