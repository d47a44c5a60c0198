package com.symenia.games.big.brain.training.puzzle.platform;

import com.appodeal.ads.Appodeal;
import com.symenia.games.big.brain.training.puzzle.host.GameHost;
import com.symenia.games.big.brain.training.puzzle.host.ShadowGpu;
import com.symenia.games.big.brain.training.puzzle.screen.gamedescriptionscreen.GameDescriptionScreen;
import com.symenia.games.big.brain.training.puzzle.screen.menuscreen.MenuScreen;
import com.symenia.games.big.brain.training.puzzle.screen.statsscreen.StatsScreen;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Properties;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Interstitials from AndroidLauncher: AppodealAdsManager is set up once at the start; a tab change or leaving a single
 * game's results asks for one, which is shown only once the interval has passed; remote config sets the interval.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowGpu.class)
public class InterstitialAdsTest {
    private GameHost host;

    @After
    public void stop() {
        if (host != null) host.close();
        Support.remoteConfig(null);
    }

    /** With no remote values the start's interval (a minute, counted from the start) holds the first ad back. */
    @Test
    public void heldBackWithinInterval() {
        host = Support.startToHub(null);
        assertTrue(Appodeal.isInitialized());
        assertEquals("appodeal-app-key", Appodeal.getAppKey());
        int shown = Appodeal.getShownInterstitialCount();
        Support.tab(host, "progressButton");
        host.runUntilScreen(StatsScreen.class, 5);
        assertEquals(shown, Appodeal.getShownInterstitialCount());
    }

    /** A fetched interval of 0 lets every tab change and every single game's end show one. */
    @Test
    public void remoteIntervalLetsEachTabChangeShowOne() {
        Properties values = new Properties();
        values.setProperty("interstitial_ads_interval", "0");
        Support.remoteConfig(values);
        host = Support.startToHub(null);
        int shown = Appodeal.getShownInterstitialCount();

        Support.tab(host, "gamesButton");
        host.runUntilScreen(MenuScreen.class, 5);
        assertEquals(shown + 1, Appodeal.getShownInterstitialCount());
        // the tab of the screen shown asks for nothing
        Support.tab(host, "gamesButton");
        assertEquals(shown + 1, Appodeal.getShownInterstitialCount());
        Support.tab(host, "progressButton");
        host.runUntilScreen(StatsScreen.class, 5);
        assertEquals(shown + 2, Appodeal.getShownInterstitialCount());

        Support.playAlone(host, 0, 0);
        host.back();
        host.runUntilScreen(GameDescriptionScreen.class, 10);
        assertEquals(shown + 3, Appodeal.getShownInterstitialCount());
    }
}
