package com.symenia.games.big.brain.training.puzzle.savedatamanager.minigame.go;

import com.badlogic.gdx.utils.Array;

/**
 * One play of a minigame, kept in the minigame's and the category's play history. roundResults
 * starts as an empty array, so results can be added to a new record.
 */
public class MinigameSaveGO {
    private int score;
    private int level;
    private long date;
    private int categoryId;
    private int minigameId;
    private Array<Boolean> roundResults = new Array<Boolean>();

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public long getDate() {
        return date;
    }

    public void setDate(long date) {
        this.date = date;
    }

    public int getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(int categoryId) {
        this.categoryId = categoryId;
    }

    public int getMinigameId() {
        return minigameId;
    }

    public void setMinigameId(int minigameId) {
        this.minigameId = minigameId;
    }

    public Array<Boolean> getRoundResults() {
        return roundResults;
    }

    public void setRoundResults(Array<Boolean> roundResults) {
        this.roundResults = roundResults;
    }
}
