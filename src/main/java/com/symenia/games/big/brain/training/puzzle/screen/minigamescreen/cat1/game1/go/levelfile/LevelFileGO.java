/*
 * Holds one level file's settings for this minigame: whether it is timed, a result time, and the
 * per-difficulty entries, each behind a plain getter and setter with no checks or copying.
 */
package com.symenia.games.big.brain.training.puzzle.screen.minigamescreen.cat1.game1.go.levelfile;

import com.badlogic.gdx.utils.Array;

public class LevelFileGO {
    private boolean hasTimer;
    private float resultTime;
    private Array<DifficultyGO> difficulties;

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
}
