/*
 * A pooled enemy driven by a HornetGenerator. It stays idle until setMovementSpeed gives it a
 * velocity and marks it on screen. While on screen, act tracks the body and advances the
 * animation. Once the body drops below y = -3, it stops and hands itself back to the generator. It
 * then clears its facing, undoes the vertical flip on the shared frames and leaves the stage.
 * requestFallDown makes Enemy.draw render it upside down.
 */
package com.zensalix.supermaxadventure.actor;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.math.Vector2;
import com.zensalix.supermaxadventure.level.MapObject;
import com.zensalix.supermaxadventure.entity.HornetBody;
import com.zensalix.supermaxadventure.resource.AnimationPath;
import com.zensalix.supermaxadventure.resource.NewAssetsManager;

public class Hornet extends Enemy
{
    private HornetBody hornetBody;
    private boolean onScreen;
    private float stateTime;
    /**
     * Source texture size; only the aspect ratio is used.
     */
    private float textureWidth = 130;
    private float textureHeight = 118;
    private HornetGenerator generator;

    public Hornet(MapObject object)
    {
        super(object);

        hornetBody = WorldUtils.createHornet(object.bounds.x, object.bounds.y, object.bounds.width, object.bounds.height);
        hornetBody.hornet = this;

        onScreen = false;
        faceToLeft = false;
        faceToDown = false;
        stateTime = 0;
        screenRectangle.width = 46;
        // Keeps the texture's aspect ratio: 118 * 46 / 130 ≈ 41.75 pixels.
        screenRectangle.height = textureHeight * screenRectangle.width / textureWidth;
        // The body position is its centre, so half the sprite size is subtracted.
        screenRectangle.x = transformToScreen(hornetBody.getX()) - screenRectangle.width * 0.5f;
        screenRectangle.y = transformToScreen(hornetBody.getY()) - screenRectangle.height * 0.5f;
    }

    @Override
    public void reset()
    {
        hornetBody.wakeUp();
    }

    @Override
    public void setMovementSpeed(Vector2 speed)
    {
        hornetBody.setLinearVelocity(speed);
        onScreen = true;
        stateTime = 0;

        // Only ever sets left-facing here; the flag goes back to false when the hornet is
        // recycled.
        if (speed.x < 0)
        {
            faceToLeft = true;
        }
    }

    public void setInitPosition(Vector2 position)
    {
        hornetBody.setPosition(position);
    }

    public void setGenerator(HornetGenerator generator)
    {
        this.generator = generator;
    }

    @Override
    public void act(float delta)
    {
        if (onScreen == true)
        {
            stateTime += delta;
            screenRectangle.x = transformToScreen(hornetBody.getX()) - screenRectangle.width * 0.5f;
            screenRectangle.y = transformToScreen(hornetBody.getY()) - screenRectangle.height * 0.5f;

            // fell out of the world: hand back to the generator for reuse
            if (hornetBody.getY() < -3)
            {
                hornetBody.setLinearVelocity(new Vector2(0, 0));
                // setGenerator must have been called before the hornet falls this far.
                generator.recycleObject(this);
                onScreen = false;
                faceToLeft = false;

                // Enemy.draw flipped the shared frames while faceToDown was set, so they are
                // unflipped before the hornet goes back to the pool.
                if (faceToDown == true)
                {
                    for (com.badlogic.gdx.graphics.g2d.TextureRegion frame : NewAssetsManager.getInstance().getAnimation(AnimationPath.hornet).getKeyFrames())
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
                faceToDown = false;
                // A reused hornet has to be added back to a stage before it is drawn again.
                remove();
            }

            // Still runs in the same call even after the hornet was recycled and removed.
            super.act(delta);
        }


    }

    @Override
    public void draw(Batch batch, float parentAlpha)
    {
        if (onScreen == true)
        {
            region = NewAssetsManager.getInstance().getAnimation(AnimationPath.hornet).getKeyFrame(stateTime);
            super.draw(batch, parentAlpha);
        }
    }

    public void requestFallDown()
    {
        turnDown();
    }
}
