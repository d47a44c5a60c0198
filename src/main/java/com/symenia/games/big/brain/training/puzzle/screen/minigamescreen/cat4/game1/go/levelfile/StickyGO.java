/*
 * Describes the layout of one sticky: the name of its front, a list of background layers, a
 * Vector2 and an angle for its number, another Vector2 and angle for its text, and an integer text
 * type. Every field is read and written through plain accessors, and object fields stay null until
 * set.
 */
package com.symenia.games.big.brain.training.puzzle.screen.minigamescreen.cat4.game1.go.levelfile;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;

public class StickyGO {
    private String front;
    private Array<StickyBackgroundGO> backgrounds;
    /**
     * number and text each pair with the angle field of the same name; both angles and textType
     * read as 0 when never set.
     */
    private Vector2 number;
    private Vector2 text;
    private float textAngle;
    private float numberAngle;
    private int textType;

    public String getFront() {
        return front;
    }

    public void setFront(String front) {
        this.front = front;
    }

    public Vector2 getText() {
        return text;
    }

    public void setText(Vector2 text) {
        this.text = text;
    }

    public int getTextType() {
        return textType;
    }

    public void setTextType(int textType) {
        this.textType = textType;
    }

    public Vector2 getNumber() {
        return number;
    }

    public void setNumber(Vector2 number) {
        this.number = number;
    }

    public float getTextAngle() {
        return textAngle;
    }

    public void setTextAngle(float textAngle) {
        this.textAngle = textAngle;
    }

    public float getNumberAngle() {
        return numberAngle;
    }

    public void setNumberAngle(float numberAngle) {
        this.numberAngle = numberAngle;
    }

    public Array<StickyBackgroundGO> getBackgrounds() {
        return backgrounds;
    }

    public void setBackgrounds(Array<StickyBackgroundGO> backgrounds) {
        this.backgrounds = backgrounds;
    }
}
