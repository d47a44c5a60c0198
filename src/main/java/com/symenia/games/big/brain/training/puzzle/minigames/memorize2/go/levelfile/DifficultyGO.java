/*
 * Holds one difficulty's settings as plain fields with getters and setters, which libGDX Json can
 * fill from a JSON object whose keys match the field names as spelled, digitsGrowt included.
 */
package com.symenia.games.big.brain.training.puzzle.minigames.memorize2.go.levelfile;

public class DifficultyGO {
	private int initDigits;
	private float digitsGrowt;
	private float flyerTime;
	private int rounds;
	private float time;

	public float getFlyerTime() {
		return flyerTime;
	}

	public void setFlyerTime(float flyerTime) {
		this.flyerTime = flyerTime;
	}

	public int getRounds() {
		return rounds;
	}

	public void setRounds(int rounds) {
		this.rounds = rounds;
	}

	public int getInitDigits() {
		return initDigits;
	}

	public void setInitDigits(int initDigits) {
		this.initDigits = initDigits;
	}

	public float getDigitsGrowt() {
		return digitsGrowt;
	}

	public void setDigitsGrowt(float digitsGrowt) {
		this.digitsGrowt = digitsGrowt;
	}

	public float getTime() {
		return time;
	}

	public void setTime(float time) {
		this.time = time;
	}
}
