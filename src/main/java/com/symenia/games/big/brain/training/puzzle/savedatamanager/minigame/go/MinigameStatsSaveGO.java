/*
 * Keeps running totals as three ints with getters and setters. The same shape serves one minigame
 * or a whole category.
 */
package com.symenia.games.big.brain.training.puzzle.savedatamanager.minigame.go;

/**
 * Totals of a minigame's or a category's plays. A new record holds zeros.
 */
public class MinigameStatsSaveGO {
    /**
     * For a category these count the plays of all its minigames together. A new record starts at 0
     * plays, so any mean of totalScore over totalPlays must guard against dividing by 0.
     */
    private int totalPlays;
    private int totalScore;
    private int highScore;

    public int getTotalPlays() {
        return totalPlays;
    }

    public void setTotalPlays(int totalPlays) {
        this.totalPlays = totalPlays;
    }

    public int getTotalScore() {
        return totalScore;
    }

    public void setTotalScore(int totalScore) {
        this.totalScore = totalScore;
    }

    public int getHighScore() {
        return highScore;
    }

    public void setHighScore(int highScore) {
        this.highScore = highScore;
    }
}
