/*
 * Tests purchases through IAPManager and AndroidLauncher.onActivityResult. The unpaid case and the
 * billing-failure case use a billing service that does not pay, while PaidStore pays the last buy
 * request and returns its result Intent. A store result is fed back with callOnActivityResult
 * under REQUEST_CODE, and then the game's purchase state, the no-ads button, native ads and
 * interstitial counts are checked. The helpers openDescription, noAdsButton and tapNoAdsPrice
 * drive the description screen, and listener records each purchase answer as text in call order.
 */
package com.symenia.games.big.brain.training.puzzle.platform;

import android.app.Activity;
import android.content.Intent;

import com.android.vending.billing.LocalBillingService;
import com.appodeal.ads.Appodeal;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.symenia.games.big.brain.training.puzzle.host.GameHost;
import com.symenia.games.big.brain.training.puzzle.host.Probe;
import com.symenia.games.big.brain.training.puzzle.host.ShadowGpu;
import com.symenia.games.big.brain.training.puzzle.iapmanager.IAPManager;
import com.symenia.games.big.brain.training.puzzle.scene2d.ui.ShadowButton;
import com.symenia.games.big.brain.training.puzzle.screen.gamedescriptionscreen.GameDescriptionScreen;
import com.symenia.games.big.brain.training.puzzle.screen.minigamescreen.PostMinigameScreen;
import com.symenia.games.big.brain.training.puzzle.screen.statsscreen.StatsScreen;
import com.symenia.iap.IAPPurchaseListener;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Purchases from AndroidLauncher: IAPManager connects through GooglePlayIAPManager to the store stand-in, reads the
 * products and purchases, and buys through the store's activity, whose result reaches AndroidLauncher.onActivityResult.
 * The store answers unpaid; only PaidStore (test code) pays.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowGpu.class)
public class PurchasesTest {
    /**
     * The request code the buy screen must be started with; the store's result is fed back under
     * the same code.
     */
    private static final int REQUEST_CODE = 1001;

    private GameHost host;

    @After
    public void stop() {
        if (host != null) host.close();
        Support.remoteConfig(null);
    }

    @Test
    public void unpaidPurchaseChangesNothing() {
        // This launch's store never pays.
        host = Support.startToHub(null);
        GameDescriptionScreen screen = openDescription();
        tapNoAdsPrice(screen);
        // The last IntentSenderRequest the activity started; null if no buy screen was opened.
        ShadowActivity.IntentSenderRequest buy = shadowOf(host.activity).getLastIntentSenderRequest();
        assertNotNull("the store's buy screen was opened", buy);
        assertEquals(REQUEST_CODE, buy.requestCode);
        // the user leaves the store without paying
        shadowOf(host.activity).callOnActivityResult(REQUEST_CODE, Activity.RESULT_CANCELED,
                new Intent().putExtra("RESPONSE_CODE", 1));
        // A frame lets the result be handled before the state is checked.
        host.run(1);
        assertFalse(host.game().iapManager.hasPurchased(PaidStore.NOADS));
        // A cancelled purchase leaves both the native ad and the enabled no-ads button in place.
        assertNotNull("native ads still there", host.game().nativeAdsManager.getNativeAd());
        assertEquals(Touchable.enabled, noAdsButton().getTouchable());
    }

    @Test
    public void paidNoAdsRemovesAdsAcrossLaunches() {
        // An interval of 0 would let every tab change show an interstitial, so an unchanged count
        // later proves that the purchase blocked them.
        Properties values = new Properties();
        values.setProperty("interstitial_ads_interval", "0");
        Support.remoteConfig(values);
        PaidStore store = new PaidStore(RuntimeEnvironment.getApplication());
        host = Support.startToHub(store);
        // Products are read after the launch, so the test waits until the store's no-ads product
        // is known and its price can appear on the popup.
        host.runUntil(() -> host.game().iapManager.getProduct(PaidStore.NOADS) != null, 5, "products read");
        GameDescriptionScreen screen = openDescription();
        Group popup = Probe.get(screen, "noAdsPopup");
        // "EUR 1.99" is the price PaidStore lists for the no-ads product.
        assertNotNull("the store's price on the popup", Probe.find(popup,
                a -> a instanceof Label && ((Label) a).getText().toString().equals("EUR 1.99")));
        tapNoAdsPrice(screen);
        // Tapping the price sent the buy request for the no-ads product to the store.
        assertEquals(PaidStore.NOADS, store.getLastBuySku());
        // payLastBuyRequest records the purchase in the store and returns the data the result
        // carries.
        shadowOf(host.activity).callOnActivityResult(REQUEST_CODE, Activity.RESULT_OK, store.payLastBuyRequest());
        host.run(1);
        assertTrue(host.game().iapManager.hasPurchased(PaidStore.NOADS));
        // Once no-ads is owned, its button is disabled.
        assertEquals(Touchable.disabled, noAdsButton().getTouchable());

        // no interstitial on a tab change, no native ad on the results
        int shown = Appodeal.getShownInterstitialCount();
        Support.tab(host, "progressButton");
        host.runUntilScreen(StatsScreen.class, 5);
        PostMinigameScreen results = Support.playAlone(host, 0, 0);
        // The results screen has no native table at all.
        assertNull(Probe.get(results, "nativeTable"));
        host.back();
        host.runUntilScreen(GameDescriptionScreen.class, 10);
        // No interstitial was shown, neither on the tab change nor on leaving the results.
        assertEquals(shown, Appodeal.getShownInterstitialCount());

        // the next launch, even with a store that has lost the purchase, keeps it
        host.close();
        // This launch's store has no record of the purchase, yet the game still reports it as
        // owned.
        host = Support.startToHub(null);
        host.run(1);
        assertTrue(host.game().iapManager.hasPurchased(PaidStore.NOADS));
        assertNull(host.game().nativeAdsManager.getNativeAd());
        Support.tab(host, "progressButton");
        host.runUntilScreen(StatsScreen.class, 5);
        assertEquals(shown, Appodeal.getShownInterstitialCount());
    }

