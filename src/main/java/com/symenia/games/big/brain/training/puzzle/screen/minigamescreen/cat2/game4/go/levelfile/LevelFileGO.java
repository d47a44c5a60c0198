package com.symenia.games.big.brain.training.puzzle.screen.minigamescreen.cat2.game4.go.levelfile;

import com.badlogic.gdx.utils.Array;

/**
 * The type Level file go.
 */
public class LevelFileGO {
	/**
	 * The two Array fields stay null until set, so callers must set them before reading them.
	 */
	private float resultTime;
	private boolean hasTimer;
	private Array<DifficultyGO> difficulties;
	private Array<String> soundAssets;

	/**
	 * Gets result time.
	 *
	 * @return the result time
	 */
	public float getResultTime() {
		return resultTime;
	}

	/**
	 * Sets result time.
	 *
	 * @param resultTime the result time
	 */
	public void setResultTime(float resultTime) {
		this.resultTime = resultTime;
	}

	/**
	 * Is has timer boolean.
	 *
	 * @return the boolean
	 */
	public boolean isHasTimer() {
		return hasTimer;
	}

	/**
	 * Sets has timer.
	 *
	 * @param hasTimer the has timer
	 */
	public void setHasTimer(boolean hasTimer) {
		this.hasTimer = hasTimer;
	}

	/**
	 * Gets difficulties.
	 *
	 * @return the difficulties
	 */
	public Array<DifficultyGO> getDifficulties() {
		// Returns the stored Array itself, so changes made through it show up in this object.
		return difficulties;
	}

	/**
	 * Sets difficulties.
	 *
	 * @param difficulties the difficulties
	 */
	public void setDifficulties(Array<DifficultyGO> difficulties) {
		this.difficulties = difficulties;
	}

	/**
	 * Gets sound assets.
	 *
	 * @return the sound assets
	 */
	public Array<String> getSoundAssets() {
		return soundAssets;
	}

	/**
	 * Sets sound assets.
	 *
	 * @param soundAssets the sound assets
	 */
	public void setSoundAssets(Array<String> soundAssets) {
		this.soundAssets = soundAssets;
	}
}
