/*
 * Holds the settings of one difficulty: a time, a fly count, a fly speed, and a minimum and
 * maximum fly time, all exposed through plain getters and setters.
 */
package com.symenia.games.big.brain.training.puzzle.screen.minigamescreen.cat3.game2.go.levelfile;

public class DifficultyGO {
	private float time;
	private int flies;
	private float flySpeed;
	/**
	 * The minimum and maximum are stored as given; nothing here checks that the minimum does not
	 * exceed the maximum.
	 */
	private float flyMinTime;
	private float flyMaxTime;
	
	public float getTime() {
		return time;
	}
	public void setTime(float time) {
		this.time = time;
	}
	public int getFlies() {
		return flies;
	}
	public void setFlies(int flies) {
		this.flies = flies;
	}
	public float getFlySpeed() {
		return flySpeed;
	}
	public void setFlySpeed(float flySpeed) {
		this.flySpeed = flySpeed;
	}
	public float getFlyMinTime() {
		return flyMinTime;
	}
	public void setFlyMinTime(float flyMinTime) {
		this.flyMinTime = flyMinTime;
	}
	public float getFlyMaxTime() {
		return flyMaxTime;
	}
	public void setFlyMaxTime(float flyMaxTime) {
		this.flyMaxTime = flyMaxTime;
	}
}