    /** A paid donation is consumed at once, so it is not owned and can be bought again. */
    @Test
    public void paidDonationIsConsumed() {
        // The donation's answer arrives through the listener once the paid result is fed back.
        PaidStore store = new PaidStore(RuntimeEnvironment.getApplication());
        host = Support.startToHub(store);
        IAPManager iap = host.game().iapManager;
        List<String> answers = new ArrayList<>();
        iap.purchaseConsumable(PaidStore.DONATE1, listener(answers));
        shadowOf(host.activity).callOnActivityResult(REQUEST_CODE, Activity.RESULT_OK, store.payLastBuyRequest());
        // Exactly one "ok" answer, for the donated product.
        assertEquals("[ok " + PaidStore.DONATE1 + "]", answers.toString());
        // No purchase remains in the store, so the donation was consumed.
        assertEquals(0, store.purchaseCount());
        // Even after reading purchases again, the donation is not owned.
        iap.updatePurchasedItems();
        assertFalse(iap.hasPurchased(PaidStore.DONATE1));
    }

    /** With no Play Store to bind, buying fails quietly (both kinds) instead of crashing the app. */
    @Test
    public void purchaseWithoutBillingFails() {
        // Binding to the billing action fails, so the game has no store to talk to.
        shadowOf(RuntimeEnvironment.getApplication()).declareActionUnbindable("com.android.vending.billing.InAppBillingService.BIND");
        host = Support.startToHub(new LocalBillingService(RuntimeEnvironment.getApplication()));
        // Going through the popup's price button must not crash the app.
        tapNoAdsPrice(openDescription());
        List<String> answers = new ArrayList<>();
        host.game().iapManager.purchaseNonConsumable(PaidStore.NOADS, listener(answers));
        host.game().iapManager.purchaseConsumable(PaidStore.DONATE1, listener(answers));
        // Both purchase kinds answer "error", in call order.
        assertEquals("[error, error]", answers.toString());
        // No buy screen was opened.
        assertNull(shadowOf(host.activity).getLastIntentSenderRequest());
        assertFalse(host.game().iapManager.hasPurchased(PaidStore.NOADS));
    }

    /**
     * Sets the description screen directly and runs two frames so its buttons and popups exist
     * before they are used.
     */
    private GameDescriptionScreen openDescription() {
        host.game().setScreen(new GameDescriptionScreen(host.game(), 0, 0, false));
        host.run(2);
        return (GameDescriptionScreen) host.screen();
    }

    private Button noAdsButton() {
        // The no-ads button is found by the key cat.0.noads_button.
        return Probe.button(host, "cat.0.noads_button");
    }

    /** The description screen's no-ads button, then the price on its popup. */
    private void tapNoAdsPrice(GameDescriptionScreen screen) {
        host.tap(noAdsButton());
        host.run(2);
        Group popup = Probe.get(screen, "noAdsPopup");
        // The first ShadowButton inside the popup is taken as the price button.
        Actor price = Probe.find(popup, a -> a instanceof ShadowButton);
        host.tap(price);
    }

    /**
     * Records "ok " followed by the product id, or "error", in the order the answers arrive.
     */
    private static IAPPurchaseListener listener(List<String> answers) {
        return new IAPPurchaseListener() {
            @Override
            public void purchaseOk(String productId) {
                answers.add("ok " + productId);
            }

            @Override
            public void purchaseError() {
                answers.add("error");
            }
        };
    }
}
