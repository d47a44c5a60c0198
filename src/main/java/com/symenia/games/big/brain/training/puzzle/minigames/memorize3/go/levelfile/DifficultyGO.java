/*
 * Holds one difficulty entry of LevelFileGO's difficulties list: the starting number of faces, the
 * round count and a time value, with plain getters and setters.
 */
package com.symenia.games.big.brain.training.puzzle.minigames.memorize3.go.levelfile;

public class DifficultyGO {

    private int startingFaces;
    private int rounds;
    private float time;

    public int getRounds() {
        return rounds;
    }

    public void setRounds(int rounds) {
        this.rounds = rounds;
    }

    public int getStartingFaces() {
        return startingFaces;
    }

    public void setStartingFaces(int startingFaces) {
        this.startingFaces = startingFaces;
    }

    public float getTime() {
        return time;
    }

    public void setTime(float time) {
        this.time = time;
    }
}
