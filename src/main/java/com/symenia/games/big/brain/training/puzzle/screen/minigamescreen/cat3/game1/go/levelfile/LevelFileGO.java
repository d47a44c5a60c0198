/*
 * Plain data holder for a minigame's level settings: a timer flag, a list of sound asset names,
 * the per-difficulty entries and a result time. Each private field has one getter/setter pair that
 * returns or stores the value as given, with no checks or copying.
 */
package com.symenia.games.big.brain.training.puzzle.screen.minigamescreen.cat3.game1.go.levelfile;

import com.badlogic.gdx.utils.Array;

public class LevelFileGO {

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

	public Array<String> getSoundAssets() {
		return soundAssets;
	}

	public void setSoundAssets(Array<String> soundAssets) {
		this.soundAssets = soundAssets;
	}

	public Array<DifficultyGO> getDifficulties() {
		return difficulties;
	}

	public void setDifficulties(Array<DifficultyGO> difficulties) {
		this.difficulties = difficulties;
	}

	private boolean hasTimer;
	private Array<String> soundAssets;
	private Array<DifficultyGO> difficulties;
	private float resultTime;
	
}
