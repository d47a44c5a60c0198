/*
 * Root object of a level file: a result time plus the difficulty entries in file order, filled by
 * libGDX Json from matching keys.
 */
package com.symenia.games.big.brain.training.puzzle.minigames.memorize2.go.levelfile;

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
