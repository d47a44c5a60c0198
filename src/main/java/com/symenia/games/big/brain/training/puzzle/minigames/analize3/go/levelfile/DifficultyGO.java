/*
 * Holds one difficulty's settings, which libGDX Json fills by field name: the round count, the
 * number of comparator rows, the company count range, the round time and whether arrow pairs may
 * be swapped.
 */
package com.symenia.games.big.brain.training.puzzle.minigames.analize3.go.levelfile;

public class DifficultyGO {

	private int rounds;
	private int comparators;
	private int minCompanies;
	/**
	 * In the comparison screen, maxCompanies sets how many stock buttons are built up front.
	 */
	private int maxCompanies;
	private float time;
	
	/**
	 * When true, the screen may randomly draw the second stock on the left.
	 */
	private boolean switchArrows;
	
	public int getRounds() {
		return rounds;
	}
	public void setRounds(int rounds) {
		this.rounds = rounds;
	}

	public float getTime() {
		return time;
	}
	public void setTime(float time) {
		this.time = time;
	}
	public int getComparators() {
		return comparators;
	}
	public void setComparators(int comparators) {
		this.comparators = comparators;
	}
	public boolean isSwitchArrows() {
		return switchArrows;
	}
	public void setSwitchArrows(boolean switchArrows) {
		this.switchArrows = switchArrows;
	}
	public int getMinCompanies() {
		return minCompanies;
	}
	public void setMinCompanies(int minCompanies) {
		this.minCompanies = minCompanies;
	}
	public int getMaxCompanies() {
		return maxCompanies;
	}
	public void setMaxCompanies(int maxCompanies) {
		this.maxCompanies = maxCompanies;
	}
	
}
