/*
 * Runs the house-ad downloads against a local HTTP server. servePromos serves one PNG for every
 * path and points the analytics agent's online config at it. The cases check that failed downloads
 * leave no file and no map hint. They check that a good download is stored under an encoded name,
 * shown on the world map and opens store pages when tapped. They also check that no stored promo
 * file stays open. Each case joins both loader threads for up to five seconds apiece before
 * reading their results.
 */
package com.zensalix.supermaxadventure.promo;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import com.melvezo.videogame.adventure.kids.AndroidLauncher;
import com.sun.net.httpserver.HttpServer;
import com.umeng.analytics.MobclickAgent;
import com.zensalix.supermaxadventure.helpers.PlayerManager;
import com.zensalix.supermaxadventure.resource.GameStage;
import com.zensalix.supermaxadventure.resource.PromotionHint;
import com.zensalix.supermaxadventure.stage.MenuStage;
import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Base64;
import java.util.stream.Stream;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import phone.Phone;

@RunWith(RobolectricTestRunner.class)
public class HouseAdJobTest {
    /**
     * Set by servePromos, which every case calls first, and stopped after each case.
     */
    private HttpServer server;

    /** A promo server on this machine, and the online config pointing the game's house ads at it. */
    private byte[] servePromos() throws Exception {
        byte[] png = Files.readAllBytes(Paths.get("src/main/assets/atlas/blank.png"));
        // Port 0 on the loopback address lets the system pick a free port, and the base URL is
        // built from the port actually bound.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            exchange.sendResponseHeaders(200, png.length);
            exchange.getResponseBody().write(png);
            exchange.close();
        });
        server.start();
        String base = "http://127.0.0.1:" + server.getAddress().getPort();
        // active_map with iconURL drive the map icon, active_fullVer with picURL the full-version
        // picture, and pknMap and pkn are the packages their links open.
        MobclickAgent.onlineConfig.setProperty("active_map", "1");
        MobclickAgent.onlineConfig.setProperty("iconURL", base + "/hint.png");
        MobclickAgent.onlineConfig.setProperty("pknMap", "com.example.more");
        MobclickAgent.onlineConfig.setProperty("active_fullVer", "1");
        MobclickAgent.onlineConfig.setProperty("picURL", base + "/full.png");
        MobclickAgent.onlineConfig.setProperty("pkn", "com.example.full");
        return png;
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    @Test
    public void failedPromoDownloadsLeaveNoFileAndNoHint() throws Exception {
        servePromos();
        String base = "http://127.0.0.1:" + server.getAddress().getPort();
        server.removeContext("/");
        server.createContext("/", exchange -> {
            // A length of -1 sends the 404 with no body.
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
        });
        // Opening a server socket on port 0 and closing it at once gives a loopback port with
        // nothing listening, so the picture download fails to connect instead of getting a status.
        ServerSocket gone = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
        gone.close();
        MobclickAgent.onlineConfig.setProperty("picURL", "http://127.0.0.1:" + gone.getLocalPort() + "/full.png");
        MobclickAgent.onlineConfig.setProperty("iconURL", base + "/missing.png");
        Phone<AndroidLauncher> phone = Phone.start(AndroidLauncher.class);
        GameConfig.mapIconLoader.join(5000);
        GameConfig.promoPicLoader.join(5000);
        assertNull(GameConfig.mapIconLoader.asset);
        assertNull(GameConfig.getPromoPic());
        // Only names not starting with a dot are counted, so hidden files do not affect the check.
        assertArrayEquals(new String[0], phone.activity.getFilesDir().list((dir, name) -> !name.startsWith(".")));

        PlayerManager.getInstance().playDb.tutorialDone = true;
        assertTrue(phone.runUntil(8, () -> phone.stage(MenuStage.class) != null));
        phone.tap(537, 239);
        assertTrue(phone.runUntil(5, () -> phone.top() instanceof GameStage));
        assertNull(phone.top().getRoot().findActor("houseAdActor"));
    }

    @Test
    public void houseAdsAreDownloadedShownAndOpenTheirLinks() throws Exception {
        byte[] png = servePromos();
        MobclickAgent.events.clear();
        Phone<AndroidLauncher> phone = Phone.start(AndroidLauncher.class);
        GameConfig.mapIconLoader.join(5000);
        GameConfig.promoPicLoader.join(5000);
        File hint = GameConfig.mapIconLoader.asset.file();
        // The icon file is named by URL-safe Base64 without padding of the icon URL's ASCII bytes,
        // sits in the app's files directory and holds exactly the served bytes.
        assertEquals(Base64.getUrlEncoder().withoutPadding().encodeToString(
                GameConfig.mapIconUrl.getBytes(StandardCharsets.US_ASCII)), hint.getName());
        assertEquals(phone.activity.getFilesDir(), hint.getParentFile());
        assertArrayEquals(png, Files.readAllBytes(hint.toPath()));

        assertTrue(phone.runUntil(8, () -> phone.stage(MenuStage.class) != null));
        PlayerManager.getInstance().playDb.tutorialDone = true;
        phone.tap(537, 239);
        assertTrue(phone.runUntil(5, () -> phone.top() instanceof GameStage));
        // Waits for the "back" actor to leave the map's root before expecting the house-ad actor
        // there.
        assertTrue(phone.runUntil(3, () -> phone.top().getRoot().findActor("back") == null));
        assertTrue(phone.top().getRoot().findActor("houseAdActor") instanceof PromotionHint);

        phone.tap(743, 434);
        assertTrue(MobclickAgent.events.contains("HOUSEAD_PROMOTION_CLICK"));
        assertEquals("https://play.google.com/store/apps/details?id=com.example.more",
                shadowOf(phone.activity).getNextStartedActivity().getDataString());

        phone.tap(680, 150); // the world map's "fullversion" object
        assertTrue(phone.runUntil(2, () -> phone.top() instanceof RateDialog));
        phone.tap(400, 64);
        Intent full = shadowOf(phone.activity).getNextStartedActivity();
        assertEquals("market://details?id=com.example.full", full.getDataString());

        PackageInfo email = new PackageInfo();
        email.packageName = "com.android.email";
        shadowOf(phone.activity.getPackageManager()).installPackage(email);
        int gems = PlayerManager.getInstance().gameData.gems;
        // With a package named com.android.email installed in the shadow package manager, handing
        // RESULT_OK back for the full-version intent must add 10 gems.
        shadowOf(phone.activity).receiveResult(full, Activity.RESULT_OK, null);
        assertEquals(gems + 10, PlayerManager.getInstance().gameData.gems);
    }

    @Test
    public void downloadedPromosAreNotLeftOpen() throws Exception {
        servePromos();
        Phone<AndroidLauncher> phone = Phone.start(AndroidLauncher.class);
        GameConfig.mapIconLoader.join(5000);
        GameConfig.promoPicLoader.join(5000);
        assertNotNull(GameConfig.mapIconLoader.asset);
        String files = phone.activity.getFilesDir().getCanonicalPath();
        // Lists this process's open descriptors under /proc/self/fd and fails if any links into
        // the files directory. A descriptor closed between listing and reading raises IOException
        // and counts as no match.
        try (Stream<Path> fds = Files.list(Paths.get("/proc/self/fd"))) {
            assertFalse(fds.anyMatch(fd -> {
                try {
                    return Files.readSymbolicLink(fd).toString().startsWith(files);
                } catch (IOException gone) {
                    return false;
                }
            }));
        }
    }
}
