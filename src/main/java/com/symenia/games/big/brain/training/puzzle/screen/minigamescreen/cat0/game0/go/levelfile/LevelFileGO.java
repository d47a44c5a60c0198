/*
 * Groups a level file's settings: a result time, a timer flag and an ordered Array of DifficultyGO
 * entries, all settable so a JSON reader can fill them in.
 */
package com.symenia.games.big.brain.training.puzzle.screen.minigamescreen.cat0.game0.go.levelfile;

import com.badlogic.gdx.utils.Array;

public class LevelFileGO {
	private float resultTime;
	private boolean hasTimer;
	private Array<DifficultyGO> difficulties;
	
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
	/**
	 * Returns the stored Array itself, so changes made by a caller show up here; it is null until
	 * set.
	 */
	public Array<DifficultyGO> getDifficulties() {
		return difficulties;
	}
	public void setDifficulties(Array<DifficultyGO> difficulties) {
		this.difficulties = difficulties;
	}
}
