/*
 * Contract for an interstitial ad provider throttled by a show interval.
 */
package com.zalmetec.ads;

public interface InterstitialAdsInterface {

    void init(String appKey, long adsInterval);

    void showInterstitial();

    void requestInterstitial();

    void setAdsInterval(long adsInterval);
}
