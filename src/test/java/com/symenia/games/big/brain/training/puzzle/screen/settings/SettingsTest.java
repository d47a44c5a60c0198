/*
 * Drives the Settings screen of the launched app through taps and the back key. It checks what is
 * on screen, what is stored in SharedPreferences, which analytics events were logged and, for
 * purchases, what the billing service and the IAP manager report. Every test launches through
 * openSettings with first_open already cleared, so the hub comes up directly and the Settings tab
 * is reached from its menu bar. Several tests close the host and call openSettings again to check
 * that a choice survives a new launch. The nested Store supplies the game's products and lets a
 * test mark the last buy request as paid.
 */
package com.symenia.games.big.brain.training.puzzle.screen.settings;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.media.SoundPool;
import android.net.Uri;
import android.os.Bundle;

import com.android.vending.billing.LocalBillingService;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.symenia.games.big.brain.training.puzzle.host.GameHost;
import com.symenia.games.big.brain.training.puzzle.host.ShadowGpu;
import com.symenia.games.big.brain.training.puzzle.popup.BrainTrainingPopup;
import com.symenia.games.big.brain.training.puzzle.scene2d.ui.ShadowImageButton;
import com.symenia.games.big.brain.training.puzzle.scene2d.ui.ShadowImageButton.ShadowImageButtonStyle;
import com.symenia.games.big.brain.training.puzzle.screen.dailytrainingscreen.DailyTrainingScreen;
import com.symenia.games.big.brain.training.puzzle.screen.getreadyscreen.GetReadyScreen;
import com.symenia.games.big.brain.training.puzzle.screen.settingsscreen.SettingsScreen;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import static com.symenia.games.big.brain.training.puzzle.host.Probe.find;
import static com.symenia.games.big.brain.training.puzzle.host.Probe.get;
import static com.symenia.games.big.brain.training.puzzle.host.Probe.label;
import static com.symenia.games.big.brain.training.puzzle.host.Probe.root;
import static com.symenia.games.big.brain.training.puzzle.host.Probe.skin;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The Settings tab from AndroidLauncher: language, music and sound, rate us, donate, no ads and the back key's exit
 * popup, each reached from the hub's menu bar and driven by taps.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowGpu.class)
public class SettingsTest {
    /**
     * SharedPreferences file read by prefs(). It holds first_open, locale, music_enabled and
     * sound_enabled, which the tests write or check.
     */
    private static final String PREFS = "com.symenia.games.bigbraintraining";
    /**
     * Prefix of every product id; Store appends noads and donate1 to donate3.
     */
    private static final String IAP = "com.symenia.games.big.brain.training.puzzle.iap.";
    /**
     * Exact data string expected on the VIEW intent started by RATE NOW.
     */
    private static final String STORE_URL = "https://play.google.com/store/apps/details?id=com.symenia.games.big.brain.training.puzzle";
    /**
     * Request code the buy flow must start its IntentSender with. The tests also return activity
     * results under this code.
     */
    private static final int REQUEST_CODE = 1001;

    /**
     * Test code only: the store stand-in with the game's products, which reports as owned the purchases the test
     * has paid (the stand-in itself answers unpaid).
     */
    static class Store extends LocalBillingService {
        /**
         * JSON purchase records created by payLastBuyRequest. getPurchases appends them, so these
         * purchases are reported as owned.
         */
        final List<String> paid = new ArrayList<>();

        Store(Context context) {
            super(context);
            // The no-ads product, priced as the text EUR 1.99 that the no-ads test looks for in
            // the popup.
            addProduct(IAP + "noads", "EUR 1.99", 1990000, "EUR", "No ads", "Removes the ads");
            for (int i = 1; i <= 3; i++) {
                // Donations 1 to 3 show as EUR 1.50, EUR 2.50 and EUR 3.50. The donation test
                // checks these labels and taps the second one.
                addProduct(IAP + "donate" + i, "EUR " + i + ".50", i * 1500000L, "EUR", "Donate " + i, "A coffee");
            }
        }

