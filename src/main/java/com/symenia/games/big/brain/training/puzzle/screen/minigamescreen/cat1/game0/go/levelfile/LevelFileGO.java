/*
 * A plain data holder for one level file: a result time, a flag saying whether a timer is used,
 * and an ordered list of DifficultyGO entries, all exposed through getter and setter pairs.
 */
package com.symenia.games.big.brain.training.puzzle.screen.minigamescreen.cat1.game0.go.levelfile;

import com.badlogic.gdx.utils.Array;

public class LevelFileGO {
    private float resultTime;
    private boolean hasTimer;
    /**
     * This is null until setDifficulties is called; the getter returns the stored array itself.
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
