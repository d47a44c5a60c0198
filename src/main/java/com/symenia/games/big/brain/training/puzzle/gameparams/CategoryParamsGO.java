/*
 * Holds one category's settings as plain fields with getters and setters: its id, bundle key, two
 * colours (one for the category, one for its font) and the minigame entries it owns. The setters
 * take no copies, so the object keeps whatever instances it is handed.
 */
package com.symenia.games.big.brain.training.puzzle.gameparams;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.utils.Array;

/**
 * One entry of gameParams.json's categories. id must equal the entry's list position, and name
 * is a key of the i18n/categories bundle.
 */
public class CategoryParamsGO {
    private int id;
    private String name;
    private Color color;
    private Color fontColor;
    /**
     * Each entry's id must equal its index here, so a minigame's id can be used directly to index
     * this list.
     */
    private Array<MinigameParamsGO> minigames;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Color getColor() {
        return color;
    }

    public void setColor(Color color) {
        this.color = color;
    }

    public Color getFontColor() {
        return fontColor;
    }

    public void setFontColor(Color fontColor) {
        this.fontColor = fontColor;
    }

    /**
     * Returns the stored array itself, so a caller that adds or removes entries changes this
     * category's list.
     */
    public Array<MinigameParamsGO> getMinigames() {
        return minigames;
    }

    public void setMinigames(Array<MinigameParamsGO> minigames) {
        this.minigames = minigames;
    }
}