        /** Pays the last buy request as the Play Store would: the purchase is owned and the result Intent returned. */
        synchronized Intent payLastBuyRequest() {
            try {
                JSONObject o = new JSONObject();
                o.put("productId", getLastBuySku());
                o.put("developerPayload", getLastBuyPayload());
                o.put("purchaseToken", "token-" + paid.size());
                paid.add(o.toString());
                return new Intent().putExtra("RESPONSE_CODE", RESULT_OK).putExtra("INAPP_PURCHASE_DATA", o.toString());
            } catch (JSONException e) {
                // JSONObject.put declares a checked JSONException, so it is rethrown unchecked to
                // fail the test.
                throw new IllegalStateException(e);
            }
        }

        @Override
        public synchronized Bundle getPurchases(int apiVersion, String packageName, String type, String token) {
            Bundle answer = super.getPurchases(apiVersion, packageName, type, token);
            ArrayList<String> all = new ArrayList<>(answer.getStringArrayList("INAPP_PURCHASE_DATA_LIST"));
            all.addAll(paid);
            answer.putStringArrayList("INAPP_PURCHASE_DATA_LIST", all);
            return answer;
        }
    }

    private GameHost host;

    @Before
    public void firstOpenDone() {
        // Clearing first_open lets each launch skip the intro. Clearing the logged analytics
        // events keeps lastEvent limited to this test's events.
        RuntimeEnvironment.getApplication().getSharedPreferences(PREFS, 0).edit().putBoolean("first_open", false).commit();
        FirebaseAnalytics.getInstance(RuntimeEnvironment.getApplication()).clearLoggedEvents();
    }

    @After
    public void stop() {
        // host is null when the test never launched, and the exit test sets it to null after the
        // activity finishes.
        if (host != null) host.close();
    }

    @Test
    public void languageCyclesAndEveryTextFollowsAcrossLaunches() {
        SettingsScreen screen = openSettings(null);
        Label title = get(screen, "titleLabel");
        assertEquals("Settings", title.getText().toString());
        // One tap switches English to Spanish. The title, message, button style, saved locale and
        // change_language event all follow.
        tap(screen, "languageButton");
        assertEquals("Ajustes", title.getText().toString());
        assertEquals("Elige idioma, música y sonido", ((Label) get(screen, "messageLabel")).getText().toString());
        assertStyle(screen, "languageButton", "language_es");
        assertEquals("es", prefs().getString("locale", null));
        assertEquals("es", lastEvent("change_language").getString("language"));
        // the popups show the new language too
        assertNotNull(label(get(screen, "rateUsPopup"), "¿Te gusta el juego?"));
        assertNotNull(label(get(screen, "supportUsPopup"), "Apóyanos"));
        assertNotNull(label(get(screen, "noAdsPopup"), "Quitar anuncios"));
        assertNotNull(label(get(screen, "exitPopup"), "¿Te vas?"));
        // and so do the other screens
        tap(get(screen, "menuBarTable"), "trainingButton");
        // The hub's training tab also shows its header in Spanish.
        host.runUntilScreen(DailyTrainingScreen.class, 5);
        assertNotNull(label(root(host.screen()), "Entrenamiento diario"));

        // the next launch keeps Spanish; the language button wraps round to English
        host.close();
        // A new host reads the saved locale, so the title starts in Spanish.
        screen = openSettings(null);
        assertEquals("Ajustes", ((Label) get(screen, "titleLabel")).getText().toString());
        assertStyle(screen, "languageButton", "language_es");
        tap(screen, "languageButton");
        assertEquals("Settings", ((Label) get(screen, "titleLabel")).getText().toString());
        assertNotNull(label(get(screen, "exitPopup"), "Leaving?"));
        assertEquals("en", prefs().getString("locale", null));
    }

