/*
 * Follows one native ad from the launch to the results screen of a single game and then out of the
 * game. It checks that an ad was loaded and its icon made, that PostMinigameScreen shows the ad's
 * headline and icon in a NativeAdTable, that tapping the table adds one SDK click, and that
 * leaving the screen destroys the SDK ad, removes it from the manager's map, and stops it being
 * handed out again.
 */
package com.symenia.games.big.brain.training.puzzle.platform;

import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.google.android.gms.ads.formats.NativeAd;
import com.symenia.games.big.brain.training.puzzle.host.GameHost;
import com.symenia.games.big.brain.training.puzzle.host.Probe;
import com.symenia.games.big.brain.training.puzzle.host.ShadowGpu;
import com.symenia.games.big.brain.training.puzzle.screen.gamedescriptionscreen.GameDescriptionScreen;
import com.symenia.games.big.brain.training.puzzle.screen.minigamescreen.PostMinigameScreen;
import com.symenia.games.common.ads.NativeAdTable;
import com.symenia.games.common.ads.NativeAppInstallAd.GdxNativeAppInstallAd;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * The native ad from AndroidLauncher to the results screen: loaded through the AdMob stand-in at the start, shown by
 * PostMinigameScreen in a NativeAdTable whose tap clicks the ad, and dropped when the screen is left.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowGpu.class)
public class NativeAdsTest {
    private GameHost host;

    @After
    public void stop() {
        if (host != null) host.close();
    }

    @Test
    public void adShowsOnResultsAndIsDroppedAfter() {
        host = Support.startToHub(null);
        // WelcomeAnimationScreen asked for an ad; its icon is made on the render thread
        GdxNativeAppInstallAd loaded = host.game().nativeAdsManager.getNativeAd();
        assertNotNull("an ad loaded at the start", loaded);
        // The icon is made on the render thread, so frames must run before it exists.
        host.runUntil(() -> loaded.getIcon() != null, 2, "ad icon");

        PostMinigameScreen results = Support.playAlone(host, 0, 0);
        // The screen's private fields are read through Probe.
        GdxNativeAppInstallAd shown = Probe.get(results, "nativeAd");
        NativeAdTable table = Probe.get(results, "nativeTable");
        assertNotNull(shown);
        assertTrue("ad table on the results screen", table.getStage() != null && table.isVisible());
        // The headline label matches by text; the icon image must be the very same drawable
        // object.
        assertNotNull(Probe.find(table, a -> a instanceof Label && ((Label) a).getText().toString().equals(shown.getHeadline())));
        assertNotNull(Probe.find(table, a -> a instanceof Image && ((Image) a).getDrawable() == shown.getIcon()));

        // a tap on the card clicks the SDK ad
        Map<String, NativeAd> sdkAds = Probe.get(Probe.get(host.game().nativeAdsManager, "nativeInterface"),
                "nativeAppInstallAdsMap");
        // The SDK ad is looked up by id before leaving the screen, because the map loses the entry
        // afterwards.
        NativeAd sdkAd = sdkAds.get(shown.getId());
        // The click count is shared across ads, so only the change from before the tap is checked.
        int clicks = NativeAd.getClickCount();
        host.tap(table);
        assertEquals(clicks + 1, NativeAd.getClickCount());

        host.back();
        host.runUntilScreen(GameDescriptionScreen.class, 10);
        assertTrue("SDK ad destroyed", sdkAd.isDestroyed());
        assertFalse(sdkAds.containsKey(shown.getId()));
        GdxNativeAppInstallAd next = host.game().nativeAdsManager.getNativeAd();
        // Null is accepted, since no other ad may have loaded by then.
        assertTrue("the shown ad is not handed out again", next == null || !next.getId().equals(shown.getId()));
    }
}
