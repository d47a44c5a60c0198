package com.symenia.games.big.brain.training.puzzle.screen.minigamescreen.cat1.game2.go.levelfile;

/**
 * One difficulty entry of the level file, filled by libGDX Json. minFamily and maxFamily are
 * inclusive indices into productFamilies; items is how many of the storeWidth × storeHeight cells
 * hold a product.
 */
public class DifficultyGO {
	private float time;
	private int minFamily;
	private int maxFamily;
	private int itemTypes;
	private int storeWidth;
	private int storeHeight;
	private int items;

	public int getMinFamily() {
		return minFamily;
	}

	public int getMaxFamily() {
		return maxFamily;
	}

	public int getItemTypes() {
		return itemTypes;
	}

	public int getStoreWidth() {
		return storeWidth;
	}

	public int getStoreHeight() {
		return storeHeight;
	}

	public int getItems() {
		return items;
	}
}
