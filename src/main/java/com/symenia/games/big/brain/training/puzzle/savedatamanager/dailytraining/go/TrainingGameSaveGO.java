package com.symenia.games.big.brain.training.puzzle.savedatamanager.dailytraining.go;

import com.badlogic.gdx.utils.Array;

/**
 * One game of a daily training: the minigame, the level it is played at (1-based), its result
 * and the round results. state is 0 while pending and 1 once played.
 */
public class TrainingGameSaveGO {
    private int categoryId;
    private int minigameId;
    private int level;
    private int score;
    private int maxScore;
    private int state;
    private Array<Boolean> rounds;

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

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public int getMaxScore() {
        return maxScore;
    }

    public void setMaxScore(int maxScore) {
        this.maxScore = maxScore;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public Array<Boolean> getRounds() {
        return rounds;
    }

    public void setRounds(Array<Boolean> rounds) {
        this.rounds = rounds;
    }
}
