/*
 * Describes one item of a level: three sprite-name strings, an Array of ripple sprite names, a
 * nested ItemAnimationGO and two fill values. Every setter stores its argument as given and every
 * getter returns it, so object fields are shared by reference rather than copied.
 */
package com.symenia.games.big.brain.training.puzzle.screen.minigamescreen.cat3.game3.go.levelfile;

import com.badlogic.gdx.utils.Array;

public class ItemGO {
    private String limitLine;
    private String outline;
    private String overlay;
    private Array<String> ripples;
    /**
     * Stays null until setAnimation is called, so readers must handle an item without an
     * animation.
     */
    private ItemAnimationGO animation;
    /**
     * Both fill values are stored as given; nothing here checks that the initial fill stays within
     * the maximum.
     */
    private float initFill;
    private float maxFill;

    public String getLimitLine() {
        return limitLine;
    }

    public void setLimitLine(String limitLine) {
        this.limitLine = limitLine;
    }

    public String getOutline() {
        return outline;
    }

    public void setOutline(String outline) {
        this.outline = outline;
    }

    public String getOverlay() {
        return overlay;
    }

    public void setOverlay(String overlay) {
        this.overlay = overlay;
    }

    public Array<String> getRipples() {
        return ripples;
    }

    public void setRipples(Array<String> ripples) {
        this.ripples = ripples;
    }

    public ItemAnimationGO getAnimation() {
        return animation;
    }

    public void setAnimation(ItemAnimationGO animation) {
        this.animation = animation;
    }

    public float getInitFill() {
        return initFill;
    }

    public void setInitFill(float initFill) {
        this.initFill = initFill;
    }

    public float getMaxFill() {
        return maxFill;
    }

    public void setMaxFill(float maxFill) {
        this.maxFill = maxFill;
    }
}
