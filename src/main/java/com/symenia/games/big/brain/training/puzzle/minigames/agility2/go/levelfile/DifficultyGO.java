package com.symenia.games.big.brain.training.puzzle.minigames.agility2.go.levelfile;

/**
 * Agility 2 difficulty: number of rounds, the brake time and the range of the random wait before
 * the red light.
 */
public class DifficultyGO {
    private int rounds;
    private float time;
    private float minWaitTime;
    private float maxWaitTime;

    public int getRounds() {
        return rounds;
    }

    public float getTime() {
        return time;
    }

    public float getMinWaitTime() {
        return minWaitTime;
    }

    public float getMaxWaitTime() {
        return maxWaitTime;
    }
}
