// Stand-in for the Appodeal SDK class com.appodeal.ads.Appodeal. It shows nothing and asks no server:
// initialize records the call and reports an interstitial loaded; show(activity, INTERSTITIAL)
// counts the interstitial (getShownInterstitialCount), reports it shown then closed, and returns
// true once initialized with the interstitial type.
package com.appodeal.ads;

import android.app.Activity;

import com.appodeal.ads.utils.Log;

public final class Appodeal {

    public static final int INTERSTITIAL = 3;

    private static InterstitialCallbacks interstitialCallbacks;
    private static boolean initialized;
    private static String appKey;
    private static int adTypes;
    private static int shownInterstitials;

    private Appodeal() {
    }

    public static void disableLocationPermissionCheck() {
    }

    public static void setTesting(boolean value) {
    }

    public static synchronized void setInterstitialCallbacks(InterstitialCallbacks callbacks) {
        interstitialCallbacks = callbacks;
    }

    public static void setLogLevel(Log.LogLevel level) {
    }

    public static void initialize(Activity activity, String key, int types) {
        InterstitialCallbacks callbacks;
        synchronized (Appodeal.class) {
            initialized = true;
            appKey = key;
            adTypes = types;
            callbacks = interstitialCallbacks;
        }
        if (callbacks != null && (types & INTERSTITIAL) != 0) {
            callbacks.onInterstitialLoaded(false);
        }
    }

    public static boolean show(Activity activity, int types) {
        InterstitialCallbacks callbacks;
        synchronized (Appodeal.class) {
            if (!initialized || (types & INTERSTITIAL) == 0 || (adTypes & INTERSTITIAL) == 0) {
                return false;
            }
            shownInterstitials++;
            callbacks = interstitialCallbacks;
        }
        if (callbacks != null) {
            callbacks.onInterstitialShown();
            callbacks.onInterstitialClosed();
        }
        return true;
    }

    public static synchronized boolean isInitialized() {
        return initialized;
    }

    public static synchronized String getAppKey() {
        return appKey;
    }

    /**
     * Interstitials shown so far in this process.
     */
    public static synchronized int getShownInterstitialCount() {
        return shownInterstitials;
    }
}
