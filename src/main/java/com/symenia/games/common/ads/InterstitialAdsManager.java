/*
 * Gates interstitial ads on purchase state, asking IAPManager about the no-ads product on each
 * showInterstitial call before forwarding to the ad interface.
 */
package com.symenia.games.common.ads;

import com.symenia.games.big.brain.training.puzzle.iapmanager.IAPManager;
import com.zalmetec.ads.InterstitialAdsInterface;

/**
 * A null interface is allowed: calls then do nothing. Once no-ads is purchased, no interstitial
 * is shown.
 */
public class InterstitialAdsManager {
    private static final String noAdsProductId = "com.symenia.games.big.brain.training.puzzle.iap.noads";

    private InterstitialAdsInterface interstitialAdsInterface;
    private IAPManager iapManager;

    public InterstitialAdsManager(InterstitialAdsInterface interstitialAdsInterface, IAPManager iapManager) {
        this.interstitialAdsInterface = interstitialAdsInterface;
        this.iapManager = iapManager;
    }

    public void showInterstitial() {
        // The null check runs first, so a missing interface never queries purchases; a non-null
        // interface needs a non-null iapManager.
        if(interstitialAdsInterface != null && !iapManager.hasPurchased(noAdsProductId)) {
            interstitialAdsInterface.showInterstitial();
        }
    }
}
