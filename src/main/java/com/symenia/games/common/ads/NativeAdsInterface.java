package com.symenia.games.common.ads;

import com.symenia.games.common.ads.NativeAppInstallAd.GdxNativeAppInstallAd;

/**
 * Platform hook. The adKey given to clickAd is the id of an ad from getNativeAppInstallAd.
 */
public interface NativeAdsInterface {
    void init(String adUnitKey);
    GdxNativeAppInstallAd getNativeAppInstallAd();
    void clickAd(String adKey);
    /**
     * Loads one more ad with the ad unit given to init.
     */
    void requestNativeAd();
    void setAdVisibility(String adKey, boolean visible);
    /**
     * Drops the ad, so getNativeAppInstallAd no longer returns it.
     */
    void deleteNativeAd(String adKey);
}
