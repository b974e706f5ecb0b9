/*
 * A snail that starts flying inside limits read from the map object's Left, Right, Top and Bottom
 * properties. It passes those limits to the body, enables wings and sets the initial speed. Each
 * draw picks the animation frame that matches SNAIL_STATE. Once the state reaches removed, act
 * clears any vertical flip left on the frames of the three shared animations it uses.
 */
package com.zensalix.supermaxadventure.actor;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.math.Vector2;
import com.zensalix.supermaxadventure.level.MapObject;
import com.zensalix.supermaxadventure.resource.AnimationPath;
import com.zensalix.supermaxadventure.resource.NewAssetsManager;

public class FlySnail extends SnailBase
{
    public FlySnail(MapObject object)
    {
        super(object);

        float top, bottom, left, right;

        // A missing property leaves that side unbounded through ±Float.MAX_VALUE; text that is not
        // a number makes parseFloat throw.
        if (object.properties.containsKey("Left"))
        {
            left = Float.parseFloat((String) object.properties.get("Left"));
        }
        else
        {
            left = -Float.MAX_VALUE;
        }

        if (object.properties.containsKey("Right"))
        {
            right = Float.parseFloat((String) object.properties.get("Right"));
        }
        else
        {
            right = Float.MAX_VALUE;
        }

        if (object.properties.containsKey("Top"))
        {
            top = Float.parseFloat((String) object.properties.get("Top"));
        }
        else
        {
            top = Float.MAX_VALUE;
        }

        if (object.properties.containsKey("Bottom"))
        {
            bottom = Float.parseFloat((String) object.properties.get("Bottom"));
        }
        else
        {
            bottom = -Float.MAX_VALUE;
        }

        // Argument order is left, right, top, bottom.
        snailBody.setBounds(left, right, top, bottom);
        snailBody.enableWings();

        // Starts moving left at one unit per second and upward at one.
        setMovementSpeed(new Vector2(-1, 1));

        state = SNAIL_STATE.flying;
    }

    @Override
    public void act(float delta)
    {
        if (active == true)
        {
            // super.act runs first, so a state change it makes is handled in the same frame.
            super.act(delta);

            if (state == SNAIL_STATE.removed)
            {
                // undo the vertical flip on the shared animation frames
                for (com.badlogic.gdx.graphics.g2d.TextureRegion frame : NewAssetsManager.getInstance().getAnimation(AnimationPath.flySnail).getKeyFrames())
                {
                    // Only frames currently flipped are touched, so running this again on later
                    // frames leaves them unflipped rather than flipping them back.
                    if (faceToDown == true)
                    {
                        if (frame.isFlipY() == true)
                        {
                            frame.flip(false, true);
                        }
                    }
                }

                for (com.badlogic.gdx.graphics.g2d.TextureRegion frame : NewAssetsManager.getInstance().getAnimation(AnimationPath.smartSnail).getKeyFrames())
                {
                    if (faceToDown == true)
                    {
                        if (frame.isFlipY() == true)
                        {
                            frame.flip(false, true);
                        }
                    }
                }

                for (com.badlogic.gdx.graphics.g2d.TextureRegion frame : NewAssetsManager.getInstance().getAnimation(AnimationPath.smartShell).getKeyFrames())
                {
                    if (faceToDown == true)
                    {
                        if (frame.isFlipY() == true)
                        {
                            frame.flip(false, true);
                        }
                    }
                }
            }
        }
    }

    @Override
    public void draw(Batch batch, float parentAlpha)
    {
        if (active == true)
        {
            if (state == SNAIL_STATE.flying)
            {
                region = NewAssetsManager.getInstance().getAnimation(AnimationPath.flySnail).getKeyFrame(stateTime);
            }
            else if (state == SNAIL_STATE.moving)
            {
                region = NewAssetsManager.getInstance().getAnimation(AnimationPath.smartSnail).getKeyFrame(stateTime);
            }
            else if (state == SNAIL_STATE.shell || state == SNAIL_STATE.moving_shell || state == SNAIL_STATE.falling_shell)
            {
                // Shell states use a still frame taken at time 1 instead of the running stateTime.
                region = NewAssetsManager.getInstance().getAnimation(AnimationPath.smartShell).getKeyFrame(1);
            }
            else if (state == SNAIL_STATE.falling_snail)
            {
                region = NewAssetsManager.getInstance().getAnimation(AnimationPath.smartSnail).getKeyFrame(0);
            }
            // If no branch matched, region keeps whatever was set last time.
            super.draw(batch, parentAlpha);
        }
    }
}
