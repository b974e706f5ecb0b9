/*
 * Shows a logo splash on an 800x480 camera. The logo atlas loads synchronously, the first frame is
 * held for 1.5 seconds and the animation then plays. After 5 seconds the screen frees its batch
 * and assets and switches to a new GameScreen.
 */
package com.zensalix.supermaxadventure.screen;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.assets.AssetDescriptor;
import com.badlogic.gdx.assets.AssetErrorListener;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.zensalix.supermaxadventure.GameApplication;

public final class LogoScreen implements AssetErrorListener, Screen {

    private GameApplication game;

    private AssetManager assets;

    private OrthographicCamera camera;
    private SpriteBatch batch;

    private Animation<TextureRegion> logoAnimation;
    private TextureRegion logoFrame;

    private Vector2 logoPosition;
    private Vector2 logoSize;

    private float timer;

    private float elapsed;

    public LogoScreen(GameApplication game) {
        this.game = game;

        assets = new AssetManager();
        assets.setErrorListener(this);
        assets.load("logo/LogoAtlas.txt", TextureAtlas.class);
        // Blocks until the atlas is loaded, so it can be read at once; load failures go to error.
        assets.finishLoading();
        TextureAtlas atlas = assets.get("logo/LogoAtlas.txt");
        for (Texture tex : atlas.getTextures()) {
            tex.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        }

        batch = new SpriteBatch();
        camera = new OrthographicCamera();
        camera.up.set(0, 1, 0);
        camera.direction.set(0, 0, -1);
        // With the default zoom of 1 this centres the camera at (400, 240), putting (0, 0) at the
        // bottom-left of the 800x480 view.
        camera.position.set(camera.zoom * 800.0f / 2.0f, camera.zoom * 480.0f / 2.0f, 0);
        camera.viewportWidth = 800.0f;
        camera.viewportHeight = 480.0f;
        camera.update();
        camera.update();

        // Each frame lasts 0.06 seconds.
        logoAnimation = new Animation<TextureRegion>(0.06f, atlas.findRegions("logo"));
        logoFrame = logoAnimation.getKeyFrame(0);
        timer = 0;
        // getKeyFrame takes a time, not an index: at 1 second it gives frame 16, or the last frame
        // if there are fewer. That frame's size centres the logo, e.g. a 200x100 frame is drawn at
        // (300, 190).
        logoSize = new Vector2(logoAnimation.getKeyFrame(1).getRegionWidth(), logoAnimation.getKeyFrame(1).getRegionHeight());
        logoPosition = new Vector2(400.0f - logoSize.x / 2, 240.0f - logoSize.y / 2);
    }

    @Override
    public void show() {
    }

    @Override
    public void pause() {
    }

    @Override
    public void resume() {
    }

    @Override
    public void hide() {
    }

    @Override
    public void render(float delta) {
        boolean done = false;

        Gdx.gl.glClearColor(1.0f, 1.0f, 1.0f, 1.0f);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

        camera.update();
        batch.setProjectionMatrix(camera.combined);
        batch.begin();
        timer += delta;

        // done is decided before drawing, so the current frame is still drawn before the switch.
        if (timer > 5.0f) {
            done = true;
        }

        if (timer > 1.5f) {
            // elapsed starts counting only after 1.5 seconds, so the animation begins at its first
            // frame; in the default NORMAL mode it stops on its last frame.
            batch.draw(logoAnimation.getKeyFrame(elapsed), logoPosition.x, logoPosition.y);
            elapsed += delta;
        } else {
            batch.draw(logoFrame, logoPosition.x, logoPosition.y);
        }
        batch.end();

        if (done) {
            // Assets and batch are freed here before switching, since dispose on this screen does
            // nothing.
            assets.dispose();
            batch.dispose();
            game.setScreen(new GameScreen());
        }
    }

    @Override
    public void error(AssetDescriptor asset, Throwable throwable) {
        Gdx.app.error("Logo", "Can't load asset" + asset.fileName + "'", throwable);
    }

    @Override
    public void resize(int width, int height) {
    }

    @Override
    public void dispose() {
    }
}
