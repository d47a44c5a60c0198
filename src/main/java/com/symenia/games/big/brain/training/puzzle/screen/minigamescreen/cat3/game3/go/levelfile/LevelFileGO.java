/*
 * Root of a level description: a result time, a timer flag, and Arrays of difficulties, items and
 * sound asset names. Fields keep Java defaults (0, false, null) until set, so calling a method on
 * an unset Array, such as getDifficulties().get(0), throws a NullPointerException. Getters return
 * the stored Arrays themselves, so edits through them change this object.
 */
package com.symenia.games.big.brain.training.puzzle.screen.minigamescreen.cat3.game3.go.levelfile;

import com.badlogic.gdx.utils.Array;

public class LevelFileGO {
    private float resultTime;
    private boolean hasTimer;
    private Array<DifficultyGO> difficulties;
    private Array<ItemGO> items;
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

    public Array<ItemGO> getItems() {
        return items;
    }

    public void setItems(Array<ItemGO> items) {
        this.items = items;
    }

    public Array<String> getSoundAssets() {
        return soundAssets;
    }

    public void setSoundAssets(Array<String> soundAssets) {
        this.soundAssets = soundAssets;
    }
}
