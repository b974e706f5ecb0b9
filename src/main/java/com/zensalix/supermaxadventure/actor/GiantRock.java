/*
 * A moving rock whose SlidingPlatform body is set up from the map properties Speed, Direction,
 * Distance and WaitTime, with defaults of 0, "U_D", 0 and 0. act copies the body's position into
 * screenRectangle. draw picks one of two textures depending on whether the rock is wider than
 * tall.
 */
package com.zensalix.supermaxadventure.actor;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.zensalix.supermaxadventure.level.MapObject;
import com.zensalix.supermaxadventure.entity.SlidingPlatform;
import com.zensalix.supermaxadventure.resource.NewAssetsManager;
import com.zensalix.supermaxadventure.resource.TexturePath;

public class GiantRock extends GameActor
{
    private SlidingPlatform body;

    public GiantRock(MapObject object)
    {
        super(object);

        body = WorldUtils.createGiantRock(object.bounds.x,
                object.bounds.y,
                object.bounds.width,
                object.bounds.height);

        if (object.properties.containsKey("Speed") == true)
        {
            // Non-numeric text throws here, which the factory turns into a "can not create" error.
            body.setSpeed(Float.parseFloat((String) object.properties.get("Speed")));
        }
        else
        {
            body.setSpeed(0);
        }

        if (object.properties.containsKey("Direction") == true)
        {
            body.setDirection((String) object.properties.get("Direction"));
        }
        else
        {
            body.setDirection("U_D");
        }

        if (object.properties.containsKey("Distance") == true)
        {
            body.setDistance(Float.parseFloat((String) object.properties.get("Distance")));
        }
        else
        {
            body.setDistance(0);
        }


        if (object.properties.containsKey("WaitTime") == true)
        {
            body.pauseDuration = Float.parseFloat((String) object.properties.get("WaitTime"));

        }
        else
        {
            body.pauseDuration = 0;
        }

        // Unlike the base default, the rock is visible and updated from the start.
        active = true;
    }

    @Override
    public void act(float delta)
    {
        if (active == true)
        {
            // Body coordinates are its centre, so half the size is subtracted before converting to
            // pixels.
            screenRectangle.x = transformToScreen(body.getX() - body.getWidth() * 0.5f);
            screenRectangle.y = transformToScreen(body.getY() - body.getHeight() * 0.5f);
        }
    }

    @Override
    public void draw(Batch batch, float parentAlpha)
    {
        if (active == true)
        {
            // Wider than tall uses giantRock2; square or taller uses giantRock1.
            if (screenRectangle.width > screenRectangle.height)
            {
                batch.draw(NewAssetsManager.getInstance().getTextureRegion(TexturePath.giantRock2),
                        screenRectangle.x,
                        screenRectangle.y,
                        screenRectangle.width,
                        screenRectangle.height);
            }
            else
            {
                batch.draw(NewAssetsManager.getInstance().getTextureRegion(TexturePath.giantRock1),
                        screenRectangle.x,
                        screenRectangle.y,
                        screenRectangle.width,
                        screenRectangle.height);
            }
        }
    }
}
