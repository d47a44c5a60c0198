/*
 * Shape of the level file: the seconds a round's result stays shown before play moves on, and the
 * list of difficulties, of which the game reads the last.
 */
package com.symenia.games.big.brain.training.puzzle.minigames.memorize5.go.levelfile;

import com.badlogic.gdx.utils.Array;

public class LevelFileGO {
	private float resultTime;
	private Array<DifficultyGO> difficulties;
	public float getResultTime() {
		return resultTime;
	}
	public void setResultTime(float resultTime) {
		this.resultTime = resultTime;
	}
	public Array<DifficultyGO> getDifficulties() {
		return difficulties;
	}
	public void setDifficulties(Array<DifficultyGO> difficulties) {
		this.difficulties = difficulties;
	}
	
}
