package com.zensalix.supermaxadventure.level;

import static org.junit.Assert.*;

import com.badlogic.gdx.Input;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.melvezo.videogame.adventure.kids.AndroidLauncher;
import com.zensalix.supermaxadventure.actor.ItemBrick;
import com.zensalix.supermaxadventure.helpers.PlayerManager;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import phone.Phone;

@RunWith(RobolectricTestRunner.class)
public class BrickRulesTest {

    @Test
    public void smallMaxOnlyBumpsABrickThatBigMaxShatters() {
        Phone<AndroidLauncher> phone = LevelRun.level(2);
        PlayerController player = PlayerController.getInstance();
        PlayerManager.getInstance().addItem("cola");
        phone.tap(27, 242); // invincible against the snake that comes this way
        assertTrue(phone.runUntil(3, player::isInvincible));
        // the plain brick (PropertyID=Brick, Piece) of level 2 is tile (11,6), between the coin and fish bricks
        assertTrue(LevelRun.holdRightUntil(phone, 6, () -> LevelRun.maxX() > 11.3f));
        // Lets Max come to rest under the brick before the jump.
        phone.run(0.5);
        // The second item brick from the left, the plain one at tile 11.
        ItemBrick brick = itemBrick(player, 2);
        assertNotNull(brick);

        phone.key(Input.Keys.K, 0.3);
        phone.run(1);
        assertTrue("small Max bumps it", brick.hasParent());

        // A burger from the item bar makes Max big. The jump waits until the stage runs again.
        PlayerManager.getInstance().addItem("burger");
        phone.tap(27, 361);
        assertTrue(phone.runUntil(3, () -> player.isPowered() && !player.levelStage.isStop()));
        phone.key(Input.Keys.K, 0.3);
        assertTrue("big Max shatters it", phone.runUntil(2, () -> !brick.hasParent()));
    }

    /** The n-th item brick of the level, counted from the left (level 2 has them only at tiles 10-16 of row 6). */
    private static ItemBrick itemBrick(PlayerController player, int n) {
        int count = 0;
        for (Actor actor : player.levelStage.getActors()) {
            // count rises only on item bricks, so n counts from 1.
            if (actor instanceof ItemBrick && ++count == n) {
                return (ItemBrick) actor;
            }
        }
        return null;
    }
}
