package com.zensalix.supermaxadventure.resource;

import com.zensalix.supermaxadventure.helpers.GameConfig;
import com.zensalix.supermaxadventure.helpers.PlayerManager;

public final class CoinGemBar
extends com.badlogic.gdx.f.a.b_2 {
    private String label;
    private int value = 0;
    private com.badlogic.gdx.graphics.g2d.n fullStarRegion = NewAssetsManager.getInstance().getTextureRegion(TexturePath.fullStar);
    private com.badlogic.gdx.graphics.g2d.n emptyStarRegion = NewAssetsManager.getInstance().getTextureRegion(TexturePath.emptyStar);
    private com.badlogic.gdx.graphics.g2d.c_2 digitFont = NewAssetsManager.getInstance().getFont("font/digit_font.fnt");
    private com.badlogic.gdx.graphics.g2d.c_2 font = NewAssetsManager.getInstance().getFont("font/font.fnt");

    public final void setLabel(String label, int value) {
        this.label = label;
        this.value = value;
    }

    @Override
    public final void draw(com.badlogic.gdx.graphics.g2d.b_2 batch, float parentAlpha) {
        float x = this.getX();
        this.digitFont.a(batch, "" + PlayerManager.getInstance().gameData.coins, x + 265.0f, 450.0f);
        if (GameConfig.showGems) {
            this.digitFont.a(batch, "" + PlayerManager.getInstance().gameData.gems, x + 425.0f, 450.0f);
        }
    }
}
