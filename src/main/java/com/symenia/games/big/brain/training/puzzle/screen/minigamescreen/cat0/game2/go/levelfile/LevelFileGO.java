/*
 * Plain data holder for a minigame level file: a result time, a timer flag and a list of
 * difficulty entries, each read and written through a getter and setter pair with no validation.
 */
package com.symenia.games.big.brain.training.puzzle.screen.minigamescreen.cat0.game2.go.levelfile;

import com.badlogic.gdx.utils.Array;

public class LevelFileGO {
    private float resultTime;
    private boolean hasTimer;
    /**
     * Null until setDifficulties is called, so getDifficulties can return null.
     */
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
