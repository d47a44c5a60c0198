package com.symenia.games.big.brain.training.puzzle.screen.minigamescreen.cat0.game1.go.levelfile;

/**
 * One food type from the level file. name is a key of the minigame bundle. Field names must match
 * the JSON keys.
 */
public class ItemGO {

	private String name;
	private int calories;
	
	public String getName() {
		return name;
	}
	public int getCalories() {
		return calories;
	}
}
