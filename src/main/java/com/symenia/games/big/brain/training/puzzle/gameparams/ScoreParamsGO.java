package com.symenia.games.big.brain.training.puzzle.gameparams;

import com.badlogic.gdx.utils.Array;

/**
 * Rounds per minigame and the score levels, read from gameParams.json's scoreParams.
 */
public class ScoreParamsGO {
    private int rounds;
    private Array<LevelParamsGO> levels;

    public int getRounds() {
        return rounds;
    }

    public void setRounds(int rounds) {
        this.rounds = rounds;
    }

    public Array<LevelParamsGO> getLevels() {
        return levels;
    }

    public void setLevels(Array<LevelParamsGO> levels) {
        this.levels = levels;
    }
}
