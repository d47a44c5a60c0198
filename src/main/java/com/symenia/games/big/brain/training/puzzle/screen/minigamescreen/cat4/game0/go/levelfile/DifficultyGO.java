/*
 * Holds one difficulty entry's settings, a pose count and a time per pose, filled through its
 * setters.
 */
package com.symenia.games.big.brain.training.puzzle.screen.minigamescreen.cat4.game0.go.levelfile;

public class DifficultyGO {
    private int poses;
    private float poseTime;

    public int getPoses() {
        return poses;
    }

    public void setPoses(int poses) {
        this.poses = poses;
    }

    public float getPoseTime() {
        return poseTime;
    }

    public void setPoseTime(float poseTime) {
        this.poseTime = poseTime;
    }
}
