package com.symenia.games.big.brain.training.puzzle.gameparams;

/**
 * One score level: the points a won round gives at this level, and the points needed to leave it.
 */
public class LevelParamsGO {
    private int pointsPerRound;
    private int totalPoints;

    public int getPointsPerRound() {
        return pointsPerRound;
    }

    public void setPointsPerRound(int pointsPerRound) {
        this.pointsPerRound = pointsPerRound;
    }

    public int getTotalPoints() {
        return totalPoints;
    }

    public void setTotalPoints(int totalPoints) {
        this.totalPoints = totalPoints;
    }
}
