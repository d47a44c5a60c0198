/*
 * Robolectric smoke test that boots the launcher through GameHost, with the GPU shadow, and checks
 * that startup goes from loading to the welcome animation.
 */
package com.symenia.games.big.brain.training.puzzle;

import com.symenia.games.big.brain.training.puzzle.host.GameHost;
import com.symenia.games.big.brain.training.puzzle.host.ShadowGpu;
import com.symenia.games.big.brain.training.puzzle.screen.LoadingScreen;
import com.symenia.games.big.brain.training.puzzle.screen.WelcomeAnimationScreen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowGpu.class)
public class StartTest {

    @Test
    public void launcherLoadsEveryAssetThenWelcomes() {
        GameHost host = new GameHost();
        assertTrue(host.screen() instanceof LoadingScreen);
        // The limit is 60 seconds of game time; past it GameHost fails with the current screen's
        // name.
        host.runUntilScreen(WelcomeAnimationScreen.class, 60);
        // A zero tolerance means every queued asset must have finished.
        assertEquals(1f, host.game().assetManager.getLoadingProgress(), 0f);
        assertEquals(5, host.game().gameParams.getCategories().size);
    }
}
