/*
 * Gates Appodeal interstitial ads behind a minimum interval in milliseconds. init stores the
 * interval, starts the clock and registers this object for interstitial callbacks before
 * initializing the SDK. onInterstitialShown restarts the clock, and showInterstitial asks the SDK
 * for an ad only once the interval has passed. The interval can be replaced directly or from the
 * remote config key interstitial_ads_interval.
 */
package com.zalmetec.ads;

import android.app.Activity;

import com.appodeal.ads.Appodeal;
import com.appodeal.ads.InterstitialCallbacks;
import com.appodeal.ads.utils.Log;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.zalmetec.remoteconfig.RemoteConfigInterface;

public class AppodealAdsManager implements InterstitialAdsInterface, InterstitialCallbacks, RemoteConfigInterface {

    long adsInterval;
    Activity activity;
    long lastInterstitialShown;
    int adTypes;

    public AppodealAdsManager(Activity activity, int adTypes) {
        this.activity = activity;
        this.adTypes = adTypes;
    }

    @Override
    public void init(String appKey, long adsInterval) {
        this.adsInterval = adsInterval;
        // Starting the clock here means no interstitial shows until one full interval after init.
        lastInterstitialShown = System.currentTimeMillis();
        Appodeal.disableLocationPermissionCheck();
        Appodeal.setTesting(false);
        Appodeal.setInterstitialCallbacks(this);
        Appodeal.setLogLevel(Log.LogLevel.none);
        Appodeal.initialize(activity, appKey, adTypes);
    }

    @Override
    public void onInterstitialLoaded(boolean isPrecache) {

    }

    @Override
    public void onInterstitialFailedToLoad() {

    }

    @Override
    public void onInterstitialShown() {
        lastInterstitialShown = System.currentTimeMillis();
    }

    @Override
    public void onInterstitialClicked() {

    }

    @Override
    public void onInterstitialClosed() {

    }

    @Override
    public void showInterstitial() {
        // Example: with adsInterval 60000 and the last ad shown at 100000, calls before 160000 do
        // nothing. The clock moves only when the SDK reports a shown ad.
        if (System.currentTimeMillis() >= (lastInterstitialShown + adsInterval)) {
            // Appodeal.show is posted to the UI thread so this method can be called from a non-UI
            // thread.
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Appodeal.show(activity, Appodeal.INTERSTITIAL);
                }
            });
        }
    }

    @Override
    public void requestInterstitial() {

    }

    @Override
    public void setAdsInterval(long adsInterval) {
        this.adsInterval = adsInterval;
    }

    @Override
    public void remoteConfigFetchSuccessful(FirebaseRemoteConfig remoteConfig) {
        // Takes effect at the next showInterstitial check without resetting the clock.
        adsInterval = remoteConfig.getLong("interstitial_ads_interval");
    }
}
