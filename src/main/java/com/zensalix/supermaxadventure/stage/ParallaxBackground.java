/*
 * Draws up to two scrolling background layers and one foreshadow layer, creating each only when
 * its texture is non-null. The background (ratio 0.9) and foreground (0.8) are kept in layers and
 * drawn by render before the map. The foreshadow (0.5) is kept apart, pinned to the top of the
 * 480-high view, and drawn by renderForeShadow after the actors. setX, update and reset apply to
 * every layer alike, and dispose releases all three textures.
 */
package com.zensalix.supermaxadventure.stage;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.utils.Array;

public class ParallaxBackground {
	
	private Array<ParallaxLayer> layers;
	private Texture bg_tex, fg_tex, fs_tex;
	private ParallaxLayer foreshadow;
	
	public ParallaxBackground(Texture bg, Texture fg, Texture foreShadow) {
		layers = new Array<ParallaxLayer>();

		if (bg != null) {
			ParallaxLayer layer1 = new ParallaxLayer(bg, 0.9f);
			layer1.setX(0);
			layer1.setY(0);
			layers.add(layer1);
			this.bg_tex = bg;
		}
		if (fg != null) {
			ParallaxLayer layer2 = new ParallaxLayer(fg, 0.8f);
			layer2.setX(0);
			layer2.setY(0);
			layers.add(layer2);
			this.fg_tex = fg;
		}
		if (foreShadow != null) {
			this.foreshadow = new ParallaxLayer(foreShadow, 0.5f);
			this.foreshadow.setX(0);
			// Puts the texture's top at the view's top edge; for example, a 100-high texture sits
			// at y 380.
			this.foreshadow.setY(480 - foreShadow.getHeight());
			this.fs_tex = foreShadow;
		}
	}
	
	public void reset() {
		for (ParallaxLayer layer : layers) {
			layer.reset();
		}
		if (this.foreshadow != null) {
			this.foreshadow.reset();
			this.foreshadow.setY(480 - this.foreshadow.getHeight());
		}
	}

	public void setX(float x) {
		for (ParallaxLayer layer : layers) {
			layer.setX(x);
		}
		if (this.foreshadow != null) {
			this.foreshadow.setX(x);
		}
	}
	
	public void update(float delta, float cameraX) {
		for (ParallaxLayer layer : layers) {
			layer.update(delta, cameraX);
		}
		if (this.foreshadow != null) {
			this.foreshadow.update(delta, cameraX);
		}
	}
	
	public void render(Batch batch) {
		batch.begin();
		// With no background texture, the screen is cleared to black so the foreground draws over
		// a plain colour.
		if (this.bg_tex == null) {
			Gdx.gl.glClearColor(0, 0, 0, 1);
			// color buffer bit
			Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
		}
		for (ParallaxLayer layer : layers) {
			layer.draw(batch);
		}
		batch.end();
	}
	
	public void renderForeShadow(Batch batch) {
		batch.begin();
		if (this.foreshadow != null) {
			this.foreshadow.draw(batch);
		}
		batch.end();
	}

	public void dispose() {
		if (this.bg_tex != null) {
			this.bg_tex.dispose();
		}
		if (this.fg_tex != null) {
			this.fg_tex.dispose();
		}
		if (this.fs_tex != null) {
			this.fs_tex.dispose();
		}
	}
}
