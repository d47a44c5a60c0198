/*
 * Persists minigame results in a libGDX Preferences store as JSON strings, keeping two kinds of
 * data for every category and for every minigame within it: a rolling list of the latest plays and
 * running totals. saveMinigame does a read-modify-write of four entries and flushes once, and the
 * getLastPlays and getMinigameStats overloads read the same keys back. The one-argument forms give
 * category-wide data and the two-argument forms give a single minigame. Missing entries read as
 * empty lists or newly built stats objects, so callers never get null for an unsaved game.
 */
package com.symenia.games.big.brain.training.puzzle.savedatamanager.minigame;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Json;
import com.symenia.games.big.brain.training.puzzle.gameparams.GameParamsGO;
import com.symenia.games.big.brain.training.puzzle.savedatamanager.minigame.go.MinigameSaveGO;
import com.symenia.games.big.brain.training.puzzle.savedatamanager.minigame.go.MinigameStatsSaveGO;

public class MinigameSaveManager
{
	private static final boolean generate_dummy_data = false;
	private static final String dummy_data_generated = "minigame_dummy_data_generated";
	/**
	 * This is the most plays kept in each list; once a list grows past this size, older entries
	 * are dropped from its front.
	 */
	private static final int games_pool = 10;
	private static final String minigame_plays = "minigame_plays_";
	private static final String minigame_stats = "miningame_stats_";
	private static final String category_plays = "category_plays_";
	private static final String category_stats = "category_stats_";

    private GameParamsGO gameParams;
	private Preferences prefs;
	private Json json;

	public MinigameSaveManager(GameParamsGO gameParams)
	{
		// Every instance opens the same named preferences store, so all managers share one set of
		// saved data.
		prefs = Gdx.app.getPreferences("com.symenia.games.bigbraintraining");
		json = new Json();

        this.gameParams = gameParams;

		generateDummyData();
	}

	public void saveMinigame (MinigameSaveGO minigameSave)
	{
		// Keys combine the category and minigame ids. For category 2 and minigame 5 this gives
		// minigame_plays_2_5 for the per-game list and category_plays_2 for the category list,
		// which collects plays of every minigame in that category.
		String minigamePlaysKey = minigame_plays + minigameSave.getCategoryId() + "_" + minigameSave.getMinigameId();
		String categoryPlaysKey = category_plays + minigameSave.getCategoryId();
		String minigameStatsKey = minigame_stats + minigameSave.getCategoryId() + "_" + minigameSave.getMinigameId();
		String categoryStatsKey = category_stats + minigameSave.getCategoryId();

		Array<MinigameSaveGO> minigamePlays;
		Array<MinigameSaveGO> categoryPlays;
		MinigameStatsSaveGO minigameStats;
		MinigameStatsSaveGO categoryStats;

		// Each entry is loaded if present or started empty, so the first save for a game creates
		// all four entries.
		if(prefs.contains(minigamePlaysKey)) minigamePlays = json.fromJson(Array.class, prefs.getString(minigamePlaysKey));
		else minigamePlays = new Array<MinigameSaveGO>();

		if(prefs.contains(categoryPlaysKey)) categoryPlays = json.fromJson(Array.class, prefs.getString(categoryPlaysKey));
		else categoryPlays = new Array<MinigameSaveGO>();

		if(prefs.contains(minigameStatsKey)) minigameStats = json.fromJson(MinigameStatsSaveGO.class, prefs.getString(minigameStatsKey));
		else minigameStats = new MinigameStatsSaveGO();

		if(prefs.contains(categoryStatsKey)) categoryStats = json.fromJson(MinigameStatsSaveGO.class, prefs.getString(categoryStatsKey));
		else categoryStats = new MinigameStatsSaveGO();

		// The same play goes into both lists. The trimming below removes index 0, the oldest play,
		// so a list already holding 10 plays drops its first one when an eleventh arrives.
		minigamePlays.add(minigameSave);
		categoryPlays.add(minigameSave);

		while(minigamePlays.size > games_pool) minigamePlays.removeIndex(0);
		while(categoryPlays.size > games_pool) categoryPlays.removeIndex(0);

		//Stats
		minigameStats.setTotalPlays(minigameStats.getTotalPlays() + 1);
		// Total score divided by total plays gives the mean score. The high score only changes
		// when the new score is strictly greater, so a tie keeps the stored value.
		minigameStats.setTotalScore(minigameStats.getTotalScore() + minigameSave.getScore());
		if(minigameSave.getScore() > minigameStats.getHighScore()){
			minigameStats.setHighScore(minigameSave.getScore());
		}
		
		categoryStats.setTotalPlays(categoryStats.getTotalPlays() + 1);
		categoryStats.setTotalScore(categoryStats.getTotalScore() + minigameSave.getScore());
		if(minigameSave.getScore() > categoryStats.getHighScore()){
			categoryStats.setHighScore(minigameStats.getHighScore());
		}
		
		//Save data
		prefs.putString(minigamePlaysKey, json.toJson(minigamePlays));
		prefs.putString(categoryPlaysKey, json.toJson(categoryPlays));

		prefs.putString(minigameStatsKey, json.toJson(minigameStats));
		prefs.putString(categoryStatsKey, json.toJson(categoryStats));

		// A single flush after all four puts writes them out together; until a flush, Preferences
		// changes are held only in memory.
		prefs.flush();
	}
	
	/**
	 * Returns at most ten plays of one minigame, oldest first. Each call parses a new object from
	 * the stored string, so edits to the result are not saved.
	 */
	public Array<MinigameSaveGO> getLastPlays(int categoryId, int gameId){
		String minigamePlaysKey = minigame_plays + categoryId + "_" + gameId;
		
		if(prefs.contains(minigamePlaysKey)) return json.fromJson(Array.class, prefs.getString(minigamePlaysKey));
		else return new Array<MinigameSaveGO>();
	}
	
	public Array<MinigameSaveGO> getLastPlays(int categoryId){
		String categoryPlaysKey= category_plays + categoryId;
		
		if(prefs.contains(categoryPlaysKey)) return json.fromJson(Array.class, prefs.getString(categoryPlaysKey));
		else return new Array<MinigameSaveGO>();
	}
	
	/**
	 * When the minigame was never saved, this returns a newly constructed stats object rather than
	 * null.
	 */
	public MinigameStatsSaveGO getMinigameStats(int categoryId, int minigame){
		String minigameStatsKey = minigame_stats + categoryId + "_" + minigame;
		
		if(prefs.contains(minigameStatsKey)) return json.fromJson(MinigameStatsSaveGO.class, prefs.getString(minigameStatsKey));
		else return new MinigameStatsSaveGO();
	}
	
	public MinigameStatsSaveGO getMinigameStats(int categoryId){
		String categoryStatsKey = category_stats + categoryId;
		
		if(prefs.contains(categoryStatsKey)) return json.fromJson(MinigameStatsSaveGO.class, prefs.getString(categoryStatsKey));
		else return new MinigameStatsSaveGO();
	}

	private void generateDummyData() {
		if(generate_dummy_data && prefs.contains(dummy_data_generated) == false){

		}
	}

}
