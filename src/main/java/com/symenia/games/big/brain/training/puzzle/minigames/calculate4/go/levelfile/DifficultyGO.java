/*
 * Holds the settings for one difficulty level as plain fields with getters and setters, so a
 * reflection-based reader such as libGDX Json can fill it by field name.
 */
package com.symenia.games.big.brain.training.puzzle.minigames.calculate4.go.levelfile;

public class DifficultyGO {
    
    /**
     * Any field missing from the source keeps Java's default of 0, so a round time or round count
     * that is left out reads as zero.
     */
    private float time;
    /**
     * The value bounds are floats and can carry fractional amounts, while the coin and round
     * counts are ints.
     */
    private float minValue;
    private float maxValue;
    /**
     * The coin counts come as min and max pairs, and nothing here checks that each min is at or
     * below its max.
     */
    private int minUseCoins;
    private int maxUseCoins;
    private int minTotalCoins;
    private int maxTotalCoins;
    private int rounds;
    
    public float getTime() {
        return time;
    }
    public void setTime(float time) {
        this.time = time;
    }
    public float getMinValue() {
        return minValue;
    }
    public void setMinValue(float minValue) {
        this.minValue = minValue;
    }
    public float getMaxValue() {
        return maxValue;
    }
    public void setMaxValue(float maxValue) {
        this.maxValue = maxValue;
    }
    public int getMinUseCoins() {
        return minUseCoins;
    }
    public void setMinUseCoins(int minUseCoins) {
        this.minUseCoins = minUseCoins;
    }
    public int getMaxUseCoins() {
        return maxUseCoins;
    }
    public void setMaxUseCoins(int maxUseCoins) {
        this.maxUseCoins = maxUseCoins;
    }
    public int getMinTotalCoins() {
        return minTotalCoins;
    }
    public void setMinTotalCoins(int minTotalCoins) {
        this.minTotalCoins = minTotalCoins;
    }
    public int getMaxTotalCoins() {
        return maxTotalCoins;
    }
    public void setMaxTotalCoins(int maxTotalCoins) {
        this.maxTotalCoins = maxTotalCoins;
    }
    public int getRounds() {
        return rounds;
    }
    public void setRounds(int rounds) {
        this.rounds = rounds;
    }

    
    
}
