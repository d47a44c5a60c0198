/*
 * Settings for one difficulty, filled from the level JSON by field name. In the game screen,
 * devices sets the grid rows and the number of HDMI buttons, joints sets the number of middle
 * columns, and rounds sets how many result checks are shown.
 */
package com.symenia.games.big.brain.training.puzzle.minigames.visualize1.go.levelfile;

public class DifficultyGO {
    private int devices;
    private int joints;
    private int rounds;
    private float time;

    public int getDevices() {
        return devices;
    }

    public void setDevices(int devices) {
        this.devices = devices;
    }

    public int getJoints() {
        return joints;
    }

    public void setJoints(int joints) {
        this.joints = joints;
    }

    public float getTime() {
        return time;
    }

    public void setTime(float time) {
        this.time = time;
    }

    public int getRounds() {
        return rounds;
    }

    public void setRounds(int rounds) {
        this.rounds = rounds;
    }
}
