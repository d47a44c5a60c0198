package com.symenia.games.big.brain.training.puzzle;

import android.content.Intent;
import android.os.Bundle;

import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;
import com.symenia.games.common.ads.AdmobNativeAdsManager;
import com.symenia.games.common.analytics.FirebaseAnalyticsManager;
import com.symenia.iap.GooglePlayIAPManager;

/**
 * Android entry point: builds the platform services for ads, analytics and in-app purchases, then
 * starts the libGDX game with them.
 */
public class AndroidLauncher extends AndroidApplication {

	private FirebaseAnalyticsManager analyticsManager;
	private GooglePlayIAPManager iapManager;
	private AdmobNativeAdsManager nativeAdsManager;

	@Override
	protected void onCreate (Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AndroidApplicationConfiguration config = new AndroidApplicationConfiguration();

		// All three managers take this activity and exist before initialize(), so the game gets
		// them ready in its constructor.
		analyticsManager = new FirebaseAnalyticsManager(this);
		iapManager = new GooglePlayIAPManager(this);
		nativeAdsManager = new AdmobNativeAdsManager(this);

		initialize(new BrainTrainingGame(analyticsManager, iapManager, nativeAdsManager), config);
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
