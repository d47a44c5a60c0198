package com.symenia.games.big.brain.training.puzzle.minigames.analize1.go.levelfile;

import com.badlogic.gdx.utils.Array;

/**
 * Root of the params file. Difficulties are read by position, and the screen takes entry 0, so the
 * list must not be empty.
 */
public class LevelFileGO {
	
	private float resultTime;
	private Array<DifficultyGO> difficulties;
	
	/**
	 * @return the resultTime
	 */
	public float getResultTime() {
		return resultTime;
	}
	/**
	 * @param resultTime the resultTime to set
	 */
	public void setResultTime(float resultTime) {
		this.resultTime = resultTime;
	}
	/**
	 * @return the difficulties
	 */
	public Array<DifficultyGO> getDifficulties() {
		return difficulties;
	}
	/**
	 * @param difficulties the difficulties to set
	 */
	public void setDifficulties(Array<DifficultyGO> difficulties) {
		this.difficulties = difficulties;
	}
}
