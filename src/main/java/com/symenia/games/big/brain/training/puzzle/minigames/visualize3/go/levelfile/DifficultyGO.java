package com.symenia.games.big.brain.training.puzzle.minigames.visualize3.go.levelfile;

/**
 * One difficulty entry of the params file, filled by libGDX Json. items is how many item types
 * (at most 20) fill the rows × columns store.
 */
public class DifficultyGO {
	private int rounds;
	private float time;
	private int items;
	private int rows;
	private int columns;

	public int getRounds() {
		return rounds;
	}

	public float getTime() {
		return time;
	}

	public int getItems() {
		return items;
	}

	public int getRows() {
		return rows;
	}

	public int getColumns() {
		return columns;
	}
}
