/*
 * Plain data holder that libGDX Json fills from the agility2 parameters file, with the pause shown
 * after each round and the list of difficulty settings.
 */
package com.symenia.games.big.brain.training.puzzle.minigames.agility2.go.levelfile;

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
