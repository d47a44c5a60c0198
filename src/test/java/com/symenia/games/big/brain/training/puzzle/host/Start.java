package com.symenia.games.big.brain.training.puzzle.host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The start (no test): runs AndroidLauncher under Robolectric for -Dstart.seconds of game time (default 30),
 * printing each screen it reaches. Run it with the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowGpu.class)
public class Start {
    @Test
    public void start() {
        GameHost host = new GameHost();
        host.run(Float.parseFloat(System.getProperty("start.seconds", "30")));
        System.out.println("ran " + System.getProperty("start.seconds", "30") + " s of game time; last screen: "
                + host.screen().getClass().getSimpleName());
        host.close();
    }
}