    @Test
    public void musicAndSoundTogglesAreKeptAndObeyed() {
        SettingsScreen screen = openSettings(null);
        Music menuMusic = get(host.game().soundManager, "menuMusic");
        assertTrue(menuMusic.isPlaying());
        // Turning music off stops the menu music at once and saves music_enabled as false.
        tap(screen, "musicButton");
        assertFalse(menuMusic.isPlaying());
        assertFalse(prefs().getBoolean("music_enabled", true));
        assertStyle(screen, "musicButton", "music_off");

        // Plays are counted through the SoundPool, so sound checks compare the counts before and
        // after.
        int played = soundsPlayed();
        tap(screen, "soundButton");
        // The play count goes up by one for the sound button's own tap.
        assertEquals("the sound button's own click still sounds", played + 1, soundsPlayed());
        assertFalse(prefs().getBoolean("sound_enabled", true));
        assertStyle(screen, "soundButton", "sound_off");
        // With sound off, a rate-us tap, a back key and four units of GetReadyScreen must add no
        // play beyond that click.
        tap(screen, "rateUsButton");
        host.back();
        host.game().setScreen(new GetReadyScreen(host.game(), 0, 0, -1));
        host.run(4);
        assertEquals("no clicks, no countdown", played + 1, soundsPlayed());

        // the next launch keeps both off: no menu music on the hub
        host.close();
        screen = openSettings(null);
        menuMusic = get(host.game().soundManager, "menuMusic");
        assertFalse(menuMusic.isPlaying());
        assertStyle(screen, "musicButton", "music_off");
        assertStyle(screen, "soundButton", "sound_off");
        // Re-enabling music restarts the menuMusic instance read after the relaunch.
        tap(screen, "musicButton");
        assertTrue(menuMusic.isPlaying());
        played = soundsPlayed();
        tap(screen, "soundButton");
        tap(screen, "rateUsButton");
        // The sound-button tap and the rate-us tap together add one play.
        assertEquals("clicks sound again", played + 1, soundsPlayed());
        assertTrue(prefs().getBoolean("music_enabled", false));
        assertTrue(prefs().getBoolean("sound_enabled", false));
    }

