/*
 * Fights the level 12 boss with a scripted loop. Max stocks six balls and fourteen colas and takes
 * axes from a ball. Each pass then keeps axes and invincibility up, dodges while the king hangs
 * over him and throws while it is low. The king's body is read by reflection so the loop can
 * compare positions. The loop ends when a pipe sensor leading to p1 appears, and that sensor's map
 * path must be the chest room.
 */
package com.zensalix.supermaxadventure.level;

import static org.junit.Assert.*;

import com.badlogic.gdx.Input;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.melvezo.videogame.adventure.kids.AndroidLauncher;
import com.zensalix.supermaxadventure.actor.PipeSensor;
import com.zensalix.supermaxadventure.actor.SpiderKing;
import com.zensalix.supermaxadventure.entity.BaseBody;
import com.zensalix.supermaxadventure.helpers.PlayerManager;
import com.zensalix.supermaxadventure.stage.HUDStage;
import java.lang.reflect.Field;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import phone.Phone;

@RunWith(RobolectricTestRunner.class)
public class SpiderKingJobTest {

    @Test
    public void spiderKingChargesAtMaxAndFallsToAxesThenOpensThePipeToTheChestRoom() throws Exception {
        Phone<AndroidLauncher> phone = LevelRun.level(12);
        PlayerController player = PlayerController.getInstance();
        PlayerManager items = PlayerManager.getInstance();
        for (int i = 0; i < 20; i++) {
            items.addItem(i < 6 ? "ball" : "cola");
        }
        phone.tap(27, 303); // the ball: Max with axes
        assertTrue(phone.runUntil(5, () -> player.isShrunk() && !player.levelStage.isStop()));
        BaseBody king = kingBody(player);

        // the king drops onto Max's spot: step aside while it hangs over him, throw axes at it while it is low;
        // colas keep its small spider off Max
        for (double end = phone.time() + 150; exit(player) == null && phone.time() < end; ) {
            // Each pass first requires the HUD stage on top, so any other stage fails the test at
            // once, with the stage list in the message.
            assertTrue("Max plays or revives at once: " + phone.stages(), phone.top() instanceof HUDStage);
            if (!player.isShrunk() && !player.levelStage.isStop()) {
                phone.tap(27, 303); // the king hurts Max through colas too: axes again after a hit or a revive
                phone.runUntil(5, () -> player.isShrunk() && !player.levelStage.isStop());
            }
            if (!player.isInvincible() && !player.levelStage.isStop()) {
                phone.tap(27, 242);
                phone.runUntil(3, () -> player.isInvincible() && !player.levelStage.isStop());
            }
            float kingX = king.getX(), maxX = LevelRun.maxX(), maxY = player.playerBody.getY();
            if (Math.abs(kingX - maxX) < 2.5f && king.getY() > maxY + 1.5f) {
                // King at 10.2 and Max at 10.0 are within 0.5 and Max is not past 12, so D moves
                // him right toward the middle. King at 11 and Max at 9.5 gives A, away from the
                // king.
                boolean left = Math.abs(kingX - maxX) < 0.5f ? maxX > 12 : kingX > maxX; // away, or to the middle
                phone.key(left ? Input.Keys.A : Input.Keys.D, 0.35);
            } else if (king.getY() < maxY + 3) {
                // True when the king is to the right while Max faces left, or to the left while he
                // faces right. A 0.02 s tap toward the king turns him before J throws.
                if ((kingX > maxX) == player.isFacingLeft()) {
                    phone.key(kingX > maxX ? Input.Keys.D : Input.Keys.A, 0.02);
                }
                phone.key(Input.Keys.J, 0.02);
            } else {
                phone.run(0.05);
            }
        }
        PipeSensor exit = exit(player);
        assertNotNull("the fallen king opens the exit", exit);
        assertEquals("map/world2/level_boss_chest.tmx", exit.get("mapPath"));
    }

    /**
     * Reads SpiderKing's private body field once, and the loop reads that object's x and y again
     * on each pass.
     */
    private static BaseBody kingBody(PlayerController player) throws ReflectiveOperationException {
        for (Actor actor : player.levelStage.getActors()) {
            if (actor instanceof SpiderKing) {
                Field body = SpiderKing.class.getDeclaredField("body");
                body.setAccessible(true);
                return (BaseBody) body.get(actor);
            }
        }
        throw new AssertionError("no SpiderKing");
    }

    /**
     * Returns null until a pipe sensor whose To value is p1 is on the level stage, and the loop
     * polls this as its end condition.
     */
    private static PipeSensor exit(PlayerController player) {
        for (Actor actor : player.levelStage.getActors()) {
            if (actor instanceof PipeSensor && "p1".equals(((PipeSensor) actor).get("To"))) {
                return (PipeSensor) actor;
            }
        }
        return null;
    }
}
