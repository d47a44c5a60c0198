/*
 * Holds one level file's data: a timer flag, a result time, and lists of difficulties, foods and
 * sound asset paths, all behind plain getters and setters.
 */
package com.symenia.games.big.brain.training.puzzle.screen.minigamescreen.cat3.game2.go.levelfile;

import com.badlogic.gdx.utils.Array;

public class LevelFileGO {
	private boolean hasTimer;
	private float resultTime;
	/**
	 * The arrays are handed out by reference, so callers that change them change this record.
	 */
	private Array<DifficultyGO> difficulties;
	private Array<FoodGO> foods;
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
	public Array<FoodGO> getFoods() {
		return foods;
	}
	public void setFoods(Array<FoodGO> foods) {
		this.foods = foods;
	}
	public Array<String> getSoundAssets() {
		return soundAssets;
	}
	public void setSoundAssets(Array<String> soundAssets) {
		this.soundAssets = soundAssets;
	}
}
