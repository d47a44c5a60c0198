package com.symenia.games.big.brain.training.puzzle.platform;

import com.android.vending.billing.LocalBillingService;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.symenia.games.big.brain.training.puzzle.host.GameHost;
import com.symenia.games.big.brain.training.puzzle.host.Probe;
import com.symenia.games.big.brain.training.puzzle.screen.dailytrainingscreen.DailyTrainingScreen;
import com.symenia.games.big.brain.training.puzzle.screen.getreadyscreen.GetReadyScreen;
import com.symenia.games.big.brain.training.puzzle.screen.minigamescreen.PostMinigameScreen;

import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.IOException;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Properties;

/** What the platform tests share: starting the app past the intro, remote config values, a game alone and the tabs. */
final class Support {
    private Support() {
    }

    /** Starts the app (intro already seen) with the given store, and runs it to the hub. */
    static GameHost startToHub(LocalBillingService store) {
        RuntimeEnvironment.getApplication().getSharedPreferences("com.symenia.games.bigbraintraining", 0).edit()
                .putBoolean("first_open", false).commit();
        GameHost host = store == null ? new GameHost() : new GameHost(store);
        host.runUntilScreen(DailyTrainingScreen.class, 60);
        return host;
    }

    /** The values the next remote config fetch gets; null makes fetches fail, as with no network. */
    static void remoteConfig(Properties values) {
        if (values == null) {
            System.clearProperty(FirebaseRemoteConfig.FILE_PROPERTY);
            return;
        }
        try {
            File file = File.createTempFile("remoteconfig", ".properties");
            file.deleteOnExit();
            try (Writer out = Files.newBufferedWriter(file.toPath(), StandardCharsets.UTF_8)) {
                values.store(out, "remote config values of a test");
            }
            System.setProperty(FirebaseRemoteConfig.FILE_PROPERTY, file.getPath());
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Plays one minigame alone, as its description screen's play button starts it, letting every round time out. */
    static PostMinigameScreen playAlone(GameHost host, int category, int minigame) {
        host.game().setScreen(new GetReadyScreen(host.game(), category, minigame, -1));
        return host.runUntilScreen(PostMinigameScreen.class, 300);
    }

    /** Taps a tab of the menu bar of the screen shown, once the screen has come in. */
    static void tab(GameHost host, String button) {
        host.run(2);
        host.tap((Actor) Probe.get(Probe.get(host.screen(), "menuBarTable"), button));
    }
}
