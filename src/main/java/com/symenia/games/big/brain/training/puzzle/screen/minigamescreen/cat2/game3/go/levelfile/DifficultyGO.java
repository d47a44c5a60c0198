/*
 * Plain data holder for one difficulty step, with a time value and three route counts set and read
 * through getters and setters. It does no validation, so the values are whatever the JSON or
 * caller supplies.
 */
package com.symenia.games.big.brain.training.puzzle.screen.minigamescreen.cat2.game3.go.levelfile;

public class DifficultyGO {
    private float time;
    private int routes;
    private int minSelectionRoutes;
    private int maxSelectionRoutes;

    public float getTime() {
        return time;
    }

    public void setTime(float time) {
        this.time = time;
    }

    public int getRoutes() {
        return routes;
    }

    public void setRoutes(int routes) {
        this.routes = routes;
    }

    public int getMinSelectionRoutes() {
        return minSelectionRoutes;
    }

    public void setMinSelectionRoutes(int minSelectionRoutes) {
        this.minSelectionRoutes = minSelectionRoutes;
    }

    public int getMaxSelectionRoutes() {
        return maxSelectionRoutes;
    }

    public void setMaxSelectionRoutes(int maxSelectionRoutes) {
        this.maxSelectionRoutes = maxSelectionRoutes;
    }
}
