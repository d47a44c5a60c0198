/*
 * Holds the settings read from a minigame level's JSON: whether a timer runs, a result time and an
 * ordered list of difficulty entries.
 */
package com.symenia.games.big.brain.training.puzzle.screen.minigamescreen.cat2.game1.go.levelfile;

import com.badlogic.gdx.utils.Array;

public class LevelFileGO {
	private boolean hasTimer;
	private float resultTime;
	/**
	 * Ordered list of difficulty settings, one entry per level.
	 */
	private Array<DifficultyGO> difficulties;
	// Read only by AssetManager.beginMinigameAssetsLoad; declared so the Json parse accepts the key.
	private Array<String> soundAssets;
	public float getResultTime() {
		return resultTime;
	}
	public void setResultTime(float resultTime) {
		this.resultTime = resultTime;
	}
	public boolean isHasTimer() {
		return hasTimer;
	}
	public void setHasTimer(boolean hasTimer) {
		this.hasTimer = hasTimer;
	}
	public Array<DifficultyGO> getDifficulties() {
		return difficulties;
	}
	public void setDifficulties(Array<DifficultyGO> difficulties) {
		this.difficulties = difficulties;
	}
	
	
}
