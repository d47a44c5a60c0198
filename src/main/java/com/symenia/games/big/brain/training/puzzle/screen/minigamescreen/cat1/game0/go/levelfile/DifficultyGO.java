/*
 * A plain data holder for one difficulty setting: a float time plus five int values for devices,
 * grid height, maximum vertex separation and a minimum and maximum string intersection. Each value
 * is read and written through its own getter and setter pair. There is no constructor logic or
 * validation, so a new instance holds 0 in every field until its setters are called.
 */
package com.symenia.games.big.brain.training.puzzle.screen.minigamescreen.cat1.game0.go.levelfile;

public class DifficultyGO {
    private float time;

    private int devices;
    private int gridHeight;
    private int maxVerticeSeparation;

    /**
     * The min and max pair are stored independently; nothing here checks that the minimum stays at
     * or below the maximum.
     */
    private int minStringIntersection;
    private int maxStringIntersection;

    public float getTime() {
        return time;
    }

    public void setTime(float time) {
        this.time = time;
    }

    public int getDevices() {
        return devices;
    }

    public void setDevices(int devices) {
        this.devices = devices;
    }

    public int getGridHeight() {
        return gridHeight;
    }

    public void setGridHeight(int gridHeight) {
        this.gridHeight = gridHeight;
    }

    public int getMaxVerticeSeparation() {
        return maxVerticeSeparation;
    }

    public void setMaxVerticeSeparation(int maxVerticeSeparation) {
        this.maxVerticeSeparation = maxVerticeSeparation;
    }

    public int getMinStringIntersection() {
        return minStringIntersection;
    }

    public void setMinStringIntersection(int minStringIntersection) {
        this.minStringIntersection = minStringIntersection;
    }

    public int getMaxStringIntersection() {
        return maxStringIntersection;
    }

    public void setMaxStringIntersection(int maxStringIntersection) {
        this.maxStringIntersection = maxStringIntersection;
    }
}
