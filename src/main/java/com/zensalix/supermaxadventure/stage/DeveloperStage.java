/*
 * Draws a debug overlay: a line grid every 32 pixels across the window, a frame-rate readout that
 * turns red below 30 FPS, and the last touched or dragged position in screen coordinates. The
 * constructor sets the transparent and input-handling flags. Every input event is passed on to the
 * screen's top input processor, so the overlay only watches input and does not consume it.
 */
package com.zensalix.supermaxadventure.stage;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.zensalix.supermaxadventure.resource.NewAssetsManager;

public class DeveloperStage extends StackStage {
	private static final float GRID_SIZE_X = 32;
	private static final float GRID_SIZE_Y = 32;
	private ShapeRenderer shapeRenderer;
	private long startTime;
	private SpriteBatch batch;
	private BitmapFont font;
	/**
	 * Last touch-down or drag position, stored as raw screen coordinates and drawn as they are.
	 */
	private int x, y;

	public DeveloperStage() {
		shapeRenderer = new ShapeRenderer();
		startTime = System.nanoTime();
		batch = new SpriteBatch();
		// The font comes from the shared asset manager, so dispose releases only the batch and
		// shape renderer created here.
		font = NewAssetsManager.getInstance().getFont("font/font.fnt");
		setAttribute(SS_TRANSPARENT).setAttribute(SS_HANDLE_INPUT);
	}

	@Override
	public void draw() {
		shapeRenderer.begin(ShapeRenderer.ShapeType.Line);
		shapeRenderer.setColor(0.3f, 0.3f, 0, 1);
		// Lines start at 32 and stop strictly below the edge: a width of 800 gives 24 vertical
		// lines, from 32 to 768, and a height of 480 gives 14 horizontal lines, from 32 to 448.
		for (float i = 32; i < Gdx.graphics.getWidth(); i += 32) {
			shapeRenderer.line(i, 0, i, Gdx.graphics.getHeight());
		}
		for (float i = 32; i < Gdx.graphics.getHeight(); i += 32) {
			shapeRenderer.line(0, i, Gdx.graphics.getWidth(), i);
		}
		shapeRenderer.end();
		// The shape renderer is ended before the sprite batch begins because libGDX does not allow
		// the two to draw at the same time.
		batch.begin();
		if (Gdx.graphics.getFramesPerSecond() < 30) {
			font.setColor(Color.RED);
		} else {
			font.setColor(Color.BLACK);
		}
		// The value is zero-padded to four digits, so 60 FPS reads "FPS: 0060".
		String fps = String.format("FPS: %04d", Gdx.graphics.getFramesPerSecond());
		font.draw(batch, fps, Gdx.graphics.getWidth() - 180, Gdx.graphics.getHeight() - 20);
		String cursor = String.format("Screen coords (%d %d)", x, y);
		font.draw(batch, cursor, Gdx.graphics.getWidth() - 450, 30);
		batch.end();
	}

	// Input is recorded here and then forwarded to the screen's top input processor.
	@Override
	public boolean touchDown(int x, int y, int pointer, int button) {
		this.x = x;
		this.y = y;
		return screen.topInputProcessor().touchDown(x, y, pointer, button);
	}

	@Override
	public boolean touchUp(int screenX, int screenY, int pointer, int button) {
		return screen.topInputProcessor().touchUp(screenX, screenY, pointer, button);
	}

	@Override
	public boolean touchDragged(int x, int y, int pointer) {
		this.x = x;
		this.y = y;
		return screen.topInputProcessor().touchDragged(x, y, pointer);
	}

	@Override
	public boolean mouseMoved(int screenX, int screenY) {
		return screen.topInputProcessor().mouseMoved(screenX, screenY);
	}

	@Override
	public boolean scrolled(float amountX, float amountY) {
		return screen.topInputProcessor().scrolled(amountX, amountY);
	}

	@Override
	public boolean keyDown(int keycode) {
		// The forwarded result is ignored, so key presses are always reported as not handled here.
		screen.topInputProcessor().keyDown(keycode);
		return false;
	}

	@Override
	public boolean keyUp(int keycode) {
		return screen.topInputProcessor().keyUp(keycode);
	}

	@Override
	public boolean keyTyped(char character) {
		return screen.topInputProcessor().keyTyped(character);
	}

	@Override
	public void dispose() {
		super.dispose();
		batch.dispose();
		shapeRenderer.dispose();
	}
}
