/*
 * A guide panel that stays hidden until its trigger body calls showGuide. While active it draws a
 * translucent band at a fixed spot on screen. After fadeoutGuide, each draw multiplies the band's
 * alpha by 0.9.
 */
package com.zensalix.supermaxadventure.actor;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Rectangle;
import com.zensalix.supermaxadventure.level.MapObject;
import com.zensalix.supermaxadventure.entity.GuideTrigger;
import com.zensalix.supermaxadventure.resource.NewAssetsManager;
import com.zensalix.supermaxadventure.resource.TexturePath;

public class GuideBoard extends GameActor
{
    private GuideTrigger body;
    private static final float guideBackgroundWidth = 900;
    private static final float guideBackgroundHeight = 100f;
    private TextureRegion guideBackground;
    private Rectangle guideBackgroundRectangle;
    private float fadeoutAlpha;
    private boolean isFadeout;
    private Color color;

    public GuideBoard(MapObject object)
    {
        super(object);

        body = WorldUtils.createGuideBoard(object.bounds.x, object.bounds.y, object.bounds.width, object.bounds.height);
        body.guideBoard = this;

        guideBackground = NewAssetsManager.getInstance().getTextureRegion(TexturePath.translucent);
        // Pixel coordinates relative to the left screen edge; the scroll offset is added when
        // drawing.
        guideBackgroundRectangle = new Rectangle(-50, 310, guideBackgroundWidth, guideBackgroundHeight);

        // Keeps the actor's own Color object, so the setColor call in showGuide is seen here too.
        color = getColor();
    }

    @Override
    public void draw(Batch batch, float parentAlpha)
    {
        if (active == true)
        {
            if (isFadeout == true)
            {
                // Fades per drawn frame, not per second; after 10 frames the alpha is about 0.35.
                // It never reaches zero, and active stays true.
                fadeoutAlpha *= 0.9;
                batch.setColor(color.r, color.g, color.b, color.a * fadeoutAlpha);
            }

            TextureRegion region = guideBackground;
            // keep the background fixed relative to the scrolling screen edge
            float dx = transformToScreen(WorldUtils.getScreenEdgePosition());

            batch.draw(region,
                    guideBackgroundRectangle.x + dx,
                    guideBackgroundRectangle.y,
                    guideBackgroundRectangle.width,
                    guideBackgroundRectangle.height);

            // Resets the batch alpha so that actors drawn later are not faded.
            batch.setColor(color.r, color.g, color.b, 1f);

            super.draw(batch, parentAlpha);
        }
    }

    @Override
    public void act(float delta)
    {
        if (active == true)
        {
            super.act(delta);
        }
    }

    public void showGuide()
    {
        active = true;
        isFadeout = false;
        // Restores full opacity in case an earlier fade-out changed it.
        setColor(color.r, color.g, color.b, 1f);
    }

    public void fadeoutGuide()
    {
        fadeoutAlpha = 1f;
        isFadeout = true;
    }
}
