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

    private Animation logoAnimation;
    private TextureRegion logoFrame;

    private Vector2 logoPosition;
    private Vector2 logoSize;

    private float timer;

    private float elapsed;

    public LogoScreen(GameApplication game) {
        this.game = game;

        assets = new AssetManager();
        assets.setErrorListener(this);
        assets.b("logo/LogoAtlas.txt", TextureAtlas.class);
        assets.a();
        TextureAtlas atlas = assets.a("logo/LogoAtlas.txt");
        for (Texture tex : atlas.b) {
            tex.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        }

        batch = new SpriteBatch();
        camera = new OrthographicCamera();
        camera.c.a(0, 1, 0);
        camera.b.a(0, 0, -1);
        camera.a.a(camera.m * 800.0f / 2.0f, camera.m * 480.0f / 2.0f, 0);
        camera.j = 800.0f;
        camera.k = 480.0f;
        camera.a();
        camera.a();

        logoAnimation = new Animation(0.06f, atlas.b("logo"));
        logoFrame = logoAnimation.a(0);
        timer = 0;
        logoSize = new Vector2(logoAnimation.a(1).u, logoAnimation.a(1).v);
        logoPosition = new Vector2(400.0f - logoSize.d / 2, 240.0f - logoSize.e / 2);
    }

    @Override
    public void a() {
    }

    @Override
    public void b() {
    }

    @Override
    public void c() {
    }

    @Override
    public void d() {
    }

    @Override
    public void render(float delta) {
        boolean done = false;

        Gdx.g.glClearColor(1.0f, 1.0f, 1.0f, 1.0f);
        Gdx.g.glClear(GL20.GL_COLOR_BUFFER_BIT);

        camera.a();
        batch.a(camera.f);
        batch.a();
        timer += delta;

        if (timer > 5.0f) {
            done = true;
        }

        if (timer > 1.5f) {
            batch.draw(logoAnimation.a(elapsed), logoPosition.d, logoPosition.e);
            elapsed += delta;
        } else {
            batch.draw(logoFrame, logoPosition.d, logoPosition.e);
        }
        batch.b();

        if (done) {
            assets.dispose();
            batch.dispose();
            game.setScreen(new GameScreen());
        }
    }

    @Override
    public void error(AssetDescriptor asset, Throwable throwable) {
        Gdx.a.a("Logo", "Can't load asset" + asset.a + "'", throwable);
    }
}
