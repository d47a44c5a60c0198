package com.symenia.games.big.brain.training.puzzle.screen.daily;

import android.content.Intent;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Array;
import com.sun.net.httpserver.HttpServer;
import com.symenia.games.big.brain.training.puzzle.guiskin.GUISkin;
import com.symenia.games.big.brain.training.puzzle.host.GameHost;
import com.symenia.games.big.brain.training.puzzle.host.ShadowGpu;
import com.symenia.games.big.brain.training.puzzle.screen.dailytrainingscreen.DailyTrainingScreen;
import com.symenia.games.big.brain.training.puzzle.screen.menuscreen.MenuScreen;
import com.zalmetec.houseads.HouseAdGO;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.nio.file.Files;

import javax.imageio.ImageIO;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * The hub's house-ad cards: ads come through the remote config stand-in with their icons served over HTTP on
 * 127.0.0.1; once an ad has its icon, a card follows every second training button and a tap opens its URL.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowGpu.class)
public class HouseAdCardsTest {
    private HttpServer server;
    private GameHost host;

    @After
    public void stop() {
        if (host != null) host.close();
        if (server != null) server.stop(0);
        System.clearProperty("remoteconfig.file");
    }

    @Test
    public void cardsShowTheAdsThatHaveTheirIcons() throws Exception {
        BufferedImage image = new BufferedImage(16, 16, BufferedImage.TYPE_INT_ARGB);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/icon.png", exchange -> {
            exchange.sendResponseHeaders(200, png.size());
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(png.toByteArray());
            }
        });
        server.start();
        String icon = "http://127.0.0.1:" + server.getAddress().getPort() + "/icon.png";
        String ad = "{\"active\":true,\"platform\":\"android\",\"icon\":\"" + icon + "\",\"iconToken\":\"%s\",\"url\":\"%s\","
                + "\"title\":{\"default\":\"%s\"},\"description\":{\"default\":\"Train more\"},\"callToAction\":{\"default\":\"Get\"}}";
        String json = "{\"ads\":[" + String.format(ad, "ad1", "https://example.org/one", "First game") + ","
                + String.format(ad, "ad2", "https://example.org/two", "Second game") + ","
                // for iOS only: left out
                + String.format(ad, "ad3", "https://example.org/three", "Third game").replace("android", "ios") + "]}";
        File config = File.createTempFile("remoteconfig", ".properties");
        config.deleteOnExit();
        java.util.Properties values = new java.util.Properties();
        values.setProperty("house_ads", json);
        try (OutputStream out = Files.newOutputStream(config.toPath())) {
            values.store(out, null);
        }
        System.setProperty("remoteconfig.file", config.getAbsolutePath());
        RuntimeEnvironment.getApplication().getSharedPreferences("com.symenia.games.bigbraintraining", 0).edit()
                .putBoolean("first_open", false).commit();

        host = new GameHost();
        host.runUntilScreen(DailyTrainingScreen.class, 90);
        Array<HouseAdGO> ads = host.game().houseAdsManager.getHouseAds();
        assertEquals(2, ads.size);
        host.runUntil(() -> {
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            return ads.get(0).getIcon() != null && ads.get(1).getIcon() != null;
        }, 30, "icons fetched");

        // the hub built again (through the menu bar's tabs) shows one card after the 2nd training button; with
        // three trainings there is no room for the second ad
        host.frame();
        host.tap(tab("games"));
        host.runUntilScreen(MenuScreen.class, 5);
        host.tap(tab("training"));
        host.runUntilScreen(DailyTrainingScreen.class, 5);
        host.frame();
        Array<Table> cards = find(stage().getRoot(), Table.class, t -> t.getBackground() == skin().getDrawable("training_button_shadow")
                && t.getClass() == Table.class);
        assertEquals(1, cards.size);
        Array<Label> texts = find(cards.first(), Label.class, l -> true);
        assertEquals("FIRST GAME", texts.get(0).getText().toString());
        assertEquals("TRAIN MORE", texts.get(1).getText().toString());
        assertEquals("GET", texts.get(2).getText().toString());
        Group column = cards.first().getParent();
        assertEquals(column.getChildren().indexOf(cards.first(), true) - 1, column.getChildren().indexOf(trainingButton(1), true));

        // a browser on the device for the ad's link
        android.content.pm.ResolveInfo browser = new android.content.pm.ResolveInfo();
        browser.activityInfo = new android.content.pm.ActivityInfo();
        browser.activityInfo.packageName = "org.example.browser";
        browser.activityInfo.name = "Browser";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_VIEW, android.net.Uri.parse("https://example.org/one")), browser);
        host.tap(shown(cards.first()));
        host.frame();
        Intent opened = shadowOf(host.activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals("https://example.org/one", opened.getDataString());
    }

    private Actor trainingButton(int index) {
        return find(stage().getRoot(), com.symenia.games.big.brain.training.puzzle.screen.dailytrainingscreen.scene2d.TrainingButton.class,
                b -> true).get(index);
    }

    private Button tab(String style) {
        return find(stage().getRoot(), Button.class, b -> b.getStyle() == skin().get(style, Button.ButtonStyle.class)).first();
    }

    private Stage stage() {
        return get(get(host.screen(), "renderManager"), "hudStage");
    }

    private GUISkin skin() {
        return host.game().assetManager.getAsset("atlas/gui.json", GUISkin.class);
    }

    /** Scrolls the hub's scroll pane to show the actor; returns it. */
    private <T extends Actor> T shown(T actor) {
        for (Actor a = actor.getParent(); a != null; a = a.getParent()) {
            if (a instanceof com.badlogic.gdx.scenes.scene2d.ui.ScrollPane) {
                com.badlogic.gdx.scenes.scene2d.ui.ScrollPane pane = (com.badlogic.gdx.scenes.scene2d.ui.ScrollPane) a;
                pane.layout();
                com.badlogic.gdx.math.Vector2 v = actor.localToAscendantCoordinates(pane.getActor(), new com.badlogic.gdx.math.Vector2());
                pane.scrollTo(v.x, v.y, actor.getWidth(), actor.getHeight(), true, true);
                pane.updateVisualScroll();
                host.frame();
            }
        }
        return actor;
    }

    private static <T extends Actor> Array<T> find(Group root, Class<T> type, java.util.function.Predicate<T> which) {
        Array<T> found = new Array<T>();
        for (Actor child : root.getChildren()) {
            if (type.isInstance(child) && which.test(type.cast(child))) found.add(type.cast(child));
            if (child instanceof Group) found.addAll(find((Group) child, type, which));
        }
        return found;
    }

    @SuppressWarnings("unchecked")
    private static <T> T get(Object o, String name) {
        for (Class<?> c = o.getClass(); c != null; c = c.getSuperclass()) {
            try {
                Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                return (T) f.get(o);
            } catch (NoSuchFieldException e) {
                // look in the superclass
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
        throw new IllegalArgumentException(o.getClass() + " has no field " + name);
    }
}
