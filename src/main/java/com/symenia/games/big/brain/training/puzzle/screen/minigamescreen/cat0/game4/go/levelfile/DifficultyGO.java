package com.symenia.games.big.brain.training.puzzle.screen.minigamescreen.cat0.game4.go.levelfile;

/**
 * One difficulty of the discount minigame, filled by Json from the field names. time is the round
 * time that MinigameScreen reads from the same entry.
 */
public class DifficultyGO {

	private float time;
	private int items;
	private float minDiscount;
	private float maxDiscount;
	private float minResultVariation;
	private float maxResultVariation;
	
	public int getItems() {
		return items;
	}

	public float getMinDiscount() {
		return minDiscount;
	}

	public float getMaxDiscount() {
		return maxDiscount;
	}

	public float getMinResultVariation() {
		return minResultVariation;
	}

	public float getMaxResultVariation() {
		return maxResultVariation;
	}
}
