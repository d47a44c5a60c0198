/*
 * Data read from the parameter JSON: how long a round's result stays shown and the difficulty
 * presets, which screens pick by list index.
 */
package com.symenia.games.big.brain.training.puzzle.minigames.analize2.go.levelfile;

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
