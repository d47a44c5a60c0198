package com.symenia.games.big.brain.training.puzzle.screen.minigamescreen.cat2.game3.go.gamescreen;

/**
 * One bus route from station origin to station destination (indexes into the level's stations).
 * Pooled, so it keeps a no-argument constructor.
 */
public class RouteGO {
    private int origin;
    private int destination;

    public int getOrigin() {
        return origin;
    }

    public void setOrigin(int origin) {
        this.origin = origin;
    }

    public int getDestination() {
        return destination;
    }

    public void setDestination(int destination) {
        this.destination = destination;
    }
}
