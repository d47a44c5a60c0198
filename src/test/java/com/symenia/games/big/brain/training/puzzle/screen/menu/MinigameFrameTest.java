/*
 * Exercises the Games tab, a minigame's description, the GetReady countdown and the frame shared
 * by minigames (bar, round marks, pause popup, results) through category 0, minigame 0. start
 * swaps the game's analytics and interstitial managers for recorders, so tests can check event
 * names, their parameters and how many interstitials were shown. The helpers find actors anywhere
 * on the stage by type or label text. Each test starts on the hub with the intro seen and 14
 * single minigames already counted.
 */
package com.symenia.games.big.brain.training.puzzle.screen.menu;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.I18NBundle;
import com.symenia.games.big.brain.training.puzzle.guiskin.GUISkin;
import com.symenia.games.big.brain.training.puzzle.host.GameHost;
import com.symenia.games.big.brain.training.puzzle.host.Probe;
import com.symenia.games.big.brain.training.puzzle.host.ShadowGpu;
import com.symenia.games.big.brain.training.puzzle.popup.LevelUpPopup;
import com.symenia.games.big.brain.training.puzzle.popup.NoAdsPopup;
import com.symenia.games.big.brain.training.puzzle.popup.PausePopup;
import com.symenia.games.big.brain.training.puzzle.popup.RateUsPopup;
import com.symenia.games.big.brain.training.puzzle.savedatamanager.go.MinigameSaveData;
import com.symenia.games.big.brain.training.puzzle.scene2d.ui.ShadowButton;
import com.symenia.games.big.brain.training.puzzle.screen.dailytrainingscreen.DailyTrainingScreen;
import com.symenia.games.big.brain.training.puzzle.screen.gamedescriptionscreen.GameDescriptionScreen;
import com.symenia.games.big.brain.training.puzzle.screen.gamedescriptionscreen.scene2d.MinigameIcon;
import com.symenia.games.big.brain.training.puzzle.screen.getreadyscreen.GetReadyScreen;
import com.symenia.games.big.brain.training.puzzle.screen.menuscreen.MenuScreen;
import com.symenia.games.big.brain.training.puzzle.screen.menuscreen.scene2d.MenuBarTable;
import com.symenia.games.big.brain.training.puzzle.screen.menuscreen.scene2d.MenuCategoryIcon;
import com.symenia.games.big.brain.training.puzzle.screen.menuscreen.scene2d.MinigameButton;
import com.symenia.games.big.brain.training.puzzle.screen.minigamescreen.MinigameScreen;
import com.symenia.games.big.brain.training.puzzle.screen.minigamescreen.MinigameScreenManager;
import com.symenia.games.big.brain.training.puzzle.screen.minigamescreen.PostMinigameScreen;
import com.symenia.games.big.brain.training.puzzle.screen.minigamescreen.cat0.game0.GameScreen;
import com.symenia.games.common.ads.InterstitialAdsManager;
import com.symenia.games.common.analytics.AnalyticsInterface;
import com.symenia.games.common.analytics.AnalyticsManager;
import com.zalmetec.ads.InterstitialAdsInterface;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static com.symenia.games.big.brain.training.puzzle.host.Probe.button;
import static com.symenia.games.big.brain.training.puzzle.host.Probe.get;
import static com.symenia.games.big.brain.training.puzzle.host.Probe.skin;
import static com.symenia.games.big.brain.training.puzzle.host.Probe.stage;
import static com.symenia.games.big.brain.training.puzzle.host.Probe.styledIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The Games tab, the description, the countdown and the frame every minigame shares, driven through
 * price sum (category 0, minigame 0).
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowGpu.class)
public class MinigameFrameTest {
    /**
     * The store page the rate button must open; the test registers an activity for a view intent
     * on it.
     */
    private static final String STORE = "https://play.google.com/store/apps/details?id=com.symenia.games.big.brain.training.puzzle";

