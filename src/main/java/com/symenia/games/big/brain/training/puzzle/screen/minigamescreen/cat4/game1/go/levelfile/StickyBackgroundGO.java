/*
 * Describes one background layer of a sticky by a name and a Vector2 offset; both stay null until
 * set, and the accessors share the Vector2 reference.
 */
package com.symenia.games.big.brain.training.puzzle.screen.minigamescreen.cat4.game1.go.levelfile;

import com.badlogic.gdx.math.Vector2;

public class StickyBackgroundGO {
    private String name;
    private Vector2 offset;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Vector2 getOffset() {
        return offset;
    }

    public void setOffset(Vector2 offset) {
        this.offset = offset;
    }
}
