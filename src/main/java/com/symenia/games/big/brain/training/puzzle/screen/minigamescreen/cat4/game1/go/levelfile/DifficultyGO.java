/*
 * Holds one difficulty setting as a digit count and a float flyer time, with plain accessors, no
 * checks, and Java's zero defaults until set.
 */
package com.symenia.games.big.brain.training.puzzle.screen.minigamescreen.cat4.game1.go.levelfile;

public class DifficultyGO {
    private int digits;
    private float flyerTime;

    public float getFlyerTime() {
        return flyerTime;
    }

    public void setFlyerTime(float flyerTime) {
        this.flyerTime = flyerTime;
    }

    public int getDigits() {
        return digits;
    }

    public void setDigits(int digits) {
        this.digits = digits;
    }
}
