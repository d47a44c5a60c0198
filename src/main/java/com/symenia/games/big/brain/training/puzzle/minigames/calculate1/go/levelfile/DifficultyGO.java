/*
 * Holds one calculate1 difficulty as private fields with getters only. Since there are no setters,
 * the values can only come from the reader that fills the fields by name.
 */
package com.symenia.games.big.brain.training.puzzle.minigames.calculate1.go.levelfile;

/**
 * One calculate1 difficulty, filled by field name from the params file.
 */
public class DifficultyGO {
    /**
     * Renaming any of these fields breaks the match with the params file's keys. A key the file
     * lacks leaves its field at 0.
     */
    private int rounds;
    private float time;
    private int items;
    private int decimals;
    private float minValue;
    private float maxValue;
    private float percentDiff;

    public int getRounds() {
        return rounds;
    }

    public float getTime() {
        return time;
    }

    public int getItems() {
        return items;
    }

    public int getDecimals() {
        return decimals;
    }

    public float getMinValue() {
        return minValue;
    }

    public float getMaxValue() {
        return maxValue;
    }

    public float getPercentDiff() {
        return percentDiff;
    }
}
