package com.symenia.games.big.brain.training.puzzle.screen.minigamescreen.cat3.game1.go.levelfile;

/**
 * Per-difficulty values read from the level file: the brake time and the range of the random
 * wait before the light turns red.
 */
public class DifficultyGO {

	private float time;
	private float minWaitTime;
	private float maxWaitTime;

	public float getMinWaitTime() {
		return minWaitTime;
	}

	public float getMaxWaitTime() {
		return maxWaitTime;
	}
}
