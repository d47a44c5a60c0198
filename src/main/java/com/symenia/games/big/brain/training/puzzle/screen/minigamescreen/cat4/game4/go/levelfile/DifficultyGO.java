package com.symenia.games.big.brain.training.puzzle.screen.minigamescreen.cat4.game4.go.levelfile;

/**
 * One difficulty entry of the level file, filled by libGDX Json by field name. people is the count
 * of talking persons and items the count of objects each one names; time is the answer time when
 * the file has a timer.
 */
public class DifficultyGO {
	private float time;
	private int people;
	private int items;
	private float itemTime;

	public int getPeople() {
		return people;
	}

	public int getItems() {
		return items;
	}

	public float getItemTime() {
		return itemTime;
	}
}
