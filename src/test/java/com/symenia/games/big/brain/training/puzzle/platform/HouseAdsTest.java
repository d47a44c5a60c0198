/*
 * Serves a fixed PNG icon and a 404 page from an HTTP server bound to the loopback address. It
 * feeds house_ads JSON through Support.remoteConfig, then checks HouseAdsManager's platform and
 * activity filter, its language choice, its icon fetching and caching, the hub card, and the VIEW
 * intent the card starts. serveIcons runs before each test and stop after. iconRequests counts
 * every request to either path, which lets a test tell a cache hit from a fetch. The helper ad
 * builds one ad's JSON object from its fields.
 */
package com.symenia.games.big.brain.training.puzzle.platform;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Array;
import com.sun.net.httpserver.HttpServer;
import com.symenia.games.big.brain.training.puzzle.host.GameHost;
import com.symenia.games.big.brain.training.puzzle.host.Probe;
import com.symenia.games.big.brain.training.puzzle.host.ShadowGpu;
import com.symenia.games.big.brain.training.puzzle.screen.dailytrainingscreen.DailyTrainingScreen;
import com.zalmetec.houseads.HouseAdGO;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.Properties;
import java.util.concurrent.atomic.AtomicInteger;

import javax.imageio.ImageIO;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * House ads from AndroidLauncher: the remote config fetched at the start lists them, HouseAdsManager keeps the active
 * Android ones in the game's language, fetches their icons from a server on the loopback address and caches them, and
 * the hub shows a card per ad that opens its URL.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowGpu.class)
public class HouseAdsTest {
    /**
     * The URL the first ad opens; the icon-less ads reuse it.
     */
    private static final String URL_A = "https://games.example/alpha";

    private HttpServer server;
    /**
     * Atomic because the server's handlers increment it on their own threads while the test reads
     * it on its own thread.
     */
    private final AtomicInteger iconRequests = new AtomicInteger();
    private GameHost host;

