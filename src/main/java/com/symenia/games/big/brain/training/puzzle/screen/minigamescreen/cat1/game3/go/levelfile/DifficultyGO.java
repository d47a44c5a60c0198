/*
 * Holds one difficulty entry's settings (a time and three integer counts) as plain mutable fields
 * with getters and setters; no value is checked, so whatever a caller or deserializer sets is
 * returned unchanged.
 */
package com.symenia.games.big.brain.training.puzzle.screen.minigamescreen.cat1.game3.go.levelfile;

public class DifficultyGO {
	private float time;
	private int strings;
	private int socksPerString;
	private int socksGroup;
	
	public float getTime() {
		return time;
	}

	public void setTime(float time) {
		this.time = time;
	}

	public int getStrings() {
		return strings;
	}

	public void setStrings(int strings) {
		this.strings = strings;
	}

	public int getSocksPerString() {
		return socksPerString;
	}

	public void setSocksPerString(int socksPerString) {
		this.socksPerString = socksPerString;
	}

	public int getSocksGroup() {
		return socksGroup;
	}

	public void setSocksGroup(int socksGroup) {
		this.socksGroup = socksGroup;
	}
	
}
