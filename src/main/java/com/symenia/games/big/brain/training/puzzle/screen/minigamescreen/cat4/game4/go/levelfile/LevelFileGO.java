/*
 * Holds the settings read for one level of this minigame: a result time, whether a timer runs,
 * item and person counts, difficulty entries, person genders and sound asset names. Each value is
 * read and written through plain accessors, with no checks or defaults beyond Java's zero, false
 * and null.
 */
package com.symenia.games.big.brain.training.puzzle.screen.minigamescreen.cat4.game4.go.levelfile;

import com.badlogic.gdx.utils.Array;

public class LevelFileGO {
	private float resultTime;

	private boolean hasTimer;
	private int items;
	private int persons;
	/**
	 * Public as well as reachable through its getter and setter, so callers may read or replace it
	 * either way.
	 */
	public Array<DifficultyGO> difficulties;
	private Array<Integer> personGenders;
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

	public int getItems() {
		return items;
	}

	public void setItems(int items) {
		this.items = items;
	}

	public int getPersons() {
		return persons;
	}

	public void setPersons(int persons) {
		this.persons = persons;
	}

	public Array<DifficultyGO> getDifficulties() {
		return difficulties;
	}

	/**
	 * Each Array setter keeps the given reference, so later changes to that Array show through its
	 * getter.
	 */
	public void setDifficulties(Array<DifficultyGO> difficulties) {
		this.difficulties = difficulties;
	}

	public Array<Integer> getPersonGenders() {
		return personGenders;
	}

	public void setPersonGenders(Array<Integer> personGenders) {
		this.personGenders = personGenders;
	}

	public Array<String> getSoundAssets() {
		return soundAssets;
	}

	public void setSoundAssets(Array<String> soundAssets) {
		this.soundAssets = soundAssets;
	}


}
