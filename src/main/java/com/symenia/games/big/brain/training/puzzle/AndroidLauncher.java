package com.symenia.games.big.brain.training.puzzle;

import android.content.Intent;
import android.os.Bundle;

import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;
import com.symenia.games.common.ads.AdmobNativeAdsManager;
import com.symenia.games.common.analytics.FirebaseAnalyticsManager;
import com.symenia.iap.GooglePlayIAPManager;
import com.zalmetec.ads.AppodealAdsManager;
import com.zalmetec.houseads.HouseAdsManager;
import com.zalmetec.remoteconfig.RemoteConfigManager;

/**
 * Android entry point: builds the platform services for ads, analytics and in-app purchases, then
 * starts the libGDX game with them.
 */
public class AndroidLauncher extends AndroidApplication {

	/**
	 * Appodeal's ad type for interstitials, the value AppodealAdsManager shows.
	 */
	private static final int appodeal_interstitial = 3;
	/**
	 * Placeholder: the app's Appodeal key goes here.
	 */
	private static final String appodeal_app_key = "appodeal-app-key";
	/**
	 * Minimum gap between interstitials, in milliseconds, until remote config gives one.
	 */
	private static final long interstitial_ads_interval = 60000;

	private FirebaseAnalyticsManager analyticsManager;
	private GooglePlayIAPManager iapManager;
	private AdmobNativeAdsManager nativeAdsManager;
	private AppodealAdsManager interstitialAdsManager;
	private HouseAdsManager houseAdsManager;

	@Override
	protected void onCreate (Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AndroidApplicationConfiguration config = new AndroidApplicationConfiguration();

		// The managers exist before initialize(), so the game gets them ready in its
		// constructor.
		analyticsManager = new FirebaseAnalyticsManager(this);
		iapManager = new GooglePlayIAPManager(this);
		nativeAdsManager = new AdmobNativeAdsManager(this);
		interstitialAdsManager = new AppodealAdsManager(this, appodeal_interstitial);
		interstitialAdsManager.init(appodeal_app_key, interstitial_ads_interval);
		houseAdsManager = new HouseAdsManager();

		initialize(new BrainTrainingGame(analyticsManager, iapManager, nativeAdsManager, interstitialAdsManager, houseAdsManager), config);

		// Fetched once the Gdx statics exist, since house ads load their icons through them. A
		// successful fetch hands its values to both zalmetec managers.
		new RemoteConfigManager(interstitialAdsManager, houseAdsManager).fetchValues();
	}

	@Override
	protected void onDestroy() {
		// The null checks let teardown run even if onCreate stopped before these were built.
		if(iapManager!=null){
			iapManager.destroy();
		}
		if(nativeAdsManager!=null){
			nativeAdsManager.destroy();
		}
		super.onDestroy();
	}

	@Override
	protected void onActivityResult (int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Every result is passed to the IAP manager, whatever its request code.
		if(iapManager!=null){
			iapManager.onActivityResult(requestCode, resultCode, data);
		}
	}
}
