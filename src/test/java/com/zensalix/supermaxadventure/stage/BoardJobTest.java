/*
 * Drives level one end to end on a simulated phone and checks the end-of-level board. It holds
 * right until the board stage is on top, then checks the coin count, the unlock of level 2 in
 * memory and in the local save file, and the number the board displays. The same board is then
 * used three ways in order. Replay returns to the HUD with one life spent, the coins cleared and
 * the player back near the start. A second run shows the board again, where Shop, with a test
 * purchase marked paid, sets the remove-ads flag. Map then returns to the world map, where the
 * current level becomes 2. Every step shares the game's singletons, so each assertion depends on
 * the ones before it.
 */
package com.zensalix.supermaxadventure.stage;

import static org.junit.Assert.*;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Json;
import com.billing.iab.util.helper.IabHelper;
import com.melvezo.videogame.adventure.kids.AndroidLauncher;
import com.zensalix.supermaxadventure.actor.ui.BoardElement;
import com.zensalix.supermaxadventure.helpers.PlayerManager;
import com.zensalix.supermaxadventure.helpers.WorldProgress;
import com.zensalix.supermaxadventure.level.LevelRun;
import com.zensalix.supermaxadventure.level.PlayerController;
import com.zensalix.supermaxadventure.resource.GameStage;
import com.zensalix.supermaxadventure.resource.WorldMapController;
import java.lang.reflect.Field;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import phone.Phone;

@RunWith(RobolectricTestRunner.class)
public class BoardJobTest {

    @Test
    public void completedLevelUnlocksTheNextShowsItsCoinsAndTheBoardReplaysShopsAndGoesToTheMap() {
        Phone<AndroidLauncher> phone = LevelRun.levelOne();
        PlayerController player = PlayerController.getInstance();
        // Level 2 must start locked, so the unlock checks below prove that completing level one
        // did it.
        assertFalse(WorldMapController.getInstance().isLevelUnlocked(2));

        // right to the To=END pipe: five coins on the way
        assertTrue(LevelRun.holdRightUntil(phone, 15, () -> phone.top() instanceof BoardStage));
        BoardStage board = (BoardStage) phone.top();
        // The board is on top before its content is built, so poll for the "Completed" actor
        // instead of asserting at once.
        assertTrue(phone.runUntil(2, () -> board.getRoot().findActor("Completed") != null));
        assertEquals(5, player.coinCount);
        // The counter's shown value is polled for up to four seconds until it matches the five
        // coins collected.
        assertTrue(phone.runUntil(4, () -> shownCoins(board) == 5));
        assertTrue(WorldMapController.getInstance().isLevelUnlocked(2));
        assertTrue(WorldProgress.getInstance().data.unlockLevels.contains("2"));
        // A fresh Json read of the local save file proves the unlock was written to disk, not only
        // held in WorldProgress.
        assertTrue("saved", new Json().fromJson(WorldProgress.WorldSave.class, Gdx.files.local(".worlddbnew"))
                .unlockLevels.contains("2"));

        // Lives are a float that regenerates over time, so the drop of one life is compared within
        // 0.05.
        float lives = PlayerManager.getInstance().playDb.life;
        phone.tap(254, 126); // Replay
        assertTrue(phone.top() instanceof HUDStage);
        assertEquals(lives - 1, PlayerManager.getInstance().playDb.life, 0.05f);
        assertEquals(0, player.coinCount);
        // Replay restarts the level, so the body is back near x 2.3, within 0.2.
        assertEquals(2.3f, player.playerBody.getX(), 0.2f);

        assertTrue(LevelRun.holdRightUntil(phone, 15, () -> phone.top() instanceof BoardStage));
        phone.run(1); // the board slides in
        // The product is marked paid before the tap, so the Shop purchase completes during the
        // test.
        IabHelper.setTestPaid("remove_allad");
        phone.tap(517, 126); // Shop: the remove-ads purchase
        assertTrue(phone.runUntil(2, () -> PlayerManager.getInstance().gameData.removeAd));

        phone.tap(387, 127); // Map
        assertTrue(phone.top() instanceof GameStage);
        // Max walks across the map, so poll up to four seconds for the current level to reach 2.
        assertTrue("Max walks to the next level", phone.runUntil(4, () -> WorldMapController.getInstance().getCurrentLevel() == 2));
    }

    /** The number the board's coin counter shows (its four digits, thousands first). */
    @SuppressWarnings("unchecked")
    private static int shownCoins(BoardStage board) {
        try {
            // Reads private fields by reflection; the digit elements are held thousands first, so
            // the value builds left to right.
            Array<BoardElement> digits = (Array<BoardElement>) field(BoardStage.class, "coinsNum").get(board);
            Array<Object> figures = (Array<Object>) field(BoardStage.class, "figures").get(board);
            int value = 0;
            for (BoardElement digit : digits) {
                // Each digit's region is found by identity among the figures, and its index is
                // taken as the digit. For example, indices 0, 0, 0, 5 give ((0*10+0)*10+0)*10+5 =
                // 5. A region missing from figures gives -1 and a wrong total, so the poll keeps
                // failing.
                value = value * 10 + figures.indexOf(field(BoardElement.class, "region").get(digit), true);
            }
            return value;
        } catch (ReflectiveOperationException e) {
            // A renamed or missing field becomes a test failure instead of a checked exception.
            throw new AssertionError(e);
        }
    }

    /**
     * Looks the field up on exactly the given class, not its superclasses, and makes it readable.
     */
    private static Field field(Class<?> type, String name) throws NoSuchFieldException {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        return field;
    }
}
