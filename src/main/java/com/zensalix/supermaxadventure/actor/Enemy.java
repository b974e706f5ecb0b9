/*
 * Base class for enemies, holding a physics body, the texture region to draw and two facing flags.
 * Subclasses set region each frame and then call this draw. draw flips the region to match the
 * facing and renders it into screenRectangle. The facing setters only change flags, and they take
 * effect on the next draw. body_state is exposed for other code to query, but this class never
 * assigns it.
 */
package com.zensalix.supermaxadventure.actor;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.zensalix.supermaxadventure.level.MapObject;
import com.zensalix.supermaxadventure.map.SpawnInfo;

public abstract class Enemy extends GameActor
{
    protected Body body;
    protected TextureRegion region;
    public SpawnInfo tileObject;
    protected boolean faceToLeft;
    protected boolean faceToDown;

    /**
     * immune, active and zombie states are reported through getBodyState().
     */
    public enum BODY_STATE
    {
        immune, active, zombie
    }

    protected BODY_STATE body_state;

    public Enemy(MapObject object)
    {
        super(object);
    }

    public abstract void setMovementSpeed(Vector2 speed);

    public abstract void reset();

    public BODY_STATE getBodyState()
    {
        return body_state;
    }

    @Override
    public void draw(Batch batch, float parentAlpha)
    {
        if (region != null)
        {
            // the region is shared, so bring its flip state in line with this enemy's facing
            if (faceToLeft == true)
            {
                // flip() toggles the flag, so it is applied only when the current state differs;
                // flipping every frame would make the image alternate.
                if (region.isFlipX() == false)
                {
                    region.flip(true, false);
                }
            }
            else
            {
                if (region.isFlipX() == true)
                {
                    region.flip(true, false);
                }
            }

            if (faceToDown == true)
            {
                if (region.isFlipY() == false)
                {
                    region.flip(false, true);
                }

            }
            else
            {
                if (region.isFlipY() == true)
                {
                    region.flip(false, true);
                }
            }


            // Drawn with the actor's origin, scale and rotation, but sized and placed by
            // screenRectangle.
            batch.draw(region,
                    screenRectangle.x,
                    screenRectangle.y,
                    getOriginX(), getOriginY(),
                    screenRectangle.width,
                    screenRectangle.height,
                    getScaleX(),
                    getScaleY(), getRotation());
        }
        super.draw(batch, parentAlpha);
    }

    public void turnLeft()
    {
        faceToLeft = true;
    }

    public void turnRight()
    {
        faceToLeft = false;
    }

    public void turnDown()
    {
        faceToDown = true;
    }

    public void turnUp()
    {
        faceToDown = false;
    }

    public boolean isFaceLeft()
    {
        return faceToLeft;
    }

    public boolean isFaceDown()
    {
        return faceToDown;
    }

    /**
     * Takes the actor off its stage.
     */
    public void requestRemove()
    {
        remove();
    }

    /**
     * By default enemies never defend, and the two defence hooks below do nothing; subclasses can
     * override them.
     */
    public boolean isDefencing()
    {
        return false;
    }

    public void startDefence(Batch batch)
    {
    }

    public void endDefence(Batch batch)
    {
    }

    public float getScreenRectangeX()
    {
        return screenRectangle.x;
    }

    public float getScreenRectangeY()
    {
        return screenRectangle.y;
    }

    public float getScreenRectangeWidth()
    {
        return screenRectangle.width;
    }

    public float getScreenRectangeHeight()
    {
        return screenRectangle.height;
    }
}
