package com.symenia.games.common.ads;

import com.symenia.games.common.ads.NativeAppInstallAd.GdxNativeAppInstallAd;

/**
 * A null interface is allowed: calls then do nothing and getNativeAppInstallAd returns null.
 */
public class NativeAdsManager {
    private NativeAdsInterface nativeInterface;

    public NativeAdsManager(NativeAdsInterface nativeAdsInterface) {
        nativeInterface = nativeAdsInterface;
    }

    public void init(String value) {
        if(nativeInterface != null) {
            nativeInterface.init(value);
        }
    }

    public void clickAd(String value) {
        if(nativeInterface != null) {
            nativeInterface.clickAd(value);
        }
    }

    public GdxNativeAppInstallAd getNativeAppInstallAd() {
        if(nativeInterface != null) {
            return nativeInterface.getNativeAppInstallAd();
        }
        return null;
    }
}