    private GameHost host;
    /**
     * events and eventParams grow together, so the index lastIndexOf finds in events picks that
     * event's parameters.
     */
    private final List<String> events = new ArrayList<>();
    private final List<Map<String, Object>> eventParams = new ArrayList<>();
    /**
     * Counts showInterstitial calls on the recording interface.
     */
    private int interstitials;

    @Before
    public void start() {
        RuntimeEnvironment.getApplication().getSharedPreferences("com.symenia.games.bigbraintraining", 0).edit()
                .putBoolean("first_open", false).putInt("singleMinigamesCompleted", 14).commit();
        host = new GameHost();
        host.runUntilScreen(DailyTrainingScreen.class, 60);
        // The managers are swapped only after the hub shows, so only events and ads from then on
        // are recorded.
        host.game().analyticsManager = new AnalyticsManager(new AnalyticsInterface() {
            @Override public void sendEvent(String name, Map<String, Object> params) {
                events.add(name);
                eventParams.add(params);
            }
            @Override public void setScreenName(String screenName) { }
        });
        host.game().interstitialAdsManager = new InterstitialAdsManager(new InterstitialAdsInterface() {
            @Override public void init(String appKey, long adsInterval) { }
            @Override public void showInterstitial() { interstitials++; }
            @Override public void requestInterstitial() { }
            @Override public void setAdsInterval(long adsInterval) { }
        }, host.game().iapManager);
        // Half a second lets the hub settle with the new managers in place.
        host.run(0.5f);
    }

