/*
 * HUD pad actor. draw picks the base, left-pressed or right-pressed texture from touchDirection,
 * which other code sets. While either finger flag is on, act moves a tutorial finger sprite in a
 * straight line from fingerStart. The finger restarts once it has covered the vertical distance to
 * fingerEnd. The actor's size comes from the base texture.
 */
package com.zensalix.supermaxadventure.actor.hud;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.zensalix.supermaxadventure.resource.NewAssetsManager;
import com.zensalix.supermaxadventure.resource.TexturePath;

/** One pad for moving Max: its left half goes left, its right half goes right.
 *  In the tutorial a finger taps the half to press.
 */
public class LeftRightButton extends Actor {
    /** -1 left half held, 1 right half held, 0 released. */
    public int touchDirection;

    /**
     * act and draw treat both flags the same way. Where the finger taps depends only on
     * fingerStart, fingerVelocity and fingerEnd, which the caller sets.
     */
    public boolean leftFingerShown;
    public boolean rightFingerShown;
    /** Finger path relative to the pad, y counted downwards; velocity in pixels per frame. */
    public Vector2 fingerStart = new Vector2();
    public Vector2 fingerVelocity = new Vector2();
    public Vector2 fingerEnd = new Vector2();
    public float fingerTime;

    private TextureRegion baseRegion;
    private TextureRegion leftPressRegion;
    private TextureRegion rightPressRegion;
    private TextureRegion fingerRegion;
    private Vector2 fingerPosition = new Vector2();

    public LeftRightButton() {
        NewAssetsManager assets = NewAssetsManager.getInstance();
        baseRegion = assets.getTextureRegion(TexturePath.LRButton_Base);
        leftPressRegion = assets.getTextureRegion(TexturePath.LRButton_LeftPress);
        rightPressRegion = assets.getTextureRegion(TexturePath.LRButton_RightPress);
        fingerRegion = assets.getTextureRegion(TexturePath.finger);
        setSize(baseRegion.getRegionWidth(), baseRegion.getRegionHeight());
    }

    @Override
    public void act(float delta) {
        super.act(delta);
        if (leftFingerShown || rightFingerShown) {
            fingerTime += delta;
            // Seconds become 60 Hz frames so velocity can stay per frame: after 0.5 s the finger
            // is at fingerStart plus 30 times fingerVelocity.
            float frames = fingerTime * 60f;
            fingerPosition.set(fingerStart).mulAdd(fingerVelocity, frames);
            // Only vertical distance ends a pass. Once it is reached, time resets and the finger
            // jumps back to its start, which loops the tap.
            if (Math.abs(fingerPosition.y - fingerStart.y) >= Math.abs(fingerEnd.y - fingerStart.y)) {
                fingerTime = 0f;
                fingerPosition.set(fingerStart);
            }
        }
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        TextureRegion region = baseRegion;
        if (touchDirection < 0) {
            region = leftPressRegion;
        } else if (touchDirection > 0) {
            region = rightPressRegion;
        }
        batch.draw(region, getX(), getY(), getOriginX(), getOriginY(), getWidth(), getHeight(),
                getScaleX(), getScaleY(), getRotation());
        if (leftFingerShown || rightFingerShown) {
            // y is subtracted because the finger path counts downwards while the stage counts
            // upwards.
            batch.draw(fingerRegion, getX() + fingerPosition.x, getY() - fingerPosition.y);
        }
    }
}
