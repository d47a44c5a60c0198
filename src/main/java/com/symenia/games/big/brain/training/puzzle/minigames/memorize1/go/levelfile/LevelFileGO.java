/*
 * Wraps the list of difficulty settings. The list is null until setDifficulties is called.
 */
package com.symenia.games.big.brain.training.puzzle.minigames.memorize1.go.levelfile;

import com.badlogic.gdx.utils.Array;

public class LevelFileGO {
	private Array<DifficultyGO> difficulties;

	public Array<DifficultyGO> getDifficulties() {
		return difficulties;
	}

	public void setDifficulties(Array<DifficultyGO> difficulties) {
		this.difficulties = difficulties;
	}
}
