/*
 * Level-wide settings bean: a timer flag, result and shuffling times, counts for colors, men,
 * women, hats, glasses and eye patches, a minimum separation, a list of difficulty steps and sound
 * asset names. Setters store values and Array references as given, with no validation. Both Arrays
 * stay null until set.
 */
package com.symenia.games.big.brain.training.puzzle.screen.minigamescreen.cat4.game2.go.levelfile;

import com.badlogic.gdx.utils.Array;

public class LevelFileGO {
	/**
	 * Plain float with no unit fixed here; whatever reads it decides how to use it.
	 */
	private float resultTime;
	private boolean hasTimer;
	private int colors;
	private int men;
	private int women;
	private int menHats;
	private int womenHats;
	private int glasses;
	private int eyePatches;
	private float shufflingFacesTime;
	private float minPersonSeparation;
	/**
	 * The same Array instance is handed out by getDifficulties, so changes made through the
	 * returned Array show up here.
	 */
	private Array<DifficultyGO> difficulties;
	/**
	 * Asset names only; nothing in this class loads them.
	 */
	private Array<String> soundAssets;

	public float getResultTime() {
		return resultTime;
	}

	public void setResultTime(float resultTime) {
		this.resultTime = resultTime;
	}

	public boolean isHasTimer() {
		return hasTimer;
	}

	public void setHasTimer(boolean hasTimer) {
		this.hasTimer = hasTimer;
	}

	public int getColors() {
		return colors;
	}

	public void setColors(int colors) {
		this.colors = colors;
	}

	public int getMen() {
		return men;
	}

	public void setMen(int men) {
		this.men = men;
	}

	public int getWomen() {
		return women;
	}

	public void setWomen(int women) {
		this.women = women;
	}
	
	public int getMenHats() {
		return menHats;
	}

	public void setMenHats(int menHats) {
		this.menHats = menHats;
	}

	public int getWomenHats() {
		return womenHats;
	}

	public void setWomenHats(int womenHats) {
		this.womenHats = womenHats;
	}

	public int getGlasses() {
		return glasses;
	}

	public void setGlasses(int glasses) {
		this.glasses = glasses;
	}

	public int getEyePatches() {
		return eyePatches;
	}

	public void setEyePatches(int eyePatches) {
		this.eyePatches = eyePatches;
	}

	/**
	 * Returns the stored reference, not a copy, and returns null if it was never set.
	 */
	public Array<DifficultyGO> getDifficulties() {
		return difficulties;
	}

	public void setDifficulties(Array<DifficultyGO> difficulties) {
		this.difficulties = difficulties;
	}

	public float getMinPersonSeparation() {
		return minPersonSeparation;
	}

	public void setMinPersonSeparation(float minPersonSeparation) {
		this.minPersonSeparation = minPersonSeparation;
	}

	public float getShufflingFacesTime() {
		return shufflingFacesTime;
	}

	public void setShufflingFacesTime(float shufflingFacesTime) {
		this.shufflingFacesTime = shufflingFacesTime;
	}
	
	public Array<String> getSoundAssets() {
		return soundAssets;
	}

	public void setSoundAssets(Array<String> soundAssets) {
		this.soundAssets = soundAssets;
	}
}
