/*
 * Holds a level file read with libGDX Json: the length of the result pause and the difficulty
 * settings, which callers pick by index.
 */
package com.symenia.games.big.brain.training.puzzle.minigames.calculate1.go.levelfile;

import com.badlogic.gdx.utils.Array;

public class LevelFileGO {
    private float resultTime;
    private Array<DifficultyGO> difficulties;

    public float getResultTime() {
        return resultTime;
    }

    public void setResultTime(float resultTime) {
        this.resultTime = resultTime;
    }

    public Array<DifficultyGO> getDifficulties() {
        return difficulties;
    }

    public void setDifficulties(Array<DifficultyGO> difficulties) {
        this.difficulties = difficulties;
    }
}
