package com.symenia.games.big.brain.training.puzzle.gameparams;

/**
 * One minigame of a category in gameParams.json. id must equal its position in the category's
 * minigames list.
 */
public class MinigameParamsGO {
    private int id;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }
}
