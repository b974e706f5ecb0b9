/*
 * Checks the stored-item buttons on level one. With no cola stored, a tap opens the buy dialog and
 * stops the level until the dialog is closed. A stored cola or burger is used up at once and takes
 * effect within three seconds.
 */
package com.zensalix.supermaxadventure.level;

import static org.junit.Assert.*;

import com.melvezo.videogame.adventure.kids.AndroidLauncher;
import com.zensalix.supermaxadventure.helpers.PlayerManager;
import com.zensalix.supermaxadventure.resource.BuyItemDialog;
import com.zensalix.supermaxadventure.stage.HUDStage;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import phone.Phone;

@RunWith(RobolectricTestRunner.class)
public class StoredItemJobTest {

    @Test
    public void storedItemsAreUsedWhenOwnedElseTheBuyDialogStopsTheLevelTillClosed() {
        Phone<AndroidLauncher> phone = LevelRun.levelOne();
        PlayerController player = PlayerController.getInstance();
        PlayerManager items = PlayerManager.getInstance();
        assertEquals(0, items.getItemCount("cola"));

        // The cola count is zero here, so this tap must show BuyItemDialog rather than use
        // anything.
        phone.tap(27, 242); // cola icon, none stored
        assertTrue(phone.top() instanceof BuyItemDialog);
        assertTrue(player.levelStage.isStop());
        phone.tap(216, 271); // the dialog's close button
        assertTrue(phone.top() instanceof HUDStage);
        assertFalse(player.levelStage.isStop());

        items.addItem("cola");
        phone.tap(27, 242);
        // The count is back to zero straight after the tap, before any game time has run.
        assertEquals(0, items.getItemCount("cola"));
        assertTrue(phone.runUntil(3, player::isInvincible));
        assertFalse(player.levelStage.isStop());

        items.addItem("burger");
        phone.tap(27, 361);
        assertEquals(0, items.getItemCount("burger"));
        assertTrue(phone.runUntil(3, () -> player.isPowered() && !player.levelStage.isStop()));
    }
}
