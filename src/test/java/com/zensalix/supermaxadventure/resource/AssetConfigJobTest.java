/*
 * Checks that a French device reads its strings from expansion files. The test copies every asset
 * into the app's OBB directory, appends a French section to StringConfig and starts the app. It
 * then expects French values for the keys given, default values for the rest, and the same object
 * each time one texture, animation or font is asked for twice.
 */
package com.zensalix.supermaxadventure.resource;

import static org.junit.Assert.*;

import android.os.Environment;
import com.melvezo.videogame.adventure.kids.AndroidLauncher;
import com.zensalix.supermaxadventure.helpers.GameServicesProxy;
import com.zensalix.supermaxadventure.stage.MenuStage;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardOpenOption;
import java.util.stream.Stream;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowEnvironment;
import phone.Phone;

@RunWith(RobolectricTestRunner.class)
public class AssetConfigJobTest {

    /** The game's assets as an expansion (OBB) file set, with a French section added to the strings. */
    private static File installExpansionFiles() throws Exception {
        // The OBB directory is on external storage, so a mounted external dir is set up before
        // getObbDir is called.
        ShadowEnvironment.addExternalDir("sdcard");
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        File obb = RuntimeEnvironment.getApplication().getObbDir();
        Path assets = Paths.get("src/main/assets");
        try (Stream<Path> files = Files.walk(assets)) {
            // Copies each regular file under src/main/assets to the same relative path under the
            // OBB directory, creating folders as needed.
            for (Path file : (Iterable<Path>) files.filter(Files::isRegularFile)::iterator) {
                Path target = obb.toPath().resolve(assets.relativize(file).toString());
                Files.createDirectories(target.getParent());
                Files.copy(file, target);
            }
        }
        // APPEND puts a section headed @fr at the end of the copied StringConfig instead of
        // replacing it.
        Files.write(obb.toPath().resolve("StringConfig"), ("@fr\nnoti_life_full=Tes vies sont pleines !\n"
                + "rateURL=com.melvezo.videogame.adventure.kids&referrer=utm_source=game\n")
                .getBytes(StandardCharsets.UTF_8), StandardOpenOption.APPEND);
        return obb;
    }

    @Test
    @Config(qualifiers = "fr")
    public void frenchPhoneReadsItsStringsFromTheExpansionFilesFallingBackToDefault() throws Exception {
        File obb = installExpansionFiles();
        Phone<AndroidLauncher> phone = Phone.start(AndroidLauncher.class);
        assertTrue(phone.runUntil(8, () -> phone.stage(MenuStage.class) != null));

        assertEquals(new File(obb, "StringConfig").getAbsolutePath(),
                GameServicesProxy.getInstance().getFile("StringConfig").file().getAbsolutePath());
        assertEquals("Tes vies sont pleines !", StringResource.noti_life_full);
        // The rateURL line holds two more equals signs, and the whole tail after the first one is
        // expected back, so only the first splits key from value.
        assertEquals("com.melvezo.videogame.adventure.kids&referrer=utm_source=game", StringResource.rateURL);
        assertEquals("Long time no see! Max is waiting for you.", StringResource.noti_longtimenosee);
        assertEquals("atlas:game.ratebg", TexturePath.ratebg);
        assertEquals("atlas:anim.maxBlink;speed:0.1;mode:LOOP", AnimationPath.maxBlink);

        NewAssetsManager assets = NewAssetsManager.getInstance();
        // assertSame rather than assertEquals: each second lookup must return the very object the
        // first one gave.
        assertSame(assets.getTextureRegion(TexturePath.ratebg), assets.getTextureRegion(TexturePath.ratebg));
        assertSame(assets.getAnimation(AnimationPath.maxBlink), assets.getAnimation(AnimationPath.maxBlink));
        assertSame(assets.getFont("font/font.fnt"), assets.getFont("font/font.fnt"));
    }
}
