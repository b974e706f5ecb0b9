/*
 * Draws the player's coin count, and the gem count when GameConfig.showGems is on, as text in the
 * digit font at fixed offsets from the actor's x position.
 */
package com.zensalix.supermaxadventure.resource;

import com.zensalix.supermaxadventure.promo.GameConfig;
import com.zensalix.supermaxadventure.helpers.PlayerManager;

public final class CoinGemBar
extends com.badlogic.gdx.scenes.scene2d.Actor {
    private String label;
    private int value = 0;
    private com.badlogic.gdx.graphics.g2d.TextureRegion fullStarRegion = NewAssetsManager.getInstance().getTextureRegion(TexturePath.fullStar);
    private com.badlogic.gdx.graphics.g2d.TextureRegion emptyStarRegion = NewAssetsManager.getInstance().getTextureRegion(TexturePath.emptyStar);
    private com.badlogic.gdx.graphics.g2d.BitmapFont digitFont = NewAssetsManager.getInstance().getFont("font/digit_font.fnt");
    private com.badlogic.gdx.graphics.g2d.BitmapFont font = NewAssetsManager.getInstance().getFont("font/font.fnt");

    public final void setLabel(String label, int value) {
        this.label = label;
        this.value = value;
    }

    /**
     * Counts are read from PlayerManager's game data on every draw, so new totals show on the next
     * frame without any setter call. Only the x position follows the actor; both numbers sit at a
     * fixed y of 450, with gems 160 units to the right of coins.
     */
    @Override
    public final void draw(com.badlogic.gdx.graphics.g2d.Batch batch, float parentAlpha) {
        float x = this.getX();
        this.digitFont.draw(batch, "" + PlayerManager.getInstance().gameData.coins, x + 265.0f, 450.0f);
        if (GameConfig.showGems) {
            this.digitFont.draw(batch, "" + PlayerManager.getInstance().gameData.gems, x + 425.0f, 450.0f);
        }
    }
}
