/*
 * Holds one level file's data: a timer flag, a result time, and Arrays of products, difficulty
 * steps and sound asset names. Each getter hands back the stored Array itself rather than a copy,
 * so changes a caller makes show up here. Every Array field stays null until its setter is called.
 */
package com.symenia.games.big.brain.training.puzzle.screen.minigamescreen.cat4.game3.go.levelfile;

import com.badlogic.gdx.utils.Array;

public class LevelFileGO {
	private boolean hasTimer;
	private float resultTime;
	private Array<ProductGO> products;
	private Array<DifficultyGO> difficulties;
    private Array<String> soundAssets;

    /**
     * No fields are given defaults here, so a reader that skips a key leaves that Array null and
     * the number or flag at zero or false.
     */
    public LevelFileGO() {

    }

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

    public Array<ProductGO> getProducts() {
        return products;
    }

    public void setProducts(Array<ProductGO> products) {
        this.products = products;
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
