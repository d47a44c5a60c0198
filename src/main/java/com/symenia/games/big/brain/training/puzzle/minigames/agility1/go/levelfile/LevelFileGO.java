/*
 * Bean filled by libGDX Json from the agility parameters file; moveSpeed divides distances to give
 * move durations in seconds, and difficulties holds the per-difficulty settings, of which the
 * screen reads the first.
 */
package com.symenia.games.big.brain.training.puzzle.minigames.agility1.go.levelfile;

import com.badlogic.gdx.utils.Array;

public class LevelFileGO {
    private float resultTime;
    private float moveSpeed;
    private Array<DifficultyGO> difficulties;

    public float getResultTime() {
        return resultTime;
    }
    public void setResultTime(float resultTime) {
        this.resultTime = resultTime;
    }
    public float getMoveSpeed() {
        return moveSpeed;
    }
    public void setMoveSpeed(float moveSpeed) {
        this.moveSpeed = moveSpeed;
    }
    public Array<DifficultyGO> getDifficulties() {
        return difficulties;
    }
    public void setDifficulties(Array<DifficultyGO> difficulties) {
        this.difficulties = difficulties;
    }
}
