/*
 * Launches the game once and drives it through a single minigame, a whole daily training, the
 * rate-us popup and a language change, checking the analytics events that FirebaseAnalytics logged
 * along the way. The log is cleared once, before the launch, so events pile up across the steps;
 * later checks count earlier events too. For example, the training's minigame_begin list also
 * holds the single game's event. The helpers all, only, keys and params all read the shared
 * firebase field: all filters the log by event name, only requires exactly one match, and keys and
 * params build sorted key sets so that expected and actual parameter names compare as whole sets.
 */
package com.symenia.games.big.brain.training.puzzle.platform;

import android.os.Bundle;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.symenia.games.big.brain.training.puzzle.host.GameHost;
import com.symenia.games.big.brain.training.puzzle.host.Probe;
import com.symenia.games.big.brain.training.puzzle.host.ShadowGpu;
import com.symenia.games.big.brain.training.puzzle.savedatamanager.dailytraining.go.TrainingGameSaveGO;
import com.symenia.games.big.brain.training.puzzle.savedatamanager.dailytraining.go.TrainingSaveGO;
import com.symenia.games.big.brain.training.puzzle.scene2d.ui.ShadowButton;
import com.symenia.games.big.brain.training.puzzle.screen.dailytrainingbeginscreen.DailyTrainingBeginScreen;
import com.symenia.games.big.brain.training.puzzle.screen.dailytrainingscreen.DailyTrainingScreen;
import com.symenia.games.big.brain.training.puzzle.screen.dailytrainingstatescreen.DailyTrainingStateScreen;
import com.symenia.games.big.brain.training.puzzle.screen.gamedescriptionscreen.GameDescriptionScreen;
import com.symenia.games.big.brain.training.puzzle.screen.minigamescreen.PostMinigameScreen;
import com.symenia.games.big.brain.training.puzzle.screen.settingsscreen.SettingsScreen;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Every event the game sends, from AndroidLauncher through FirebaseAnalyticsManager to the Firebase stand-in, with its
 * parameters: the session start, a single minigame, a whole training, the rate-us answer and a language change.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowGpu.class)
public class AnalyticsTest {

    /**
     * The running game, kept in a field so that stop can close it even when an assertion fails
     * partway through.
     */
    private GameHost host;
    /**
     * The analytics instance whose logged events every helper reads.
     */
    private FirebaseAnalytics firebase;

    @After
    public void stop() {
        // Null when the test failed before startToHub returned.
        if (host != null) host.close();
    }

