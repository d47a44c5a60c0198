/*
 * Holds game parameters read from JSON by libGDX Json: a result display time and a list of
 * difficulty settings, of which the screen uses only the first.
 */
package com.symenia.games.big.brain.training.puzzle.minigames.visualize3.go.levelfile;

import com.badlogic.gdx.utils.Array;

public class LevelFileGO {

	private int resultTime;
	private Array<DifficultyGO> difficulties;
	
	public int getResultTime() {
		return resultTime;
	}
	public void setResultTime(int resultTime) {
		this.resultTime = resultTime;
	}
	public Array<DifficultyGO> getDifficulties() {
		return difficulties;
	}
	public void setDifficulties(Array<DifficultyGO> difficulties) {
		this.difficulties = difficulties;
	}
	
	
}
