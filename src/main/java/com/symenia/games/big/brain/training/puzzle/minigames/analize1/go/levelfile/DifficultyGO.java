package com.symenia.games.big.brain.training.puzzle.minigames.analize1.go.levelfile;

/**
 * Settings for one difficulty, filled by libGDX Json from the params file. gridWidth is the cell
 * count per side and must be at least 1, because the screen divides by it. rounds sets how many
 * check marks are shown.
 */
public class DifficultyGO {
	
	private int rounds;
	private float time;
	private int gridWidth;
	private int maxRotations;
	private int minItems;
	private int maxItems;
	
	/**
	 * @return the rounds
	 */
	public int getRounds() {
		return rounds;
	}
	/**
	 * @param rounds the rounds to set
	 */
	public void setRounds(int rounds) {
		this.rounds = rounds;
	}
	/**
	 * @return the time
	 */
	public float getTime() {
		return time;
	}
	/**
	 * @param time the time to set
	 */
	public void setTime(float time) {
		this.time = time;
	}
	/**
	 * @return the gridWidth
	 */
	public int getGridWidth() {
		return gridWidth;
	}
	/**
	 * @param gridWidth the gridWidth to set
	 */
	public void setGridWidth(int gridWidth) {
		this.gridWidth = gridWidth;
	}
	/**
	 * @return the maxRotations
	 */
	public int getMaxRotations() {
		return maxRotations;
	}
	/**
	 * @param maxRotations the maxRotations to set
	 */
	public void setMaxRotations(int maxRotations) {
		this.maxRotations = maxRotations;
	}
	/**
	 * @return the minItems
	 */
	public int getMinItems() {
		return minItems;
	}
	/**
	 * @param minItems the minItems to set
	 */
	public void setMinItems(int minItems) {
		this.minItems = minItems;
	}
	/**
	 * @return the maxItems
	 */
	public int getMaxItems() {
		return maxItems;
	}
	/**
	 * @param maxItems the maxItems to set
	 */
	public void setMaxItems(int maxItems) {
		this.maxItems = maxItems;
	}
}
