package com.symenia.games.big.brain.training.puzzle.minigames.calculate3.go.levelfile;

/**
 * One calculate3 difficulty, filled by field name from the params file. The bill range is int,
 * because the manager draws a whole bill from it.
 */
public class DifficultyGO {

    private int rounds;
    private float time;
    private int players;
    private int minValue;
    private int maxValue;
    private float variation;

    public int getRounds() {
        return rounds;
    }

    public float getTime() {
        return time;
    }

    public int getPlayers() {
        return players;
    }

    public int getMinValue() {
        return minValue;
    }

    public int getMaxValue() {
        return maxValue;
    }

    public float getVariation() {
        return variation;
    }
}
