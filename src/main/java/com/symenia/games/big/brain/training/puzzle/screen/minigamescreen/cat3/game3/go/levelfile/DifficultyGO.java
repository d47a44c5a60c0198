/*
 * Holds one difficulty's settings as plain mutable fields: a faucet count, a minimum and maximum
 * fill time, a minimum fill percentage and a result offset. Each getter returns the stored field
 * and each setter overwrites it with no checks, so relations such as the minimum time staying
 * below the maximum are left to the code reading these values.
 */
package com.symenia.games.big.brain.training.puzzle.screen.minigamescreen.cat3.game3.go.levelfile;

public class DifficultyGO {
    private int faucets;
    private float maxFillTime;
    private float minFillTime;
    private float minFillPercentage;
    private float resultOffset;

    public int getFaucets() {
        return faucets;
    }

    public void setFaucets(int faucets) {
        this.faucets = faucets;
    }

    public float getMinFillTime() {
        return minFillTime;
    }

    public void setMinFillTime(float minFillTime) {
        this.minFillTime = minFillTime;
    }

    public float getMaxFillTime() {
        return maxFillTime;
    }

    public void setMaxFillTime(float maxFillTime) {
        this.maxFillTime = maxFillTime;
    }

    public float getMinFillPercentage() {
        return minFillPercentage;
    }

    public void setMinFillPercentage(float minFillPercentage) {
        this.minFillPercentage = minFillPercentage;
    }

    public float getResultOffset() {
        return resultOffset;
    }

    public void setResultOffset(float resultOffset) {
        this.resultOffset = resultOffset;
    }
}
