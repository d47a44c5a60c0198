/*
 * Holds a minigame's level settings: a timer flag, a result time, product families, per-level
 * difficulties and sound asset names. Each is reached only through a plain getter and setter pair
 * that applies no checks and no defaults beyond Java's own.
 */
package com.symenia.games.big.brain.training.puzzle.screen.minigamescreen.cat1.game2.go.levelfile;

import com.badlogic.gdx.utils.Array;

public class LevelFileGO {
	private boolean hasTimer;
	private float resultTime;
	/**
	 * All three arrays stay null until their setters run or a deserializer fills the fields. The
	 * getters return the stored reference, so callers share it and can modify it.
	 */
	private Array<ProductFamilyGO> productFamilies;
	private Array<DifficultyGO> difficulties;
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
	
	public Array<ProductFamilyGO> getProductFamilies() {
		return productFamilies;
	}
	
	public void setProductFamilies(Array<ProductFamilyGO> productFamilies) {
		this.productFamilies = productFamilies;
	}
	
	public Array<DifficultyGO> getDifficulties() {
		return difficulties;
	}
	
	public void setDifficulties(Array<DifficultyGO> difficulties) {
		this.difficulties = difficulties;
	}

	public Array<String> getSoundAssets() {
		return soundAssets;
	}

	public void setSoundAssets(Array<String> soundAssets) {
		this.soundAssets = soundAssets;
	}
	
}
