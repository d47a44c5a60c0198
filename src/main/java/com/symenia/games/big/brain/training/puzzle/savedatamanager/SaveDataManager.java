/*
 * Keeps per-minigame progress in a libGDX Preferences store as JSON and mirrors it in an in-memory
 * map. The constructor walks every minigame of every category in the game params. It loads each
 * stored record, or creates and stores a level-1 default, and flushes once only if it wrote a
 * default. Reads then come from the map, while saveMinigame updates both the map and the
 * preferences. The same store also holds a count of completed single minigames, an app-rated flag,
 * and per-minigame saved params and level overrides, which this class only reads.
 */
package com.symenia.games.big.brain.training.puzzle.savedatamanager;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.utils.Json;
import com.symenia.games.big.brain.training.puzzle.gameparams.CategoryParamsGO;
import com.symenia.games.big.brain.training.puzzle.gameparams.GameParamsGO;
import com.symenia.games.big.brain.training.puzzle.gameparams.MinigameParamsGO;
import com.symenia.games.big.brain.training.puzzle.savedatamanager.go.MinigameSaveData;

import java.util.HashMap;
import java.util.Map;

public class SaveDataManager {
	private static final String param_app_rated = "appRated";
	private static final String param_single_minigames_completed = "singleMinigamesCompleted";
	private static final String param_level_params = "levelParams";
	private static final String param_base_points = "basePoints";
	private static final String param_increment_points = "incrementPoints";
	private Preferences prefs;
	/**
	 * Keyed "categoryId-minigameId" with a hyphen, while preference keys use "minigamesavedata_"
	 * plus underscores; the constructor, getter and saveMinigame must keep both formats in step.
	 */
	private Map<String, MinigameSaveData> minigameSaveDataMap;
	
	public SaveDataManager(GameParamsGO gameParams){
		prefs = Gdx.app.getPreferences("com.symenia.games.bigbraintraining");
		Json json = new Json();
		minigameSaveDataMap = new HashMap<String, MinigameSaveData>();
		
		// Set only when a default record was written, so a launch where every record already
		// exists skips the flush.
		boolean prefsHasChanged = false;
		for(CategoryParamsGO currentCategory : gameParams.getCategories())
			for(MinigameParamsGO minigame : currentCategory.getMinigames()){
				String id = "minigamesavedata_" + currentCategory.getId() + "_" + minigame.getId();
				MinigameSaveData saveData;
				if(prefs.contains(id)){
					saveData = json.fromJson(MinigameSaveData.class, prefs.getString(id));
				}
				else{
					saveData = generateMinigameSaveData(currentCategory.getId(), minigame.getId());
					prefs.putString(id, json.toJson(saveData));
					prefsHasChanged = true;
				}
				minigameSaveDataMap.put(currentCategory.getId() + "-" + minigame.getId(), saveData);
			}
		
		if(prefsHasChanged)
			prefs.flush();
	}
	
	/**
	 * The ids are not used; a new record starts at level 1 and its other fields keep the
	 * MinigameSaveData defaults.
	 */
	private MinigameSaveData generateMinigameSaveData(int categoryId, int minigameId){
		MinigameSaveData saveData = new MinigameSaveData();
		saveData.setLevel(1);
		return saveData;
	}
	
	public MinigameSaveData getMinigameSaveData(int categoryId, int minigameId){
		// Returns null for a pair that was neither in the categories walked at construction nor
		// saved since.
		return minigameSaveDataMap.get(categoryId + "-" + minigameId);
	}
	
	/**
	 * Writes through to the map and to storage and flushes at once, so each call costs a disk
	 * write.
	 */
	public void saveMinigame(MinigameSaveData minigameSaveData, int categoryId, int minigameId){
		minigameSaveDataMap.put(categoryId + "-" + minigameId, minigameSaveData);
		Json json = new Json();
		prefs.putString("minigamesavedata_" + categoryId + "_" + minigameId, json.toJson(minigameSaveData));
		prefs.flush();
	}
	
	public String getMinigameParams(int categoryId, int minigameId){
		// Yields null when nothing is stored; this class never writes the "saved_params_" key.
		return prefs.getString("saved_params_" + categoryId + "_" + minigameId, null);
	}
	
	public int getOverrideMinigameLevel(int categoryId, int minigameId){
		// -1 is the value for "no override" when the key is absent.
		return prefs.getInteger("override_level_" + categoryId + "_" + minigameId, -1);
	}
	
	public void singleMinigameComplete(){
		// getInteger without a default gives 0 for a missing key, so the first call stores 1.
		prefs.putInteger(param_single_minigames_completed, prefs.getInteger(param_single_minigames_completed) + 1);
		prefs.flush();
	}
	
	public int getSingleMinigamesCompleted(){
		return prefs.getInteger(param_single_minigames_completed);
	}
	
	public void setAppRated(boolean appRated){
		prefs.putBoolean(param_app_rated, appRated);
		prefs.flush();
	}
	
	public boolean getAppRated(){
		return prefs.getBoolean(param_app_rated, false);
	}
}