    @Test
    public void gameFromTheGamesTabIsPlayedToItsResultsAndRaisesTheLevelShownInMenuAndDescription() {
        openGamesTab();
        Array<MinigameButton> buttons = all(MinigameButton.class);
        // 5 categories of 5 minigames, laid out so that minigame m of category c is button c * 5 +
        // m.
        assertEquals(25, buttons.size);
        // Every button shows its minigame's name (the name label used to be built and never added).
        I18NBundle names = host.game().assetManager.getAsset("i18n/minigames", I18NBundle.class);
        for (int c = 0; c < 5; c++)
            for (int m = 0; m < 5; m++)
                assertNotNull("name of " + c + "-" + m, label(buttons.get(c * 5 + m), names.get("cat." + c + ".minigame." + m + ".name")));
        // The first button shows level 1.
        assertNotNull(label(buttons.get(0), "1"));

        host.tap(buttons.get(0));
        host.runUntilScreen(GameDescriptionScreen.class, 2);
        host.run(0.5f);
        assertNotNull(label(null, names.get("cat.0.minigame.0.description")));
        host.tap(button(host, "cat.0.play_button"));
        GetReadyScreen ready = host.runUntilScreen(GetReadyScreen.class, 2);
        GameScreen game = host.runUntilScreen(GameScreen.class, 30);
        MinigameScreenManager manager = (MinigameScreenManager) get(game, "screenManager");
        assertTrue(events.contains("minigame_begin"));

        // rounds 1-3 won, round 4 lost by a wrong answer, round 5 lost when its time runs out
        for (int r = 1; r <= 4; r++) {
            final int round = r;
            waitPlaying(manager, round);
            int valid = (Integer) get(manager, "validOption");
            // Answer buttons are numbered from 1 and validOption from 0, so a wrong tap takes the
            // next option mod 3: for validOption 2, button 1.
            host.tap((Actor) get(game, "button" + (1 + (round <= 3 ? valid : (valid + 1) % 3))));
            // The round ends in the same step as the tap.
            assertEquals(MinigameScreenManager.state_round_ended, manager.getState());
            assertEquals(true, get(game, round <= 3 ? "runMediumOkButtonAnim" : "runMediumErrorButtonAnim"));
            host.runUntil(() -> manager.getState() == MinigameScreenManager.state_round_result, 2, "result of round " + round);
            // 10 points a round won: 10, 20, 30, then still 30 after the loss.
            assertEquals(round <= 3 ? 10 * round : 30, Integer.parseInt(((Label) get(game.bar, "scoreLabel")).getText().toString()));
        }
        waitPlaying(manager, 5);
        // Up to 25 s is allowed for round 5's timer to run out.
        host.runUntil(() -> manager.getState() == MinigameScreenManager.state_round_ended, 25, "time out");
        host.runUntil(() -> manager.getState() == MinigameScreenManager.state_round_result, 2, "result of round 5");
        GUISkin skin = skin(host);
        @SuppressWarnings("unchecked") Array<Image> checks = (Array<Image>) get(game.bar, "rounds");
        String[] marks = {"round_check_ok", "round_check_ok", "round_check_ok", "round_check_cancel", "round_check_cancel"};
        for (int i = 0; i < 5; i++) assertEquals(skin.getDrawable(marks[i]), checks.get(i).getDrawable());

        PostMinigameScreen post = host.runUntilScreen(PostMinigameScreen.class, 3);
        // The parameters of the last minigame_end event.
        Map<String, Object> end = eventParams.get(events.lastIndexOf("minigame_end"));
        assertEquals("minigame_finished", end.get("end_reason"));
        assertEquals(30, end.get("score"));
        // the level rises from 1 to 2: the popup comes with the result
        host.runUntil(() -> find(LevelUpPopup.class) != null, 8, "level up popup");
        host.run(1);
        assertEquals("30", ((Label) get(post, "scoreLabel")).getText().toString());
        assertNotNull(label(null, "Very good"));
        assertNotNull(label(null, "New high score!"));
        // Back closes the level-up popup but stays on the results screen.
        host.back();
        host.runUntil(() -> find(LevelUpPopup.class) == null, 2, "level up popup closed");
        assertTrue(post == host.screen());
        host.run(1);
        // A tap at 360, 900 on the results screen leads on to the description.
        host.tap(360, 900);
        GameDescriptionScreen description = host.runUntilScreen(GameDescriptionScreen.class, 2);
        assertEquals(2, interstitials); // the Games tab's and the one after a single game

        // the description shows level 2 and the scores; this was the 15th single game, so it asks for a rating
        host.run(1);
        assertNotNull(find(RateUsPopup.class));
        // The view intent gets an activity registered in the package manager, so the rate button
        // has a store to open.
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse(STORE));
        ResolveInfo store = new ResolveInfo();
        store.activityInfo = new ActivityInfo();
        store.activityInfo.packageName = "com.android.vending";
        store.activityInfo.name = "Store";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(view, store);
        host.tap(buttonWithLabel(ShadowButton.class, "rate_us_ok"));
        host.run(1);
        assertTrue(host.game().saveDataManager.getAppRated());
        // The activity started holds the store page as its data.
        assertEquals(STORE, shadowOf(host.activity).getNextStartedActivity().getDataString());
        assertNull(find(RateUsPopup.class));
        // The minigame icon's star table shows level 2.
        assertNotNull(label((Group) get(find(MinigameIcon.class), "starTable"), "2"));
        // Two labels read 30 on the description.
        assertEquals(2, labels(null, "30").size);
        assertTrue(description == host.screen());

