/*
 * Holds the look and placement of one figure for the memorize3 game. Memorize3GameScreen draws it
 * from its fields: each part rectangle is an offset from pos plus a size. The sex value picks the
 * hair image list and decides whether the skirt is drawn, and the hair and hat values are indices
 * into the screen's image lists. equals compares only looks (sex, style indices and colors), so
 * two figures at different positions or with different rectangles still count as equal.
 */
package com.symenia.games.big.brain.training.puzzle.minigames.memorize3.go;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;

public class EmployerGO {

    /**
     * The renderer compares against these two values to pick men's or women's hair and to draw the
     * skirt only for sex_female.
     */
    public static final int sex_male = 0;
    public static final int sex_female = 1;

    private Vector2 pos;

    private int sex;

    private Color skinColor;

    /**
     * Index into the screen's men or women hair list, each of which holds three images, so 0 to 2.
     */
    private int hair;
    private Color hairColor;
    private Rectangle hairRect;

    private Color clothesColor;
    private Rectangle clothesRect;

    /**
     * Index into the screen's hat list of four images, so 0 to 3.
     */
    private int hat;
    private Color hatColor;
    private Rectangle hatRect;

    private Rectangle skeletonRect;

    /**
     * Every reference starts non-null, so equals and the renderer can dereference the colors and
     * rectangles before any setter is called.
     */
    public EmployerGO() {
        pos = new Vector2();

        skinColor = new Color();
        hairColor = new Color();
        clothesColor = new Color();
        hatColor = new Color();

        skeletonRect = new Rectangle();
        hairRect = new Rectangle();
        clothesRect = new Rectangle();
        hatRect = new Rectangle();
    }

    public Vector2 getPos() {
        return pos;
    }

    /**
     * The setters store the reference they are given, so later changes the caller makes to that
     * object show up in this figure.
     */
    public void setPos(Vector2 pos) {
        this.pos = pos;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public Color getSkinColor() {
        return skinColor;
    }

    public void setSkinColor(Color skinColor) {
        this.skinColor = skinColor;
    }

    public int getHair() {
        return hair;
    }

    public void setHair(int hair) {
        this.hair = hair;
    }

    public Color getHairColor() {
        return hairColor;
    }

    public void setHairColor(Color hairColor) {
        this.hairColor = hairColor;
    }

    public Color getClothesColor() {
        return clothesColor;
    }

    public void setClothesColor(Color clothesColor) {
        this.clothesColor = clothesColor;
    }

    public int getHat() {
        return hat;
    }

    public void setHat(int hat) {
        this.hat = hat;
    }

    public Color getHatColor() {
        return hatColor;
    }

    public void setHatColor(Color hatColor) {
        this.hatColor = hatColor;
    }

    public Rectangle getSkeletonRect() {
        return skeletonRect;
    }

    public void setSkeletonRect(Rectangle skeletonRect) {
        this.skeletonRect = skeletonRect;
    }

    public Rectangle getHairRect() {
        return hairRect;
    }

    public void setHairRect(Rectangle hairRect) {
        this.hairRect = hairRect;
    }

    public Rectangle getClothesRect() {
        return clothesRect;
    }

    public void setClothesRect(Rectangle clothesRect) {
        this.clothesRect = clothesRect;
    }

    public Rectangle getHatRect() {
        return hatRect;
    }

    public void setHatRect(Rectangle hatRect) {
        this.hatRect = hatRect;
    }
    @Override
    public boolean equals(Object obj) {
        if (obj instanceof EmployerGO) {
            EmployerGO emp = (EmployerGO)obj;
            // toFloatBits packs each color into 8-bit channels, so colors that round to the same
            // channel values count as equal.
            return this.sex == emp.sex &&
                    this.skinColor.toFloatBits() == emp.skinColor.toFloatBits() &&
                    this.hair == emp.hair &&
                    this.hairColor.toFloatBits() == emp.hairColor.toFloatBits() &&
                    this.clothesColor.toFloatBits() == emp.clothesColor.toFloatBits() &&
                    this.hat == emp.hat &&
                    this.hatColor.toFloatBits() == emp.hatColor.toFloatBits();
        }
        // Any object that is not an EmployerGO, including null, is unequal.
        return false;
    }
}
