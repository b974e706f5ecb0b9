/*
 * Plays level 2 through a pipe and back: a stored cola makes Max invincible for the walk, he jumps
 * onto a downward pipe, the underground music shows the sub-map has loaded, and walking right
 * brings back the world music at one of two spots. Each wait runs on game time through runUntil,
 * so the steps depend on this order.
 */
package com.zensalix.supermaxadventure.level;

import static org.junit.Assert.*;

import com.melvezo.videogame.adventure.kids.AndroidLauncher;
import com.zensalix.supermaxadventure.helpers.PlayerManager;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import phone.Phone;

@RunWith(RobolectricTestRunner.class)
public class PipeJobTest {

    @Test
    public void pipeLoadsTheSubMapAtItsPosTagAndTheWayOutReturnsAtOneOfTheListedTags() {
        Phone<AndroidLauncher> phone = LevelRun.level(2);
        PlayerController player = PlayerController.getInstance();
        PlayerManager.getInstance().addItem("cola");
        phone.tap(27, 242); // a cola: invincible past the snake and snails on the way
        assertTrue(phone.runUntil(3, player::isInvincible));

        // up onto the guided DOWN pipe (tiles 34-35) whose sensor says To=p1, mapPath=level2_sub.tmx
        assertTrue(LevelRun.holdRightUntil(phone, 10, () -> LevelRun.maxX() > 33.4f));
        // Right and jump are held together so the jump carries Max onto the pipe, and both are let
        // go once his x passes 34.3.
        player.levelStage.rightPressed();
        player.levelStage.jumpPressed();
        assertTrue(phone.runUntil(1, () -> LevelRun.maxX() > 34.3f));
        player.levelStage.jumpReleased();
        player.levelStage.rightReleased();
        assertTrue("down the pipe into the sub-map",
                phone.runUntil(6, () -> "audio/music/underground.mp3".equals(player.levelStage.getLevel().theme.music)));
        assertEquals("Max at the sub-map's p1 sensor", 3.75f, LevelRun.maxX(), 0.1f);
        assertTrue(phone.runUntil(3, () -> player.phase == PlayerController.PhaseState.PLAYING));

        // the sub-map's RIGHT pipe says To=p2,p3 back in level2.tmx
        assertTrue(LevelRun.holdRightUntil(phone, 10,
                () -> "audio/music/world1.mp3".equals(player.levelStage.getLevel().theme.music)));
        float x = LevelRun.maxX();
        assertTrue("out at p2 or p3: " + x, Math.abs(x - 47f) < 0.1f || Math.abs(x - 69f) < 0.1f);
        assertTrue(phone.runUntil(3, () -> player.phase == PlayerController.PhaseState.PLAYING));
        // The camera is checked in pixels, at 32 per world unit and within 400, so at x 47 it must
        // be near 1504.
        assertEquals("the camera shows Max where he comes out", x * 32, player.camera.position.x, 400);
    }
}