    @Test
    public void rateUsOkOpensTheStoreAndLaterOrCloseOnlyHide() {
        SettingsScreen screen = openSettings(null);
        BrainTrainingPopup popup = get(screen, "rateUsPopup");
        // Registers an activity that resolves the store URL, so the VIEW intent can start and be
        // read back with getNextStartedActivity.
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "com.android.vending";
        browser.activityInfo.name = "Store";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(STORE_URL)), browser);

        showPopup(screen, "rateUsButton", popup);
        // LATER hides the popup and logs rate_us with the response later.
        tap(button(label(popup, "LATER")));
        assertHidden(popup);
        assertEquals("later", lastEvent("rate_us").getString("response"));
        showPopup(screen, "rateUsButton", popup);
        // The close button is found by its tutorial_close skin style.
        tap(find(popup, a -> a instanceof Button && ((Button) a).getStyle() == skin(host).get("tutorial_close", Button.ButtonStyle.class)));
        assertHidden(popup);
        // the back key hides it as well, before any exit popup
        showPopup(screen, "rateUsButton", popup);
        host.back();
        assertHidden(popup);
        // After the back key no exit popup is attached, no activity has started and the app is
        // still not marked as rated.
        assertNull(((Actor) get(screen, "exitPopup")).getParent());
        assertNull(shadowOf(host.activity).getNextStartedActivity());
        assertFalse(host.game().saveDataManager.getAppRated());

        showPopup(screen, "rateUsButton", popup);
        // RATE NOW hides the popup, starts the VIEW intent on STORE_URL, saves the rated flag and
        // logs the response ok.
        tap(button(label(popup, "RATE NOW")));
        assertHidden(popup);
        Intent store = shadowOf(host.activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals(STORE_URL, store.getDataString());
        assertTrue(host.game().saveDataManager.getAppRated());
        assertEquals("ok", lastEvent("rate_us").getString("response"));
    }

    @Test
    public void donationPricesComeFromTheStoreElseTheFallbackAndBuyingIsUnpaid() {
        SettingsScreen screen = openSettings(null);
        BrainTrainingPopup popup = get(screen, "supportUsPopup");
        showPopup(screen, "donateButton", popup);
        // Without products from the store, the popup shows these fallback prices, and tapping each
        // of them starts no purchase.
        for (String price : new String[] {"USD 0.99", "USD 4.99", "USD 9.99"}) {
            tap(button(label(popup, price)));
        }
        assertNull("without store products no purchase starts", host.billing.getLastBuySku());
        host.close();

        // On the second launch the popup takes its prices from Store's products instead.
        Store store = new Store(RuntimeEnvironment.getApplication());
        screen = openSettings(store);
        popup = get(screen, "supportUsPopup");
        showPopup(screen, "donateButton", popup);
        assertNotNull(label(popup, "EUR 1.50"));
        assertNotNull(label(popup, "EUR 3.50"));
        tap(button(label(popup, "EUR 2.50")));
        assertEquals(IAP + "donate2", store.getLastBuySku());
        // The purchase must start through an IntentSender with REQUEST_CODE.
        assertEquals(REQUEST_CODE, shadowOf(host.activity).getLastIntentSenderRequest().requestCode);
        // the store screen is left unpaid: nothing is owned and the popup stays until closed
        shadowOf(host.activity).callOnActivityResult(REQUEST_CODE, Activity.RESULT_CANCELED, new Intent().putExtra("RESPONSE_CODE", 1));
        // A run of 1 lets the game handle the result before the checks.
        host.run(1);
        assertFalse(host.game().iapManager.hasPurchased(IAP + "donate2"));
        assertNotNull(popup.getParent());
        tap(find(popup, a -> a instanceof Button && ((Button) a).getStyle() == skin(host).get("tutorial_close", Button.ButtonStyle.class)));
        assertHidden(popup);
    }

    @Test
    public void noAdsStaysWhileUnpaidAndGoesOncePaid() {
        Store store = new Store(RuntimeEnvironment.getApplication());
        SettingsScreen screen = openSettings(store);
        BrainTrainingPopup popup = get(screen, "noAdsPopup");
        Actor noAds = get(screen, "noAdsButton");
        showPopup(screen, "noAdsButton", popup);
        tap(button(label(popup, "EUR 1.99")));
        assertEquals(IAP + "noads", store.getLastBuySku());
        // A cancelled result leaves the no-ads button attached and the product not owned.
        shadowOf(host.activity).callOnActivityResult(REQUEST_CODE, Activity.RESULT_CANCELED, new Intent().putExtra("RESPONSE_CODE", 1));
        host.run(1);
        assertNotNull("unpaid: the button stays", noAds.getParent());
        assertFalse(host.game().iapManager.hasPurchased(IAP + "noads"));

        tap(button(label(popup, "EUR 1.99")));
        // A paid result carries the Intent from payLastBuyRequest, and Store now also lists that
        // purchase as owned.
        shadowOf(host.activity).callOnActivityResult(REQUEST_CODE, Activity.RESULT_OK, store.payLastBuyRequest());
        host.run(1);
        // Once the purchase is paid, the button is removed and the popup is hidden.
        assertNull("paid: the button goes", noAds.getParent());
        assertHidden(popup);
        assertTrue(host.game().iapManager.hasPurchased(IAP + "noads"));

        // the next launch, with a store that no longer lists it, still knows the purchase
        host.close();
        screen = openSettings(null);
        assertNull(((Actor) get(screen, "noAdsButton")).getParent());
    }

    @Test
    public void backKeyShowsExitPopupThatClosesOrExits() {
        SettingsScreen screen = openSettings(null);
        BrainTrainingPopup exit = get(screen, "exitPopup");
        // The first back key shows the exit popup and the second hides it. The close button hides
        // it without finishing the app; EXIT finishes the activity.
        host.back();
        host.run(1);
        assertNotNull(exit.getParent());
        host.back();
        assertHidden(exit);
        host.back();
        host.run(1);
        tap(find(exit, a -> a instanceof Button && ((Button) a).getStyle() == skin(host).get("tutorial_close", Button.ButtonStyle.class)));
        assertHidden(exit);
        assertFalse(host.activity.isFinishing());
        host.back();
        host.run(1);
        tap(button(label(exit, "EXIT")));
        host.run(1);
        assertTrue(host.activity.isFinishing());
        // no GL thread is left to end the finished app's surface, so the host is not closed
        host = null;
    }

    // --- helpers

    /** Launches the app (intro seen) with the store given, or the plain stand-in, and opens the Settings tab. */
    private SettingsScreen openSettings(LocalBillingService store) {
        // A null store uses the host's default billing. A given Store is also waited on until the
        // noads product is known, so the prices come from it.
        host = store == null ? new GameHost() : new GameHost(store);
        host.runUntilScreen(DailyTrainingScreen.class, 90);
        if (store != null) {
            host.runUntil(() -> host.game().iapManager.getProduct(IAP + "noads") != null, 5, "store products");
        }
        host.run(2);
        // The Settings tab is opened from the menu bar of the hub screen currently shown.
        tap(get(host.screen(), "menuBarTable"), "settingsButton");
        return host.runUntilScreen(SettingsScreen.class, 5);
    }

    /**
     * Taps the button, runs 1, and counts the popup as shown only when its parent is the screen's
     * root.
     */
    private void showPopup(SettingsScreen screen, String button, BrainTrainingPopup popup) {
        tap(screen, button);
        host.run(1);
        assertSame(root(screen), popup.getParent());
    }

    /**
     * Runs the host for 1 before checking, so the popup has that time to leave the stage.
     */
    private void assertHidden(Actor popup) {
        host.run(1);
        assertNull(popup.getParent());
    }

    /**
     * Reads the named actor from owner, which here is a screen or the menu bar table.
     */
    private void tap(Object owner, String button) {
        tap((Actor) get(owner, button));
    }

    private void tap(Actor actor) {
        // A missing actor fails here as a null assertion, not inside host.tap.
        assertNotNull(actor);
        host.tap(actor);
    }

    private void assertStyle(SettingsScreen screen, String button, String style) {
        // Compares by identity, so the button must hold the skin's own named style object.
        assertSame(skin(host).get(style, ShadowImageButtonStyle.class), ((ShadowImageButton) get(screen, button)).getStyle());
    }

    /**
     * Scans every logged event and keeps the last one with the name, so a repeated event is judged
     * by its latest params. It fails if no such event was logged.
     */
    private Bundle lastEvent(String name) {
        Bundle found = null;
        for (FirebaseAnalytics.LoggedEvent e : FirebaseAnalytics.getInstance(RuntimeEnvironment.getApplication()).getLoggedEvents()) {
            if (e.name.equals(name)) found = e.params;
        }
        assertNotNull("event " + name, found);
        return found;
    }

    /** Sounds played so far through libGDX's SoundPool. */
    private int soundsPlayed() {
        // Reads the SoundPool used by the libGDX audio backend, then the list of plays its
        // Robolectric shadow records.
        SoundPool pool = get(Gdx.audio, "soundPool");
        List<?> played = get(shadowOf(pool), "playedSounds");
        return played.size();
    }

    private static android.content.SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences(PREFS, 0);
    }

    private static Button button(Actor actor) {
        while (actor != null && !(actor instanceof Button)) actor = actor.getParent();
        return (Button) actor;
    }
}
