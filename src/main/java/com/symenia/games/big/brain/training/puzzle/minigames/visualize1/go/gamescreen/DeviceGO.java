/*
 * Holds one device's cable route in the visualize puzzle. The route is a list of row indices, one
 * per joint column, which the game screen follows when it draws that device's cable.
 */
package com.symenia.games.big.brain.training.puzzle.minigames.visualize1.go.gamescreen;

import com.badlogic.gdx.utils.Array;

public class DeviceGO {
    private Array<Integer> cableVertices = new Array<Integer>();

    public Array<Integer> getCableVertices() {
        return cableVertices;
    }

    public void setCableVertices(Array<Integer> cableVertices) {
        this.cableVertices = cableVertices;
    }
}
