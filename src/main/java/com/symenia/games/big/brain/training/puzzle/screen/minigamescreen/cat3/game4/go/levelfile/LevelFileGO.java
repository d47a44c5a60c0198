/*
 * Holds a level file's settings (sound asset paths, a per-difficulty list, a result time and a
 * timer flag), each with a getter and a setter that store or return the field directly, with no
 * checks.
 */
package com.symenia.games.big.brain.training.puzzle.screen.minigamescreen.cat3.game4.go.levelfile;

import com.badlogic.gdx.utils.Array;

public class LevelFileGO {
    private Array<String> soundAssets;
    /**
     * The same Array instance is stored and returned, so later changes made through either
     * reference show up here.
     */
    private Array<DifficultyGO> difficulties;
    private float resultTime;
    private boolean hasTimer;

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

    public Array<String> getSoundAssets() {
        return soundAssets;
    }

    public void setSoundAssets(Array<String> soundAssets) {
        this.soundAssets = soundAssets;
    }
}