    @Before
    public void serveIcons() throws IOException {
        // A 32 by 32 image with every pixel set to one color, encoded to PNG once so every
        // response sends the same bytes.
        BufferedImage image = new BufferedImage(32, 32, BufferedImage.TYPE_INT_ARGB);
        for (int x = 0; x < 32; x++) for (int y = 0; y < 32; y++) image.setRGB(x, y, 0xFF1565C0);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        byte[] bytes = png.toByteArray();
        // Port 0 lets the system pick a free port, which the tests read back through getAddress. A
        // backlog of 0 leaves the system default.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        // Any path under /icons/ gets the same image whatever its file name, so a.png, b.png,
        // off.png and ios.png would all succeed.
        server.createContext("/icons/", exchange -> {
            iconRequests.incrementAndGet();
            exchange.getResponseHeaders().add("Content-Type", "image/png");
            // The exact body length goes in the headers before the body is written.
            exchange.sendResponseHeaders(200, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        // Any path under /gone/ answers 404 with a short body, and it still counts as a request.
        server.createContext("/gone/", exchange -> {
            iconRequests.incrementAndGet();
            byte[] page = "not found".getBytes();
            exchange.sendResponseHeaders(404, page.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(page);
            }
        });
        server.start();
    }

    @After
    public void stop() {
        // The host is closed before the server stops. Clearing the remote values means the next
        // test starts without any.
        if (host != null) host.close();
        server.stop(0);
        Support.remoteConfig(null);
    }

    @Test
    public void remoteHouseAdsShowOnHubAndOpenTheirUrl() {
        // The base URL for icons, built from the address and port the server actually got.
        String icons = "http://" + server.getAddress().getHostString() + ":" + server.getAddress().getPort() + "/icons/";
        // Four ads are listed: an active Android one with English, Spanish and default texts; an
        // inactive Android one; an active iOS one; and an active Android one with only default
        // texts. Only the first and last should remain, in the order listed.
        String ads = "{\"ads\":["
                + ad(true, "android", icons + "a.png", "house-a", URL_A,
                        "{\"en\":\"Alpha\",\"es\":\"Alfa\",\"default\":\"Alpha\"}",
                        "{\"es\":\"Juego de letras\",\"default\":\"A word game\"}", "{\"es\":\"Jugar\",\"default\":\"Play\"}")
                + "," + ad(false, "android", icons + "off.png", "house-off", "https://games.example/off",
                        "{\"default\":\"Off\"}", "{\"default\":\"Off\"}", "{\"default\":\"Off\"}")
                + "," + ad(true, "ios", icons + "ios.png", "house-ios", "https://games.example/ios",
                        "{\"default\":\"Ios\"}", "{\"default\":\"Ios\"}", "{\"default\":\"Ios\"}")
                + "," + ad(true, "android", icons + "b.png", "house-b", "https://games.example/beta",
                        "{\"default\":\"Beta\"}", "{\"default\":\"A maze game\"}", "{\"default\":\"Get it\"}")
                + "]}";
        Properties values = new Properties();
        values.setProperty("house_ads", ads);
        Support.remoteConfig(values);
        // the game is in Spanish
        RuntimeEnvironment.getApplication().getSharedPreferences("com.symenia.games.bigbraintraining", 0).edit()
                .putString("locale", "es").commit();

        // With the locale preference set to es before the launch, the game starts in Spanish.
        host = Support.startToHub(null);
        Array<HouseAdGO> houseAds = host.game().houseAdsManager.getHouseAds();
        // Two of the four listed ads remain: the inactive one and the iOS one are dropped.
        assertEquals("active Android ads only", 2, houseAds.size);
        // The first ad has an es title, so "Alfa" is picked. The second has no es description, so
        // its default text is used.
        assertEquals("Alfa", houseAds.get(0).getTitle());
        assertEquals("A maze game", houseAds.get(1).getDescription());
        // Icons arrive after the launch, so the test waits until both ads have one.
        host.runUntil(() -> houseAds.get(0).getIcon() != null && houseAds.get(1).getIcon() != null, 10, "icons");

        // the hub as its tab opens it, now that the icons are in
        host.game().setScreen(new DailyTrainingScreen(host.game(), false, false, false));
        host.run(2);
        // The card shows its texts in upper case: "Alfa" becomes "ALFA", "Juego de letras" becomes
        // "JUEGO DE LETRAS", and "Jugar" becomes "JUGAR".
        Label title = Probe.label(Probe.root((DailyTrainingScreen) host.screen()), "ALFA");
        assertNotNull("house ad card on the hub", title);
        assertNotNull(Probe.label(Probe.root((DailyTrainingScreen) host.screen()), "JUEGO DE LETRAS"));
        assertNotNull(Probe.label(Probe.root((DailyTrainingScreen) host.screen()), "JUGAR"));

        // a browser is there to open the ad's URL
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse(URL_A));
        // Registered for this exact VIEW intent, so the package manager can resolve the ad's URL
        // to an activity.
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "com.example.browser";
        browser.activityInfo.name = "Browser";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(view, browser);
        // the hub scrolled up until the card is in view
        host.down(360, 1100);
        for (int i = 1; i <= 10; i++) host.drag(360, 1100 - 60 * i);
        host.up(360, 500);
        host.run(2);
        // The tap lands on the title label. The frame after it lets the tap be handled before the
        // started activity is read.
        host.tap(title);
        host.frame();
        // The intent the activity started, or null if the card started nothing.
        Intent opened = shadowOf(host.activity).getNextStartedActivity();
        assertNotNull("the card opened something", opened);
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals(URL_A, opened.getDataString());

        // the next launch takes the icons from the cache
        int requests = iconRequests.get();
        // At least one request per shown ad's icon, so at least 2. Retries could make it more.
        assertTrue("icons fetched over HTTP", requests >= 2);
        // Relaunching keeps the same remote values and local files, since stop has not run yet.
        host.close();
        host = Support.startToHub(null);
        Array<HouseAdGO> again = host.game().houseAdsManager.getHouseAds();
        // Waits until both ads are listed again and both have icons.
        host.runUntil(() -> again.size == 2 && again.get(0).getIcon() != null && again.get(1).getIcon() != null, 10,
                "cached icons");
        // No new request reached the server, so both icons came from the cache.
        assertEquals(requests, iconRequests.get());
    }

    /** An ad with no icon and one whose icon the server does not have are listed without one, and nothing is cached. */
    @Test
    public void adsWithoutAnIconStayListed() throws InterruptedException {
        // An icon URL under /gone/, which answers 404.
        String gone = "http://" + server.getAddress().getHostString() + ":" + server.getAddress().getPort() + "/gone/g.png";
        Properties values = new Properties();
        // The first ad is written by hand with no icon or iconToken key. The second points at the
        // 404 path with the token house-gone.
        values.setProperty("house_ads", "{\"ads\":[{\"active\":true,\"platform\":\"android\",\"url\":\"" + URL_A
                + "\",\"title\":{\"default\":\"Alpha\"}}," + ad(true, "android", gone, "house-gone", URL_A,
                "{\"default\":\"Gone\"}", "{\"default\":\"Gone\"}", "{\"default\":\"Gone\"}") + "]}");
        Support.remoteConfig(values);

        host = Support.startToHub(null);
        Array<HouseAdGO> houseAds = host.game().houseAdsManager.getHouseAds();
        // Both ads stay listed even though neither gets an icon.
        assertEquals(2, houseAds.size);
        // the icon is asked for and its answer read on libGDX's network thread, in wall time
        for (int i = 0; i < 100 && iconRequests.get() == 0; i++) Thread.sleep(50);
        Thread.sleep(500);
        // Frames let any result posted to the render thread be applied before the icons are
        // checked.
        host.run(2);
        assertNull(houseAds.get(0).getIcon());
        assertNull(houseAds.get(1).getIcon());
        assertTrue(iconRequests.get() > 0);
        // No local file named after the failed ad's token exists, so nothing was cached for it.
        assertTrue(!Gdx.files.local("house-gone.png").exists());
    }

    /** With no remote values there are no house ads and the hub shows none. */
    @Test
    public void noRemoteValuesNoCards() {
        // No remote values are set here, because stop cleared them after the previous test.
        host = Support.startToHub(null);
        assertEquals(0, host.game().houseAdsManager.getHouseAds().size);
        assertNull(Probe.label(Probe.root((DailyTrainingScreen) host.screen()), "ALPHA"));
    }

    /**
     * Pastes the values into the JSON unescaped. icon, token and url are quoted as strings, while
     * title, description and callToAction must already be JSON objects. A value containing a quote
     * would break the result.
     */
    private static String ad(boolean active, String platform, String icon, String token, String url, String title,
                             String description, String callToAction) {
        return "{\"active\":" + active + ",\"platform\":\"" + platform + "\",\"icon\":\"" + icon + "\",\"iconToken\":\""
                + token + "\",\"url\":\"" + url + "\",\"title\":" + title + ",\"description\":" + description
                + ",\"callToAction\":" + callToAction + "}";
    }
}
