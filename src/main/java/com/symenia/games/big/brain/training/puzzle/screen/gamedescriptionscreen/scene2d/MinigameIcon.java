/*
 * Builds a round minigame icon with a level badge. The table draws a circle background around a
 * fixed 300 by 270 icon. A star table holding the level number, and a star backing image, are kept
 * outside the layout and are placed and drawn by hand on each draw call, following the icon's
 * scale.
 */
package com.symenia.games.big.brain.training.puzzle.screen.gamedescriptionscreen.scene2d;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;

public class MinigameIcon extends Table
{
    /**
     * This table is never added as a cell, so it keeps its own preferred size and only appears
     * through the explicit draw call below.
     */
    Table starTable;
    Image starBgImage;
    Vector2 starOffset = new Vector2(-60,200);
    Vector2 starBgOffset = new Vector2(-20,-10);

    public MinigameIcon(MinigameIconStyle style, int level, int maxLevel)
    {
        setBackground(style.circleDrawable);
        Image iconImage = new Image(style.iconDrawable);
        iconImage.setSize(300,270);
        add(iconImage).size(iconImage.getWidth(),iconImage.getHeight());
        setSize(getPrefWidth(),getPrefHeight());
        // A centred origin makes scaling grow or shrink the icon around its middle, which the star
        // placement in draw relies on.
        setOrigin(getWidth()*0.5f,getHeight()*0.5f);
        starTable = new Table();
        starTable.setBackground(style.starDrawable);
        Label currLevelLabel = new Label(level+"",style.currLevelStyle);
        starTable.add(currLevelLabel);
        starTable.setSize(starTable.getPrefWidth(),starTable.getPrefHeight());
        starBgImage = new Image(style.starBgDrawable);
    }

    @Override
    public void draw(Batch batch,float parentAlpha)
    {
        super.draw(batch, parentAlpha);
        // For x, getX() + w/2 - w/2*scale is the left edge of the icon scaled about its centre;
        // with w 300 and scale 0.5 that gives getX()+75, and the -60 offset shrinks to -30.
        starTable.setPosition(getX()+getWidth()*0.5f - getWidth()*0.5f*getScaleX() + starOffset.x*getScaleX(),getY()+getHeight()*0.5f - getHeight()*0.5f*getScaleY()+starOffset.y*getScaleX());
        starBgImage.setPosition(starTable.getX()+starBgOffset.x*getScaleX(),starTable.getY()+starBgOffset.y*getScaleY());
        // The backing image is drawn first so it sits behind the level number.
        starBgImage.draw(batch, parentAlpha);
        starTable.draw(batch, parentAlpha);
    }

    @Override
    public void setScale(float scale)
    {
        super.setScale(scale);
        starTable.setScale(scale);
        starBgImage.setScale(scale);
        // Only a shrunk icon turns on the star table's transform, which a libGDX group needs
        // before it applies its scale to its children; at 1 or above it draws untransformed.
        if(scale < 1)
            starTable.setTransform(true);
        else
            starTable.setTransform(false);
    }

    public static class MinigameIconStyle
    {
        public Drawable circleDrawable;
        public Drawable iconDrawable;
        public Drawable starDrawable;
        public Drawable starBgDrawable;
        public Label.LabelStyle currLevelStyle;

        public MinigameIconStyle() { }

        public MinigameIconStyle(Drawable circleDrawable, Drawable iconDrawable, Drawable starDrawable,Drawable starBgDrawable, Label.LabelStyle currLevelStyle)
        {
            this.circleDrawable = circleDrawable;
            this.iconDrawable = iconDrawable;
            this.starDrawable = starDrawable;
            this.starBgDrawable = starBgDrawable;
            this.currLevelStyle = currLevelStyle;
        }
    }
}
