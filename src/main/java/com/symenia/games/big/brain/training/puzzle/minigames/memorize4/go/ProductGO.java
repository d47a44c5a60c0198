/*
 * Holds one product's id, whether it is on the list and whether it has been picked, plus one
 * rectangle for its place on the rack and one for its place in the list.
 */
package com.symenia.games.big.brain.training.puzzle.minigames.memorize4.go;

import com.badlogic.gdx.math.Rectangle;

public class ProductGO {
    private int id;
    private boolean onList;
    private Rectangle rackRect;
    private Rectangle listRect;
    private boolean picked;

    /**
     * Both rectangles start at the origin with the same width and height, and callers move them;
     * the setters replace the rectangle objects rather than copying values into them.
     */
    public ProductGO(int id, float width, float height) {
        this.id = id;
        rackRect = new Rectangle(0, 0, width, height);
        listRect = new Rectangle(0, 0, width, height);
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public boolean isOnList() {
        return onList;
    }

    public void setOnList(boolean onList) {
        this.onList = onList;
    }

    public Rectangle getRackRect() {
        return rackRect;
    }

    public void setRackRect(Rectangle rackRect) {
        this.rackRect = rackRect;
    }

    public Rectangle getListRect() {
        return listRect;
    }

    public void setListRect(Rectangle listRect) {
        this.listRect = listRect;
    }

    public boolean isPicked() {
        return picked;
    }

    public void setPicked(boolean picked) {
        this.picked = picked;
    }
}
