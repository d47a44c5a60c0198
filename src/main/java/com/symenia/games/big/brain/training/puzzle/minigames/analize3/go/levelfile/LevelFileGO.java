/*
 * Root of the comparison game's parameter JSON: difficulties are picked by position in the list,
 * and resultTime is read with them.
 */
package com.symenia.games.big.brain.training.puzzle.minigames.analize3.go.levelfile;

import com.badlogic.gdx.utils.Array;

public class LevelFileGO {

	private Array<DifficultyGO> difficulties;
	private float resultTime;
	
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
