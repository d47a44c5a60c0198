/*
 * Holds one difficulty's time, level strings and grid size, set and read only through plain
 * accessors. Fields stay at their defaults (0 and null) until their setters run.
 */
package com.symenia.games.big.brain.training.puzzle.screen.minigamescreen.cat2.game0.go.levelfile;

import com.badlogic.gdx.utils.Array;

public class DifficultyGO {
	private float time;
	private Array<String> levels;
	private int gridSize;
	
	public float getTime() {
		return time;
	}
	
	public void setTime(float time) {
		this.time = time;
	}
	
	public Array<String> getLevels() {
		return levels;
	}
	
	public void setLevels(Array<String> levels) {
		this.levels = levels;
	}

	public int getGridSize() {
		return gridSize;
	}

	public void setGridSize(int gridSize) {
		this.gridSize = gridSize;
	}
	
}
