/*
 * Plain settings holder for one difficulty step (times, a starting face count, a minimum
 * separation and a face scale), stored as given with no checks and Java's zero defaults until set.
 */
package com.symenia.games.big.brain.training.puzzle.screen.minigamescreen.cat4.game2.go.levelfile;

public class DifficultyGO {
	private float time;
	private float startingFacesTime;
	private int startingFaces;
	/**
	 * Shares its name with a field in LevelFileGO; nothing in this class ties the two values
	 * together.
	 */
	private float minPersonSeparation;
	private float facesScale;

	public float getTime() {
		return time;
	}

	public void setTime(float time) {
		this.time = time;
	}

	public float getStartingFacesTime() {
		return startingFacesTime;
	}

	public void setStartingFacesTime(float startingFacesTime) {
		this.startingFacesTime = startingFacesTime;
	}

	public int getStartingFaces() {
		return startingFaces;
	}

	public void setStartingFaces(int startingFaces) {
		this.startingFaces = startingFaces;
	}

	public float getMinPersonSeparation() {
		return minPersonSeparation;
	}

	public void setMinPersonSeparation(float minPersonSeparation) {
		this.minPersonSeparation = minPersonSeparation;
	}

	public float getFacesScale() {
		return facesScale;
	}

	public void setFacesScale(float facesScale) {
		this.facesScale = facesScale;
	}
}