        host.back();
        host.runUntilScreen(MenuScreen.class, 2);
        host.run(0.5f);
        assertNotNull(label(all(MinigameButton.class).get(0), "2"));
        // the category ring counts one of its 5 x 10 levels done
        assertEquals(1 / 50f, (Float) get(all(MenuCategoryIcon.class).first(), "progress"), 1e-6f);
        assertEquals(2, interstitials);
    }

    @Test
    public void pausePopupPausesResumesReplaysAndGoesHome() {
        MinigameSaveData save = host.game().saveDataManager.getMinigameSaveData(0, 0);
        // Level 3 is saved before the description is built, so the game starts at that level and
        // minigame_begin reports it.
        save.setLevel(3);
        host.game().saveDataManager.saveMinigame(save, 0, 0);
        host.game().setScreen(new GameDescriptionScreen(host.game(), 0, 0, false));
        host.run(0.5f);
        host.tap(button(host, "cat.0.play_button"));
        GameScreen game = host.runUntilScreen(GameScreen.class, 30);
        MinigameScreenManager manager = (MinigameScreenManager) get(game, "screenManager");
        assertEquals(3, (int) get(game, "level"));
        assertEquals(3, eventParams.get(events.lastIndexOf("minigame_begin")).get("minigame_level"));
        waitPlaying(manager, 1);

        // the bar's pause button freezes the round timer until the popup's play button
        host.tap(pauseButton(game));
        host.run(0.5f);
        assertEquals(MinigameScreenManager.state_pause, manager.getState());
        assertNotNull(find(PausePopup.class));
        // The round timer is read while paused and must be unchanged 3 s later.
        float time = (Float) get(manager, "time");
        host.run(3);
        assertEquals(time, (Float) get(manager, "time"), 0f);
        // The tutorial button leaves the game paused.
        host.tap(button(host, "cat.0.tutorial_button_big"));
        host.run(0.5f);
        assertEquals(MinigameScreenManager.state_pause, manager.getState());
        host.tap(button(host, "cat.0.popup_play_button"));
        host.run(1);
        assertNull(find(PausePopup.class));
        assertEquals(MinigameScreenManager.state_playing, manager.getState());
        // After resuming, the timer has counted down below its paused value.
        assertTrue((Float) get(manager, "time") < time);

        // the back key pauses and resumes too
        host.back();
        host.run(1);
        assertEquals(MinigameScreenManager.state_pause, manager.getState());
        host.back();
        host.run(1);
        assertNull(find(PausePopup.class));
        assertEquals(MinigameScreenManager.state_playing, manager.getState());

        // replay starts the countdown again, home goes back to the description
        host.tap(pauseButton(game));
        host.run(0.5f);
        // Replay logs minigame_end with replay_button_pressed and starts the countdown on a new
        // game screen.
        host.tap(button(host, "cat.0.replay_button"));
        host.runUntilScreen(GetReadyScreen.class, 1);
        assertEquals("replay_button_pressed", eventParams.get(events.lastIndexOf("minigame_end")).get("end_reason"));
        GameScreen again = host.runUntilScreen(GameScreen.class, 30);
        assertTrue(again != game);
        waitPlaying((MinigameScreenManager) get(again, "screenManager"), 1);
        host.tap(pauseButton(again));
        host.run(0.5f);
        // Home logs minigame_end with back_button_pressed and goes back to the description.
        host.tap(button(host, "cat.0.home_button"));
        host.runUntilScreen(GameDescriptionScreen.class, 1);
        assertEquals("back_button_pressed", eventParams.get(events.lastIndexOf("minigame_end")).get("end_reason"));
        // Leaving early keeps level 3 and records no play.
        assertEquals(3, host.game().saveDataManager.getMinigameSaveData(0, 0).getLevel());
        assertEquals(0, host.game().minigameSaveManager.getMinigameStats(0, 0).getTotalPlays());
    }

    @Test
    public void menuKeepsItsScrollAndDescriptionOpensNoAdsAndCountdownBacksOut() {
        openGamesTab();
        // Opening the Games tab shows one interstitial.
        assertEquals(1, interstitials);
        ScrollPane scroll = find(ScrollPane.class);
        // The drag must scroll the menu past its top.
        host.drag(scroll, 360, 200);
        host.run(2);
        float scrolled = scroll.getScrollY();
        assertTrue(scrolled > 0);
        MinigameButton visible = null;
        // Keeps the last button whose centre lies between y 300 and 1100, one on screen after the
        // scroll.
        for (MinigameButton b : all(MinigameButton.class)) {
            float y = GameHost.centre(b).y;
            if (y > 300 && y < 1100) visible = b;
        }
        host.tap(visible);
        host.runUntilScreen(GameDescriptionScreen.class, 2);
        host.back();
        host.runUntilScreen(MenuScreen.class, 2);
        // The menu built again is back at the same scroll, within 1 px.
        assertEquals(scrolled, find(ScrollPane.class).getScrollY(), 1f);
        // Going to the description and back shows no further interstitial.
        assertEquals(1, interstitials);

        // no-ads opens its popup (the purchase itself: platform.PurchasesTest)
        host.game().setScreen(new GameDescriptionScreen(host.game(), 0, 0, false));
        host.run(0.5f);
        host.tap(button(host, "cat.0.noads_button"));
        host.run(1);
        assertNotNull(find(NoAdsPopup.class));
        host.back();
        host.run(1);
        assertNull(find(NoAdsPopup.class));
        assertTrue(host.screen() instanceof GameDescriptionScreen);

        // the countdown shows 3, 2, 1 while the assets load; back returns to the description
        host.tap(button(host, "cat.0.play_button"));
        host.runUntilScreen(GetReadyScreen.class, 1);
        I18NBundle ready = host.game().assetManager.getAsset("i18n/getreadyscreen", I18NBundle.class);
        // The three marks are awaited in turn, each within 2 s.
        for (String mark : new String[] {"mark3", "mark2", "mark1"})
            host.runUntil(() -> label(null, ready.get(mark)) != null, 2, mark);
        // Backing out of the countdown returns to the description, and 5 s more confirm the game
        // does not start later.
        host.back();
        host.runUntilScreen(GameDescriptionScreen.class, 1);
        host.run(5);
        assertTrue(host.screen() instanceof GameDescriptionScreen);
        host.back();
        host.runUntilScreen(MenuScreen.class, 2);
    }

    // --- helpers ---

    private void openGamesTab() {
        // The tab is tapped through the menu bar's gamesButton field.
        host.tap((Actor) get(find(MenuBarTable.class), "gamesButton"));
        host.runUntilScreen(MenuScreen.class, 2);
        host.run(0.5f);
    }

    private void waitPlaying(MinigameScreenManager manager, int round) {
        host.runUntil(() -> manager.getState() == MinigameScreenManager.state_playing, 10, "round " + round);
        host.run(0.5f); // the answer buttons end their slide
        // The manager must be on the expected round once it is playing.
        assertEquals(round, (int) get(manager, "currRound"));
    }

    private Button pauseButton(MinigameScreen game) {
        Button b = styledIn(game.bar, skin(host).get("pause", Button.ButtonStyle.class));
        // A missing pause button fails here with a message, instead of a tap on null.
        if (b == null) throw new AssertionError("no pause button");
        return b;
    }

    private <T extends Group> T buttonWithLabel(Class<T> type, String settingsKey) {
        // The button text is looked up in the settings screen's bundle, and the first button of
        // the type holding a label with that text is returned.
        String text = host.game().assetManager.getAsset("i18n/settingsscreen", I18NBundle.class).get(settingsKey);
        for (T b : all(type)) if (label(b, text) != null) return b;
        throw new AssertionError("no button " + settingsKey);
    }

    private <T extends Actor> Array<T> all(Class<T> type) {
        // Searches the whole stage tree for actors of the type.
        return Probe.find(stage(host).getRoot(), type, a -> true);
    }

    private <T extends Actor> T find(Class<T> type) {
        Array<T> found = all(type);
        // Returns null when none is found, which callers assert on.
        return found.size == 0 ? null : found.first();
    }

    private Array<Label> labels(Group within, String text) {
        // A null group means the whole stage.
        return Probe.find(within == null ? stage(host).getRoot() : within, Label.class, l -> l.getText().toString().equals(text));
    }

    private Label label(Group within, String text) {
        // A null group means the whole stage.
        return Probe.label(within == null ? stage(host).getRoot() : within, text);
    }
}
