/*
 * Top-level parameters read from the level JSON by the game screen. cableWidth sets both the drawn
 * line width and the joint dot size, difficulties holds the per-level settings (the screen uses
 * the entry at index 2), and resultTime is carried alongside them.
 */
package com.symenia.games.big.brain.training.puzzle.minigames.visualize1.go.levelfile;

import com.badlogic.gdx.utils.Array;

public class LevelFileGO {
    private float resultTime;
    private float cableWidth;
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

    public float getCableWidth() {
        return cableWidth;
    }

    public void setCableWidth(float cableWidth) {
        this.cableWidth = cableWidth;
    }
}
