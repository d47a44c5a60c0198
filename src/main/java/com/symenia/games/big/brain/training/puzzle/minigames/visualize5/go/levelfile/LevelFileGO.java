/*
 * The root of the horse minigame's level JSON: a result time and a list of difficulties.
 */
package com.symenia.games.big.brain.training.puzzle.minigames.visualize5.go.levelfile;

import com.badlogic.gdx.utils.Array;

public class LevelFileGO {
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
	private float resultTime;
    private Array<DifficultyGO> difficulties;
}
