/*
 * Stores the settings of one difficulty as plain fields with getters and setters: rounds,
 * initProducts, productGrowt, listTime and time. Any field that is never set keeps Java's default
 * of zero, so callers see 0 rounds or 0 time rather than an error.
 */
package com.symenia.games.big.brain.training.puzzle.minigames.memorize4.go.levelfile;

public class DifficultyGO {
    private int rounds;
    private int initProducts;
    private float productGrowt;
    private float listTime;
    private float time;

    public int getRounds() {
        return rounds;
    }

    public void setRounds(int rounds) {
        this.rounds = rounds;
    }

    public int getInitProducts() {
        return initProducts;
    }

    public void setInitProducts(int initProducts) {
        this.initProducts = initProducts;
    }

    public float getProductGrowt() {
        return productGrowt;
    }

    public void setProductGrowt(float productGrowt) {
        this.productGrowt = productGrowt;
    }

    public float getListTime() {
        return listTime;
    }

    public void setListTime(float listTime) {
        this.listTime = listTime;
    }

    public float getTime() {
        return time;
    }

    public void setTime(float time) {
        this.time = time;
    }
}
