package com.symenia.games.big.brain.training.puzzle.screen.minigamescreen.cat2.game1.go.levelfile;

/**
 * One difficulty of the level file. marks is the number of day offsets (1..4); each offset is
 * minDays..maxDays days, before or after.
 */
public class DifficultyGO {
	private float time;
	private int marks;
	private int minDays;
	private int maxDays;
	
	public int getMarks() {
		return marks;
	}
	
	public int getMinDays() {
		return minDays;
	}
	
	public int getMaxDays() {
		return maxDays;
	}
}
