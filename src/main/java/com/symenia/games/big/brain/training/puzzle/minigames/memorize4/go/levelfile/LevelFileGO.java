/*
 * Groups the level data: a list of Vector2 products, the rack layout, one DifficultyGO per
 * difficulty and a wait time between rounds. The getters return the stored objects themselves
 * rather than copies, so any change made through them alters this level file.
 */
package com.symenia.games.big.brain.training.puzzle.minigames.memorize4.go.levelfile;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;

public class LevelFileGO {
    private Array<Vector2> products;
    private RackGO rack;
    private Array<DifficultyGO> diffParams;
    private float roundWaitTime;

    public Array<Vector2> getProducts() {
        return products;
    }

    public void setProducts(Array<Vector2> products) {
        this.products = products;
    }

    public RackGO getRack() {
        return rack;
    }

    public void setRack(RackGO rack) {
        this.rack = rack;
    }

    public Array<DifficultyGO> getDiffParams() {
        return diffParams;
    }

    public void setDiffParams(Array<DifficultyGO> diffParams) {
        this.diffParams = diffParams;
    }

    public float getRoundWaitTime() {
        return roundWaitTime;
    }

    public void setRoundWaitTime(float roundWaitTime) {
        this.roundWaitTime = roundWaitTime;
    }
}
