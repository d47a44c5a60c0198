/*
 * Holds the item-grid minigame's level JSON, which GameScreenManager parses from the game
 * parameters: timer flag, result time, lid positions, box animation length, item names and one
 * difficulty entry per level, picked by level - 1.
 */
package com.symenia.games.big.brain.training.puzzle.screen.minigamescreen.cat2.game2.go.levelfile;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;

public class LevelFileGO {
	private boolean hasTimer;
	private float resultTime;
	private Array<Vector2> lidPositions;
	private Array<DifficultyGO> difficulties;
	/**
	 * Becomes the round's time while the manager is in its box animation state.
	 */
	private float boxAnimTime;
	/**
	 * Rounds draw distinct indexes into this list, so its size caps how many items one round can
	 * hold.
	 */
	private Array<String> items;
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
	public Array<Vector2> getLidPositions() {
		return lidPositions;
	}
	public void setLidPositions(Array<Vector2> lidPositions) {
		this.lidPositions = lidPositions;
	}
	public Array<DifficultyGO> getDifficulties() {
		return difficulties;
	}
	public void setDifficulties(Array<DifficultyGO> difficulties) {
		this.difficulties = difficulties;
	}
	public float getBoxAnimTime() {
		return boxAnimTime;
	}
	public void setBoxAnimTime(float boxAnimTime) {
		this.boxAnimTime = boxAnimTime;
	}
	public Array<String> getItems() {
		return items;
	}
	public void setItems(Array<String> items) {
		this.items = items;
	}
	
	
	
}
