/*
 * Holds the settings for one difficulty as plain fields with getters and setters. Nothing here
 * checks or derives a value, so any field that is never set keeps Java's default of zero.
 */
package com.symenia.games.big.brain.training.puzzle.minigames.memorize1.go.levelfile;

public class DifficultyGO {
	private int rounds;
	private int startingPoses;
	private float posesIncrement;
	private float time;
	private float poseTime;

	public int getRounds() {
		return rounds;
	}

	public void setRounds(int rounds) {
		this.rounds = rounds;
	}

	public int getStartingPoses() {
		return startingPoses;
	}

	public void setStartingPoses(int startingPoses) {
		this.startingPoses = startingPoses;
	}

	public float getPosesIncrement() {
		return posesIncrement;
	}

	public void setPosesIncrement(float posesIncrement) {
		this.posesIncrement = posesIncrement;
	}

	public float getTime() {
		return time;
	}

	public void setTime(float time) {
		this.time = time;
	}

	public float getPoseTime() {
		return poseTime;
	}

	public void setPoseTime(float poseTime) {
		this.poseTime = poseTime;
	}

}