    @Test
    public void eventsArriveWithTheirParameters() {
        // the 15th single game asks for a rating
        RuntimeEnvironment.getApplication().getSharedPreferences("com.symenia.games.bigbraintraining", 0).edit()
                .putInt("singleMinigamesCompleted", 14).commit();
        // Clearing the log before the launch means every count made by only and all starts from
        // this launch's first event.
        firebase = FirebaseAnalytics.getInstance(RuntimeEnvironment.getApplication());
        firebase.clearLoggedEvents();
        // By the time the hub is reached, the session start must already be in the log.
        host = Support.startToHub(null);
        Bundle start = only("zalmetec_session_start");
        // Called with no arguments, params gives only the three common keys, so the session start
        // carries nothing of its own.
        assertEquals(params(), keys(start));
        String session = start.getString("session_id");
        // The session id is the instance id, a hyphen, then more text: an instance id of "abc"
        // gives "abc-…".
        assertTrue(session.startsWith(start.getString("instance_id") + "-"));

        // a single minigame, every round timed out
        Support.playAlone(host, 0, 0);
        // Only one minigame_begin exists at this point, because this is the launch's first game.
        Bundle begin = only("minigame_begin");
        assertEquals(params("category", "minigame", "minigame_level", "minigame_session_id"), keys(begin));
        assertEquals(session, begin.getString("session_id"));
        assertEquals(0, begin.getInt("category"));
        assertEquals(1, begin.getInt("minigame_level"));
        Bundle end = only("minigame_end");
        assertEquals(params("category", "minigame", "minigame_level", "minigame_session_id", "end_reason", "score"),
                keys(end));
        // Because every round timed out, the end reason is the normal finish and the score is 0.
        assertEquals("minigame_finished", end.getString("end_reason"));
        assertEquals(0, end.getInt("score"));
        // The shared minigame_session_id is what pairs this begin with this end.
        assertEquals(begin.getLong("minigame_session_id"), end.getLong("minigame_session_id"));

        // back on the description screen the rate-us popup asks; "later"
        host.back();
        GameDescriptionScreen description = host.runUntilScreen(GameDescriptionScreen.class, 10);
        host.run(2);
        // The popup is here because the counter stood at 14, which makes this single game the
        // 15th.
        Group popup = Probe.get(description, "rateUsPopup");
        // All ShadowButtons in the popup are taken in order, and index 1 is the one that answers
        // "later". Reordering the popup's buttons changes which answer is sent.
        host.tap(Probe.find(popup, ShadowButton.class, b -> true).get(1));
        assertEquals("later", only("rate_us").getString("response"));

        // the whole of training 0, through its state and begin screens' play buttons
        // today's training made of calculation games, whose rounds time out
        TrainingSaveGO training = host.game().dailyTrainingSaveManager.getTodayTraining(0);
        for (int i = 0; i < training.getGames().size; i++) {
            TrainingGameSaveGO entry = training.getGames().get(i);
            // Each entry becomes category 0, minigame i, at the level the save data holds for that
            // minigame.
            entry.setCategoryId(0);
            entry.setMinigameId(i);
            entry.setLevel(host.game().saveDataManager.getMinigameSaveData(0, i).getLevel());
        }
        host.game().dailyTrainingSaveManager.saveTraining(training);
        host.game().setScreen(new DailyTrainingStateScreen(host.game(), 0, false));
        // Each pass plays one game: play on the state screen, play on the begin screen, wait for
        // the results, then back. A training of N games takes N passes.
        for (int i = 0; i < training.getGames().size; i++) {
            tapPlay(DailyTrainingStateScreen.class);
            tapPlay(DailyTrainingBeginScreen.class);
            host.runUntilScreen(PostMinigameScreen.class, 300);
            host.back();
        }
        host.runUntilScreen(DailyTrainingStateScreen.class, 10);
        // Exactly one training_begin is expected for the whole training, not one per game.
        Bundle trainingBegin = only("training_begin");
        assertEquals(params("training_id", "training_session_id"), keys(trainingBegin));
        assertEquals(0, trainingBegin.getInt("training_id"));
        assertEquals(training.getSessionId(), trainingBegin.getLong("training_session_id"));
        List<Bundle> trainingGames = all("minigame_begin");
        // The count is one for the single game plus one per training game: a three-game training
        // gives 4.
        assertEquals(1 + training.getGames().size, trainingGames.size());
        // Index 0 is the single game's begin, so index 1 is the first training game, which also
        // carries the training's session id.
        assertEquals(training.getSessionId(), trainingGames.get(1).getLong("training_session_id"));
        Bundle trainingEnd = only("training_end");
        assertEquals(params("training_id", "training_session_id", "score"), keys(trainingEnd));
        assertEquals(training.getSessionId(), trainingEnd.getLong("training_session_id"));
        // Every round of every training game timed out, so the training scores 0.
        assertEquals(0, trainingEnd.getInt("score"));

        // the settings tab's language button, from the hub
        host.run(2);
        // Going back from the state screen leads to the hub, where the settings tab can be
        // reached.
        host.back();
        host.runUntilScreen(DailyTrainingScreen.class, 10);
        Support.tab(host, "settingsButton");
        SettingsScreen settings = host.runUntilScreen(SettingsScreen.class, 5);
        host.run(2);
        host.tap((Actor) Probe.get(settings, "languageButton"));
        // Exactly one change_language event is expected, reporting "es" as the language that was
        // picked.
        assertEquals("es", only("change_language").getString("language"));
    }

    /** Taps the training's play button on the screen of that type once it has come in. */
    private void tapPlay(Class<? extends com.symenia.games.big.brain.training.puzzle.screen.Screen> type) {
        // Both the state screen and the begin screen find their play button by the same key,
        // tr.0.play_button.
        host.runUntilScreen(type, 10);
        host.run(2);
        host.tap(Probe.button(host, "tr.0.play_button"));
    }

    /**
     * Keeps the log's order and returns an empty list when no event has that name.
     */
    private List<Bundle> all(String name) {
        List<Bundle> found = new ArrayList<>();
        for (FirebaseAnalytics.LoggedEvent e : firebase.getLoggedEvents()) {
            if (e.name.equals(name)) found.add(e.params);
        }
        return found;
    }

    /**
     * Fails with a message naming the event when it was logged zero times or more than once.
     */
    private Bundle only(String name) {
        List<Bundle> found = all(name);
        assertEquals(name + " events", 1, found.size());
        return found.get(0);
    }

    /**
     * A TreeSet keeps the keys sorted, so a failed comparison prints both sets in a readable
     * order.
     */
    private static Set<String> keys(Bundle bundle) {
        return new TreeSet<>(bundle.keySet());
    }

    /** The event's own parameters and the three FirebaseAnalyticsManager adds to every event. */
    private static Set<String> params(String... own) {
        // Duplicate names between the event's own keys and the common ones collapse into one
        // entry.
        Set<String> all = new TreeSet<>(Arrays.asList(own));
        all.addAll(Arrays.asList("instance_id", "session_id", "date"));
        return all;
    }
}
