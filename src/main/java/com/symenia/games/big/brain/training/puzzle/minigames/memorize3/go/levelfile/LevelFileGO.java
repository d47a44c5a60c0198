/*
 * Holds the memorize3 game's parameters in one plain getter and setter object: part rectangles for
 * the skeleton, skirt, hats and each sex's hair styles, color lists for skin, hair, clothes and
 * hats, a list of difficulty entries, a minimum employer distance, and showing, hidden and result
 * durations. The getters return the stored references and do not copy them, so changing a returned
 * Array or Rectangle changes this object's data.
 */
package com.symenia.games.big.brain.training.puzzle.minigames.memorize3.go.levelfile;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.utils.Array;

public class LevelFileGO {

    /**
     * Single rectangles shared by every figure, given as x, y, width and height.
     */
    private Rectangle skeletonParams;
    private Rectangle womanSkirtParams;
    /**
     * Lists with one rectangle per style. The screen holds four hat images and three hair images
     * for each sex, and an EmployerGO's hat and hair indices select from those lists.
     */
    private Array<Rectangle> hatsParams;
    private Array<Rectangle> menHairParams;
    private Array<Rectangle> womenHairParams;

    /**
     * Memorize3's manager uses only entry 0.
     */
    private Array<DifficultyGO> difficulties;
    /**
     * Color lists that a figure's skin, hair, clothes and hat colors come from. EmployerGO.equals
     * compares those colors as packed 8-bit channels, so two entries that round to the same
     * channels cannot be told apart by equals.
     */
    private Array<Color> skinColors;
    private Array<Color> hairColors;
    private Array<Color> clothesColor;
    private Array<Color> hatsColor;

    private float employersMinDst;

    private float showingTime;
    private float hiddenTime;
    /**
     * Memorize3's manager compares resultTime with summed frame deltas, so it is in the same unit
     * as delta.
     */
    private float resultTime;

    public Rectangle getSkeletonParams() {
        return skeletonParams;
    }

    public void setSkeletonParams(Rectangle skeletonParams) {
        this.skeletonParams = skeletonParams;
    }

    public Rectangle getWomanSkirtParams() {
        return womanSkirtParams;
    }

    public void setWomanSkirtParams(Rectangle womanSkirtParams) {
        this.womanSkirtParams = womanSkirtParams;
    }

    public Array<Rectangle> getHatsParams() {
        return hatsParams;
    }

    public void setHatsParams(Array<Rectangle> hatsParams) {
        this.hatsParams = hatsParams;
    }

    public Array<Rectangle> getMenHairParams() {
        return menHairParams;
    }

    public void setMenHairParams(Array<Rectangle> menHairParams) {
        this.menHairParams = menHairParams;
    }

    public Array<Rectangle> getWomenHairParams() {
        return womenHairParams;
    }

    public void setWomenHairParams(Array<Rectangle> womenHairParams) {
        this.womenHairParams = womenHairParams;
    }

    public Array<DifficultyGO> getDifficulties() {
        return difficulties;
    }

    public void setDifficulties(Array<DifficultyGO> difficulties) {
        this.difficulties = difficulties;
    }

    public Array<Color> getSkinColors() {
        return skinColors;
    }

    public void setSkinColors(Array<Color> skinColors) {
        this.skinColors = skinColors;
    }

    public Array<Color> getHairColors() {
        return hairColors;
    }

    public void setHairColors(Array<Color> hairColors) {
        this.hairColors = hairColors;
    }

    public Array<Color> getClothesColor() {
        return clothesColor;
    }

    public void setClothesColor(Array<Color> clothesColor) {
        this.clothesColor = clothesColor;
    }

    public Array<Color> getHatsColor() {
        return hatsColor;
    }

    public void setHatsColor(Array<Color> hatsColor) {
        this.hatsColor = hatsColor;
    }

    public float getEmployersMinDst() {
        return employersMinDst;
    }

    public void setEmployersMinDst(float employersMinDst) {
        this.employersMinDst = employersMinDst;
    }

    public float getShowingTime() {
        return showingTime;
    }

    public void setShowingTime(float showingTime) {
        this.showingTime = showingTime;
    }

    public float getHiddenTime() {
        return hiddenTime;
    }

    public void setHiddenTime(float hiddenTime) {
        this.hiddenTime = hiddenTime;
    }

    public float getResultTime() {
        return resultTime;
    }

    public void setResultTime(float resultTime) {
        this.resultTime = resultTime;
    }
}
