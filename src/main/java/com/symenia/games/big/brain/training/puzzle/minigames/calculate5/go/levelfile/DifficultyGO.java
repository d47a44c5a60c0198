/*
 * Holds one calculate5 difficulty as private fields with getters only. The values come solely from
 * the reader that matches file keys to these field names.
 */
package com.symenia.games.big.brain.training.puzzle.minigames.calculate5.go.levelfile;

/**
 * One calculate5 difficulty, filled by field name from the params file.
 */
public class DifficultyGO {
    /**
     * These fields have no initialisers, so a key missing from the params file leaves its value at
     * 0.
     */
    private int rounds;
    private float time;
    private int items;
    private float minDiscount;
    private float maxDiscount;
    private float resultVariation;

    public int getRounds() {
        return rounds;
    }

    public float getTime() {
        return time;
    }

    public int getItems() {
        return items;
    }

    public float getMinDiscount() {
        return minDiscount;
    }

    public float getMaxDiscount() {
        return maxDiscount;
    }

    public float getResultVariation() {
        return resultVariation;
    }
}
