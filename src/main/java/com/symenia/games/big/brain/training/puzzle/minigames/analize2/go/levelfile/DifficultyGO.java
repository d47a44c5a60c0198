package com.symenia.games.big.brain.training.puzzle.minigames.analize2.go.levelfile;

/**
 * Settings for one difficulty, filled by libGDX Json by field name. marks is the number of day
 * offsets (1..4), each minDays..maxDays days long.
 */
public class DifficultyGO {
	private int rounds;
	private float time;
	private int marks;
	private int minDays;
	private int maxDays;
	
	public int getRounds() {
		return rounds;
	}
	public float getTime() {
		return time;
	}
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
