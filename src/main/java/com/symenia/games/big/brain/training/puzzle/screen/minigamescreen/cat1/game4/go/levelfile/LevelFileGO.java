/*
 * Holds the settings read for one level file: a result time, whether a timer is used, one
 * DifficultyGO per difficulty and a list of sound asset names. Each field has a plain getter and
 * setter with no checks, so a field stays 0, false or null until it is set.
 */
package com.symenia.games.big.brain.training.puzzle.screen.minigamescreen.cat1.game4.go.levelfile;

import com.badlogic.gdx.utils.Array;

public class LevelFileGO {
    private float resultTime;
    private boolean hasTimer;
    private Array<DifficultyGO> difficulties;
    private Array<String> soundAssets;

    /**
     * Leaves every field at its default, so the Arrays stay null until setDifficulties or
     * setSoundAssets is called.
     */
    public LevelFileGO () {}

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

    /**
     * Returns the stored Array itself, so changes the caller makes show up in this object.
     */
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
