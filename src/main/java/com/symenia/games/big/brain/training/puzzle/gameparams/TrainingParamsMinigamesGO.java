/*
 * Names one candidate game of a training by a category id and a minigame id.
 */
package com.symenia.games.big.brain.training.puzzle.gameparams;

/**
 * A category-game pair that a training may draw.
 */
public class TrainingParamsMinigamesGO {
    /**
     * Category ids equal their list positions, so this indexes the categories list and game
     * indexes that category's minigames.
     */
    private int category;
    private int game;

    public int getCategory() {
        return category;
    }

    public void setCategory(int category) {
        this.category = category;
    }

    public int getGame() {
        return game;
    }

    public void setGame(int game) {
        this.game = game;
    }
}
