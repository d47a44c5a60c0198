/*
 * Plain holder for a level file: a result time, a timer flag, and arrays of difficulty entries,
 * socks and sound asset names, read and written through getters and setters that perform no
 * checks.
 */
package com.symenia.games.big.brain.training.puzzle.screen.minigamescreen.cat1.game3.go.levelfile;

import com.badlogic.gdx.utils.Array;

public class LevelFileGO {
	private float resultTime;
	private boolean hasTimer;
	/**
	 * Array fields are null until set, and the setters store the given reference itself, so edits
	 * made through a getter's result change this object.
	 */
	private Array<DifficultyGO> difficulties;
	private Array<SockGO> socks;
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

	public Array<DifficultyGO> getDifficulties() {
		return difficulties;
	}

	public void setDifficulties(Array<DifficultyGO> difficulties) {
		this.difficulties = difficulties;
	}

	public Array<SockGO> getSocks() {
		return socks;
	}

	public void setSocks(Array<SockGO> socks) {
		this.socks = socks;
	}
	
	public Array<String> getSoundAssets() {
		return soundAssets;
	}

	public void setSoundAssets(Array<String> soundAssets) {
		this.soundAssets = soundAssets;
	}
}
