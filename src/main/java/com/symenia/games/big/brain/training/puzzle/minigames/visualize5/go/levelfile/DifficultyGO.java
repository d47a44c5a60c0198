/*
 * Holds one difficulty level's settings for the horse minigame, filled from the level JSON through
 * these getters and setters.
 */
package com.symenia.games.big.brain.training.puzzle.minigames.visualize5.go.levelfile;

public class DifficultyGO {
    public int getRounds() {
		return rounds;
	}
	public void setRounds(int rounds) {
		this.rounds = rounds;
	}
	public float getTime() {
		return time;
	}
	public void setTime(float time) {
		this.time = time;
	}
	public int getHorses() {
		return horses;
	}
	public void setHorses(int horses) {
		this.horses = horses;
	}
	public float getSpeed() {
		return speed;
	}
	public void setSpeed(float speed) {
		this.speed = speed;
	}
	public float getSpeedVariation() {
		return speedVariation;
	}
	public void setSpeedVariation(float speedVariation) {
		this.speedVariation = speedVariation;
	}
	public float getMinDiffSpeed() {
		return minDiffSpeed;
	}
	public void setMinDiffSpeed(float minDiffSpeed) {
		this.minDiffSpeed = minDiffSpeed;
	}
	public float getMaxDiffSpeed() {
		return maxDiffSpeed;
	}
	public void setMaxDiffSpeed(float maxDiffSpeed) {
		this.maxDiffSpeed = maxDiffSpeed;
	}
	/**
	 * The game screen builds one check mark per round from this value.
	 */
	private int rounds;
    /**
     * The remaining fields are parsed from JSON, and none of them is read in this screen.
     */
    private float time;
    private int horses;
    private float speed;
    private float speedVariation;
    private float minDiffSpeed;
    private float maxDiffSpeed;
}
