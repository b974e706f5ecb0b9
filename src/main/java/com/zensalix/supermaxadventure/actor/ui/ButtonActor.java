package com.zensalix.supermaxadventure.actor.ui;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;

/** Button drawn from a texture region, optionally with a pressed look.
 */
public class ButtonActor extends Actor {
    private TextureRegion region;
    public TextureRegion pressedRegion;
    public boolean pressed;

    /**
     * @param region Texture of the button
     * @param name Actor name used to tell buttons apart
     * @param x Left edge
     * @param y Bottom edge
     * @param scale Size of the button relative to the region
     */
    public ButtonActor(TextureRegion region, String name, float x, float y, float scale) {
        this.region = region;
        setName(name);
        setBounds(x, y, region.getRegionWidth() * scale, region.getRegionHeight() * scale);
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        TextureRegion frame = pressed ? pressedRegion : region;
        Color color = getColor();
        batch.setColor(color.r, color.g, color.b, color.a * parentAlpha);
        batch.draw(frame, getX(), getY(), getOriginX(), getOriginY(), getWidth(), getHeight(),
                getScaleX(), getScaleY(), getRotation());
        batch.setColor(Color.WHITE);
    }
}
