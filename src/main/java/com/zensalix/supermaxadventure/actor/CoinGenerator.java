/*
 * Spawns CoinItem actors at the generator's own position, at most one every 100 ms of wall-clock
 * time, until maxNumOnScreen have been made. Each coin is thrown upward with a random speed,
 * alternating left and right. eatAllCoins reports when every spawned coin has been removed.
 * setNumCoins must be called first, because the default limit of 0 spawns nothing.
 */
package com.zensalix.supermaxadventure.actor;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;
import com.zensalix.supermaxadventure.level.MapObject;
import com.zensalix.supermaxadventure.actor.item.CoinItem;

public class CoinGenerator extends Actor
{
    private int maxNumOnScreen;

    private float maxHorizontalVelocity = 4f;
    private float minHorizontalVelocity = 2f;
    private float maxVerticalVelocity = 35f;
    private float minVerticalVelocity = 20f;
    private Array<CoinItem> coinsOnScreen;

    private long startMillis;
    private long deltaMillis;

    private Vector2 coinSize;
    private float direction;

    public CoinGenerator()
    {
        coinsOnScreen = new Array<CoinItem>();
        startMillis = System.currentTimeMillis();
        deltaMillis = 100;

        coinSize = new Vector2(40, 40);
        direction = 1;
    }

    public void setNumCoins(int num)
    {
        maxNumOnScreen = num;
    }

    @Override
    public void act(float delta)
    {
        // Throttled by System.currentTimeMillis rather than delta, so spawning ignores game pauses
        // and time scaling.
        if (System.currentTimeMillis() - startMillis > deltaMillis)
        {
            // Coins are never taken out of the list, so this caps the total spawned, not how many
            // exist at once.
            if (coinsOnScreen.size < maxNumOnScreen)
            {
                MapObject object = new MapObject(new Vector2(getX(), getY()), coinSize, "Coin");
                CoinItem coin = new CoinItem(object);

                // With direction 1 this gives 2 to 4 to the right; the next coin gets -4 to -2.
                float horizontalVelocity = direction * MathUtils.random(minHorizontalVelocity, maxHorizontalVelocity);
                float verticalVelocity = MathUtils.random(minVerticalVelocity, maxVerticalVelocity);
                // alternate the side each new coin is thrown to
                direction *= -1f;
                coin.setPosition(object.bounds.x, object.bounds.y);
                coin.itemBody.setVelocity(horizontalVelocity, verticalVelocity);

                coinsOnScreen.add(coin);
                // The generator must already be on a stage, because getStage() is used here.
                getStage().addActor(coin);

                startMillis = System.currentTimeMillis();
            }
        }

    }

    public boolean eatAllCoins()
    {
        // Returns true only once the full count has spawned and every coin has removed set; with a
        // limit of 0 it returns true straight away.
        if (coinsOnScreen.size >= maxNumOnScreen)
        {
            for (CoinItem item : coinsOnScreen)
            {
                if (item.removed == false)
                {
                    return false;
                }

            }
            return true;
        }
        return false;
    }
}
