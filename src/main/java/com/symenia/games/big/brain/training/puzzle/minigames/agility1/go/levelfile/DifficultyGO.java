package com.symenia.games.big.brain.training.puzzle.minigames.agility1.go.levelfile;

/**
 * Agility 1 difficulty: seconds per round, number of rounds and items stacked per round.
 */
public class DifficultyGO {
    private float time;
    private int rounds;
    private int items;

    public float getTime() {
        return time;
    }
    public int getRounds() {
        return rounds;
    }
    public int getItems() {
        return items;
    }
}
