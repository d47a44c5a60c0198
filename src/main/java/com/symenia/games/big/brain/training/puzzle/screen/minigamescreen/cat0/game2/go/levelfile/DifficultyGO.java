package com.symenia.games.big.brain.training.puzzle.screen.minigamescreen.cat0.game2.go.levelfile;

/**
 * One difficulty of the bill split minigame. Json fills these fields by name; time is the round
 * time that MinigameScreen reads from the same entry.
 */
public class DifficultyGO {
    private float time;
    private int players;
    private int minValue;
    private int maxValue;
    private float variation;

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
