/*
 * Each frame, act divides Max's x by the level's map width, both read through the PlayerController
 * singleton. The ratio is clamped to 0..1 and stored in progress. draw stretches the bar inside a
 * 2-pixel frame border and puts the icon on the bar's right end.
 */
package com.zensalix.supermaxadventure.actor.hud;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.zensalix.supermaxadventure.level.PlayerController;
import com.zensalix.supermaxadventure.resource.NewAssetsManager;
import com.zensalix.supermaxadventure.resource.TexturePath;

/** Bar at the top of the HUD showing how far Max has come through the level.
 */
public class LevelProgressBar extends Actor {
    /** Reached part of the level, from 0 to 1. */
    public float progress;

    private TextureRegion frameRegion;
    private TextureRegion barRegion;
    private TextureRegion iconRegion;

    public LevelProgressBar() {
        NewAssetsManager assets = NewAssetsManager.getInstance();
        frameRegion = assets.getTextureRegion(TexturePath.progressFrame);
        barRegion = assets.getTextureRegion(TexturePath.progressBar);
        iconRegion = assets.getTextureRegion(TexturePath.progressIcon);
        setSize(frameRegion.getRegionWidth(), frameRegion.getRegionHeight());
        // The frame is centred on stage point (400, 450), whatever the texture's size.
        setPosition(400f - getWidth() * 0.5f, 450f - getHeight() * 0.5f);
    }

    @Override
    public void act(float delta) {
        super.act(delta);
        PlayerController player = PlayerController.getInstance();
        // Requires max and levelStage to be set. A position before the start gives 0 and past the
        // map width gives 1; 1600 / 3200 gives 0.5.
        progress = MathUtils.clamp(player.max.getX() / player.levelStage.getLevel().mapSize.x, 0f, 1f);
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        batch.draw(frameRegion, getX(), getY(), getWidth(), getHeight());
        // The 4 pixels are a 2-pixel border on each side: a 204-pixel frame at progress 0.5 draws
        // a 100-pixel bar.
        float barWidth = (getWidth() - 4f) * progress;
        batch.draw(barRegion, getX() + 2f, getY() + 2f, barWidth, getHeight() - 4f);
        // The icon's centre sits on the bar's right end, so at progress 0 half of it lies left of
        // the bar.
        batch.draw(iconRegion, getX() + 2f + barWidth - iconRegion.getRegionWidth() * 0.5f,
                getY() + (getHeight() - iconRegion.getRegionHeight()) * 0.5f);
    }
}
