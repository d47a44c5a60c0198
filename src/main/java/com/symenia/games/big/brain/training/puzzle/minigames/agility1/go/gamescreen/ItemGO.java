/*
 * Image actor for one item in the agility stack, carrying its type, which indexes the screen's
 * item drawables, and whether the item belongs in the trash.
 */
package com.symenia.games.big.brain.training.puzzle.minigames.agility1.go.gamescreen;

import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;

public class ItemGO extends Image {
    private int itemType;
    private boolean trash;

    public ItemGO(Drawable drawable) {
        super(drawable);
    }

    public int getItemType() {
        return itemType;
    }
    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public boolean isTrash() {
        return trash;
    }

    public void setTrash(boolean trash) {
        this.trash = trash;
    }
}
