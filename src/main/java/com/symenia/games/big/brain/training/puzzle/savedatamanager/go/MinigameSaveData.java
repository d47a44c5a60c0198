package com.symenia.games.big.brain.training.puzzle.savedatamanager.go;

/**
 * A minigame's saved progress: its level, all points won, and the points reached and needed
 * within the current level.
 */
public class MinigameSaveData {
    private int level;
    private int totalPoints;
    private int currLevelPoints;
    private int maxLevelPoints;

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public int getTotalPoints() {
        return totalPoints;
    }

    public void setTotalPoints(int totalPoints) {
        this.totalPoints = totalPoints;
    }

    public int getCurrLevelPoints() {
        return currLevelPoints;
    }

    public void setCurrLevelPoints(int currLevelPoints) {
        this.currLevelPoints = currLevelPoints;
    }

    public int getMaxLevelPoints() {
        return maxLevelPoints;
    }

    public void setMaxLevelPoints(int maxLevelPoints) {
        this.maxLevelPoints = maxLevelPoints;
    }
}
