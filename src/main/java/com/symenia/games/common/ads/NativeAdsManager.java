/*
 * Game-side front for native ads that forwards each call to the platform NativeAdsInterface. init,
 * requestNativeAd and getNativeAd also check the no-ads purchase. clickAd, setAdVisibility,
 * deleteNativeAd and getNativeAppInstallAd forward without that check, so ads already loaded can
 * still be clicked or deleted.
 */
package com.symenia.games.common.ads;

import com.symenia.games.big.brain.training.puzzle.iapmanager.IAPManager;
import com.symenia.games.common.ads.NativeAppInstallAd.GdxNativeAppInstallAd;

/**
 * A null interface is allowed: calls then do nothing and getNativeAppInstallAd returns null.
 * Once no-ads is purchased, no ad is loaded or handed out.
 */
public class NativeAdsManager {
    /**
     * Product id passed to IAPManager.hasPurchased to decide whether ads are off.
     */
    private static final String noAdsProductId = "com.symenia.games.big.brain.training.puzzle.iap.noads";

    private NativeAdsInterface nativeInterface;
    private IAPManager iapManager;

    public NativeAdsManager(NativeAdsInterface nativeAdsInterface) {
        nativeInterface = nativeAdsInterface;
    }

    public NativeAdsManager(NativeAdsInterface nativeAdsInterface, IAPManager iapManager) {
        nativeInterface = nativeAdsInterface;
        this.iapManager = iapManager;
    }

    /**
     * False when no IAPManager was given, as with the one-argument constructor, so ads stay
     * enabled.
     */
    private boolean noAdsPurchased() {
        return iapManager != null && iapManager.hasPurchased(noAdsProductId);
    }

    public void init(String adUnitKey) {
        if(nativeInterface != null && !noAdsPurchased()) {
            nativeInterface.init(adUnitKey);
        }
    }

    public void clickAd(String adKey) {
        if(nativeInterface != null) {
            nativeInterface.clickAd(adKey);
        }
    }

    /**
     * Does not check the purchase; getNativeAd adds that check on top of this.
     */
    public GdxNativeAppInstallAd getNativeAppInstallAd() {
        if(nativeInterface != null) {
            return nativeInterface.getNativeAppInstallAd();
        }
        return null;
    }

    public void requestNativeAd() {
        if(nativeInterface != null && !noAdsPurchased()) {
            nativeInterface.requestNativeAd();
        }
    }

    /**
     * Returns a loaded ad, or null when none has loaded or no-ads is purchased.
     */
    public GdxNativeAppInstallAd getNativeAd() {
        if(noAdsPurchased()) {
            return null;
        }
        return getNativeAppInstallAd();
    }

    public void setAdVisibility(String adId, boolean visible) {
        if(nativeInterface != null) {
            nativeInterface.setAdVisibility(adId, visible);
        }
    }

    /**
     * nativeAd must be non-null, since its id is read whenever an interface is set.
     */
    public void deleteNativeAd(GdxNativeAppInstallAd nativeAd) {
        if(nativeInterface != null) {
            nativeInterface.deleteNativeAd(nativeAd.getId());
        }
    }
}
