/*
 * Shows a collectible coin backed by a physics body from WorldUtils, cycling through three states:
 * shine, pickup and remove. While shining, act moves the drawn rectangle to follow the body and
 * draw plays the blink animation. eaten() starts pickup: it credits the player, starts a HUD coin
 * animation and plays a sound. draw then plays the pickup effect and switches to remove when the
 * effect ends. On the next act the coin sets removed. The active flag gates both act and draw, so
 * an inactive coin neither updates nor shows.
 */
package com.zensalix.supermaxadventure.actor;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.zensalix.supermaxadventure.level.MapObject;
import com.zensalix.supermaxadventure.level.PlayerController;
import com.zensalix.supermaxadventure.entity.ItemBody;
import com.zensalix.supermaxadventure.helpers.SoundManager;
import com.zensalix.supermaxadventure.resource.AnimationPath;
import com.zensalix.supermaxadventure.resource.NewAssetsManager;
import com.zensalix.supermaxadventure.stage.NewLevelStage;

public class Coin extends ItemActor
{
    /**
     * Fraction of the map tile that the coin's body and sprite take up.
     */
    private static final float scale = 0.6f;

    private enum COIN_STATE {shine, pickup, remove}

    ;

    public ItemBody itemBody;
    private float stateTime;
    private COIN_STATE state;
    private Color color;

    public Coin(MapObject object)
    {
        super(object);

        // the body is smaller than the tile, so shift it to stay centred in the tile
        itemBody = WorldUtils.createCoin(object.bounds.x + object.bounds.width * 0.5f * 0.39999998f
                , object.bounds.y + object.bounds.height * 0.5f * 0.39999998f
                , object.bounds.width * scale
                , object.bounds.height * scale);
        itemBody.enableFixtures();
        itemBody.itemActor = this;
        // The body position is its centre in world units, so subtracting half the size gives the
        // lower-left corner before converting to pixels; e.g. x 5 and width 0.6 give (5 - 0.3) *
        // 32 = 150.4.
        screenRectangle.x = transformToScreen(itemBody.getX() - itemBody.getWidth() * 0.5f);
        screenRectangle.y = transformToScreen(itemBody.getY() - itemBody.getHeight() * 0.5f);
        // screenRectangle is the same Rectangle as object.bounds (see GameActor), so this also
        // shrinks the map object's bounds; it has to come after createCoin, which read the full
        // size.
        screenRectangle.width *= scale;
        screenRectangle.height *= scale;
        setPosition(screenRectangle.x, screenRectangle.y);

        stateTime = 0;
        state = COIN_STATE.shine;
    }


    @Override
    public void reset()
    {

    }

    @Override
    public void act(float delta)
    {
        // Time advances even while inactive, so the blink phase keeps running.
        stateTime += delta;
        if (active == true)
        {
            if (state == COIN_STATE.shine)
            {
                screenRectangle.x = transformToScreen(itemBody.getX() - itemBody.getWidth() * 0.5f);
                screenRectangle.y = transformToScreen(itemBody.getY() - itemBody.getHeight() * 0.5f);
            } else if (state == COIN_STATE.remove)
            {
                // Reached one act after draw has switched the state to remove.
                removed = true;
            }

            super.act(delta);
        }
    }

    @Override
    public void draw(Batch batch, float parentAlpha)
    {
        if (active == true)
        {
            super.draw(batch, parentAlpha);
            color = getColor();
            batch.setColor(color.r, color.g, color.b, color.a * parentAlpha);

            if (state == COIN_STATE.shine)
            {
                batch.draw(NewAssetsManager.getInstance().getAnimation(AnimationPath.coinBlink).getKeyFrame(stateTime),
                        screenRectangle.x,
                        screenRectangle.y,
                        screenRectangle.width,
                        screenRectangle.height);
            }
            else if (state == COIN_STATE.pickup)
            {

                // The pickup effect is drawn at the actor position set in the constructor, not at
                // the tracked rectangle, using the size enlarged in eaten().
                batch.draw(
                        NewAssetsManager.getInstance().getAnimation(AnimationPath.pickCoinEffect).getKeyFrame(stateTime),
                        getX(),
                        getY(),
                        getOriginX(), getOriginY(),
                        screenRectangle.width,
                        screenRectangle.height,
                        getScaleX(),
                        getScaleY(), getRotation());

                // stateTime was reset to 0 in eaten(), so this measures the effect from the moment
                // of pickup.
                if (NewAssetsManager.getInstance().getAnimation(AnimationPath.pickCoinEffect).isAnimationFinished(stateTime) == true)
                {
                    state = COIN_STATE.remove;
                }
            }

            batch.setColor(color.r, color.g, color.b, 1f);
        }
    }

    @Override
    public void pop()
    {

    }

    @Override
    public void eaten()
    {
        // Only the first call while shining counts, so repeated contacts during pickup neither
        // credit the coin twice nor restart the effect.
        if (state == COIN_STATE.shine)
        {
            state = COIN_STATE.pickup;
            stateTime = 0f;
            // Enlarges the effect by 20%; e.g. 19.2 becomes 23.04.
            screenRectangle.width *= 1.2f;
            screenRectangle.height *= 1.2f;
            // A high z-index keeps the effect above its sibling actors.
            setZIndex(1000);

            PlayerController.getInstance().addCoin();
            ((NewLevelStage) getStage()).getHUDStage().addCoinAnimation(screenRectangle.x - transformToScreen(WorldUtils.getScreenEdgePosition()) - screenRectangle.width,
                    screenRectangle.y - screenRectangle.height);
            SoundManager.getInstance().playSound("audio/coin.wav", 1f);
        }

    }

}
