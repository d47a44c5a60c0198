/*
 * Plays the first launch of a fresh GameHost. The welcome animation must run with its music and in
 * the skeleton skin named for the language, and the first-open flag must be cleared once Intro1
 * shows. Intro4's play button then starts the hub only when pressed and released over it. A second
 * host, built after the language is set to "es", checks that a later launch plays the welcome in
 * that skin and then goes to the hub rather than the intro.
 */
package com.symenia.games.big.brain.training.puzzle.screen.intro;

import com.badlogic.gdx.audio.Music;
import com.esotericsoftware.spine.Skeleton;
import com.esotericsoftware.spine.attachments.RegionAttachment;
import com.symenia.games.big.brain.training.puzzle.host.GameHost;
import com.symenia.games.big.brain.training.puzzle.host.ShadowGpu;
import com.symenia.games.big.brain.training.puzzle.screen.Intro1AnimationScreen;
import com.symenia.games.big.brain.training.puzzle.screen.Intro4AnimationScreen;
import com.symenia.games.big.brain.training.puzzle.screen.WelcomeAnimationScreen;
import com.symenia.games.big.brain.training.puzzle.screen.dailytrainingscreen.DailyTrainingScreen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static com.symenia.games.big.brain.training.puzzle.host.Probe.get;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowGpu.class)
public class IntroTest {
    /** Centre of Intro4's play button in screen pixels: its bounding box, scaled 0.67 about the skeleton at 360, 640. */
    private static final float PLAY_X = 360, PLAY_Y = GameHost.HEIGHT - 265;

    private static String buttonArt(Intro4AnimationScreen screen) {
        // Reads the path of the region attachment in the skeleton's "button" slot, which the test
        // expects to switch between "button_down" and "button_up".
        return ((RegionAttachment) ((Skeleton) get(screen, "skeleton")).findSlot("button").getAttachment()).getPath();
    }

    /** The welcome animation plays with its music, in the skin of the current language. */
    private static void checkWelcome(GameHost host, String language) {
        WelcomeAnimationScreen welcome = host.runUntilScreen(WelcomeAnimationScreen.class, 60);
        // Half a second lets the animation and its music get going before they are checked.
        host.run(0.5f);
        assertEquals(language, ((Skeleton) get(welcome, "skeleton")).getSkin().getName());
        assertTrue(((Music) get(welcome, "music")).isPlaying());
    }

    @Test
    public void firstLaunchPlaysTheIntroThenPlayOpensTheHub_laterLaunchesSkipIt() {
        GameHost host = new GameHost();
        checkWelcome(host, "en");
        assertTrue(host.game().assetManager.getFirstOpen());
        host.runUntilScreen(Intro1AnimationScreen.class, 20);
        assertFalse(host.game().assetManager.getFirstOpen());
        Intro4AnimationScreen intro4 = host.runUntilScreen(Intro4AnimationScreen.class, 60);
        // Ten seconds let Intro4's animation run before any input.
        host.run(10);

        // A tap well below the button, at y 300, must leave Intro4 showing.
        host.tap(PLAY_X, 300);
        assertTrue(host.screen() instanceof Intro4AnimationScreen);

        host.down(PLAY_X, PLAY_Y);
        assertEquals("button_down", buttonArt(intro4));
        // Dragging off the button while it is pressed returns its art to up.
        host.drag(PLAY_X, 300);
        assertEquals("button_up", buttonArt(intro4));
        host.drag(PLAY_X, PLAY_Y);
        // Coming back over the button and releasing it opens the hub.
        host.up(PLAY_X, PLAY_Y);
        assertTrue(host.screen() instanceof DailyTrainingScreen);
        host.close();

        // The language is set before the second host is built.
        host.game().assetManager.setLanguage("es");
        GameHost again = new GameHost();
        checkWelcome(again, "es");
        // The wait accepts either screen, so the assertion after it fails plainly if the intro
        // plays again.
        again.runUntil(() -> again.screen() instanceof DailyTrainingScreen || again.screen() instanceof Intro1AnimationScreen,
                60, "the screen after the welcome");
        assertTrue(again.screen() instanceof DailyTrainingScreen);
    }

    @Test
    public void releasingOffTheButtonDoesNotStart() {
        GameHost host = new GameHost();
        host.runUntilScreen(Intro4AnimationScreen.class, 120);
        host.run(10);
        host.down(PLAY_X, PLAY_Y);
        host.drag(PLAY_X, 300);
        // Pressing on the button but releasing off it must not start the hub.
        host.up(PLAY_X, 300);
        assertTrue(host.screen() instanceof Intro4AnimationScreen);
    }
}
