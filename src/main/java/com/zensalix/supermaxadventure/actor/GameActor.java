/*
 * Base for map-built actors: active gates whether subclasses update and draw, screenRectangle
 * holds the pixel bounds, and type records the map object's type. transformToScreen converts world
 * units to pixels.
 */
package com.zensalix.supermaxadventure.actor;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.math.Rectangle;
import com.zensalix.supermaxadventure.level.MapObject;
import com.zensalix.supermaxadventure.actor.group.Group;

public abstract class GameActor extends Actor
{
    public boolean active;
    public Rectangle screenRectangle;
    protected Group group;
    public String type;

    public GameActor(MapObject object)
    {
        // Actors start hidden; subclasses or requestActive turn them on.
        active = false;
        // Assigns the MapObject's own Rectangle rather than a copy, so changes to one show in the
        // other.
        screenRectangle = object.bounds;
        type = object.getType();
    }

    public GameActor()
    {
        active = false;
        screenRectangle = new Rectangle();
    }

    public Rectangle getRect()
    {
        return screenRectangle;
    }

    public void destroy()
    {

    }

    // 32 screen pixels per world unit
    public float transformToScreen(float value)
    {
        // e.g. 2.5 world units become 80 pixels.
        return 32f * value;
    }

    public void requestActive(boolean active)
    {
        this.active = active;
    }

    public void setGroup(Group group)
    {
        this.group = group;
    }

}
