/*
 * Holds one level file's parsed settings for this minigame: per-difficulty entries, item entries,
 * a result time and a timer flag. It has only plain accessors and no logic, and the lists are
 * stored and returned by reference, so callers share them.
 */
package com.symenia.games.big.brain.training.puzzle.screen.minigamescreen.cat0.game4.go.levelfile;

import com.badlogic.gdx.utils.Array;

public class LevelFileGO {

	private Array<DifficultyGO> difficulties;
	private Array<ItemGO> items;
	private float resultTime;
	private boolean hasTimer;	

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

	public Array<ItemGO> getItems() {
		return items;
	}

	public void setItems(Array<ItemGO> items) {
		this.items = items;
	}

	public Array<DifficultyGO> getDifficulties() {
		return difficulties;
	}

	public void setDifficulties(Array<DifficultyGO> difficulties) {
		this.difficulties = difficulties;
	}

	
}
