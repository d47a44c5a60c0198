/*
 * Describes the rack as a size vector and a list of Vector2 product positions; the getters return
 * the stored objects, not copies.
 */
package com.symenia.games.big.brain.training.puzzle.minigames.memorize4.go.levelfile;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;

public class RackGO {
    private Vector2 size;
    private Array<Vector2> productPositions;

    public Vector2 getSize() {
        return size;
    }

    public void setSize(Vector2 size) {
        this.size = size;
    }

    public Array<Vector2> getProductPositions() {
        return productPositions;
    }

    public void setProductPositions(Array<Vector2> productPositions) {
        this.productPositions = productPositions;
    }
}
