package com.zensalix.supermaxadventure.actor.ui;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.Actor;

/** Static picture of a board or the HUD: a title, an icon or a digit.
 */
public class BoardElement extends Actor {
    private TextureRegion region;

    /** The bounds are given as the map editor lays them out: y is one height below the bottom edge.
     */
    public BoardElement(TextureRegion region, String name, float x, float y, float width, float height) {
        this.region = region;
        setName(name);
        setBounds(x, y + height, width, height);
    }

    public BoardElement(TextureRegion region, String name, Rectangle rect) {
        this(region, name, rect.x, rect.y, rect.width, rect.height);
    }

    public void setRegion(TextureRegion region) {
        this.region = region;
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        Color color = getColor();
        batch.setColor(color.r, color.g, color.b, color.a * parentAlpha);
        batch.draw(region, getX(), getY(), getOriginX(), getOriginY(), getWidth(), getHeight(),
                getScaleX(), getScaleY(), getRotation());
        batch.setColor(Color.WHITE);
    }
}
