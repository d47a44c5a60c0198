/*
 * Starts loading assets when the loading screen reports that it is shown, then advances loading on
 * each update. It announces loading_assets_finished once progress reaches 1.
 */
package com.symenia.games.big.brain.training.puzzle.screenmanager;

import com.symenia.games.big.brain.training.puzzle.assetmanager.AssetManager;
import com.symenia.games.big.brain.training.puzzle.screen.LoadingScreen;

public class LoadingScreenManager extends ScreenManager {
	public static final int loading_assets_finished = 0;
	private boolean loadAssetsBegun;
	private AssetManager assetManager;
	
	public LoadingScreenManager(AssetManager assetManager){
		this.assetManager = assetManager;
	}
	
	public void onNotify(Object source, int event){
		if(source == LoadingScreen.class && event == LoadingScreen.event_show){
			startLoadingAssets();
		}
	}
	
	public void update(float delta){
		if(loadAssetsBegun){
			assetManager.updateLoadingAssets();
			if(assetManager.getLoadingProgress() >= 1){
				// loadAssetsBegun is never cleared here, so this notification repeats on every
				// later update while progress stays at 1 or more.
				notifyObservers(LoadingScreenManager.class, loading_assets_finished);
			}
		}
	}
	
	public void startLoadingAssets(){
		assetManager.startLoadingAssets(null);
		loadAssetsBegun = true;
	}
}
