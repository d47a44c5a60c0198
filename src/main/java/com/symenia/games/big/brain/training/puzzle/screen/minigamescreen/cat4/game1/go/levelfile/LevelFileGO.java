/*
 * Holds one level's settings: a result time, whether a timer is used, the list of sticky layouts
 * and the list of difficulty settings. Every field is set and read through plain accessors. Both
 * lists stay null until a setter assigns them, and nothing here checks their contents.
 */
package com.symenia.games.big.brain.training.puzzle.screen.minigamescreen.cat4.game1.go.levelfile;

import com.badlogic.gdx.utils.Array;

public class LevelFileGO {
    private float resultTime;
    private boolean hasTimer;
    private Array<StickyGO> stickies;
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

    public Array<StickyGO> getStickies() {
        return stickies;
    }

    public void setStickies(Array<StickyGO> stickies) {
        this.stickies = stickies;
    }

    public Array<DifficultyGO> getDifficulties() {
        return difficulties;
    }

    public void setDifficulties(Array<DifficultyGO> difficulties) {
        this.difficulties = difficulties;
    }
}
