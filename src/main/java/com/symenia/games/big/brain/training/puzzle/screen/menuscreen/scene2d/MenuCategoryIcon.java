/*
 * Draws a category badge: an icon inside a circle inside a circular shadow, with the category name
 * below, and a radial progress arc plus a knob drawn over it. The constructor pulls every drawable
 * from the style once and builds nested tables. setProgress only stores a fraction, which draw
 * turns into an arc sweeping from the top and a knob at the arc's end.
 */
package com.symenia.games.big.brain.training.puzzle.screen.menuscreen.scene2d;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.scenes.scene2d.utils.SpriteDrawable;
import com.symenia.games.big.brain.training.puzzle.scene2d.ui.RadialDrawable;

public class MenuCategoryIcon extends Table {

	private Drawable circleShadowDrawable;
	private Drawable circleDrawable;
	private Drawable iconDrawable;
	/**
	 * Built from the style's progressCircle sprite, so that drawable must be a SpriteDrawable or
	 * the cast in the constructor fails.
	 */
	private RadialDrawable progressCircleDrawable;
	private Drawable progressKnobDrawable;
	private float progress;
	private Vector2 progressCircleOffset = new Vector2();
	private MenuCategoryIconStyle style;
	private Table progressBarTable;
	
	public MenuCategoryIcon(String name, MenuCategoryIconStyle style) {
		this.style = style;
		circleShadowDrawable = this.style.circleShadow;
		circleDrawable = this.style.circle;
		iconDrawable = this.style.icon;
		progressCircleDrawable = new RadialDrawable(((SpriteDrawable) this.style.progressCircle).getSprite());
		progressKnobDrawable = this.style.progressKnob;
		
		// The nesting runs progressBarTable, then circleShadow, then circle, then icon; each level
		// is sized to its background's preferred size so the layers stay centred inside one
		// another.
		Table circleShadow = new Table();
		circleShadow.setBackground(circleShadowDrawable);
		circleShadow.setSize(circleShadow.getPrefWidth(), circleShadow.getPrefHeight());
		
		Table circle = new Table();
		circle.setBackground(circleDrawable);
		circle.setSize(circle.getPrefWidth(), circle.getPrefHeight());
		
		Image iconImage = new Image(iconDrawable);
		circle.add(iconImage).size(iconImage.getWidth(), iconImage.getHeight());
		circleShadow.add(circle).size(circle.getWidth(), circle.getHeight());
		
		Label.LabelStyle labelStyle = new Label.LabelStyle(style.font, style.fontColor);
		Label categoryNameLabel = new Label(name, labelStyle);
		
		progressBarTable = new Table();
		// The outer table takes the progress ring's size, so draw can place the arc at this
		// table's position.
		progressBarTable.setSize(progressCircleDrawable.getMinWidth(), progressCircleDrawable.getMinHeight());
		progressBarTable.add(circleShadow).size(circleShadow.getWidth(), circleShadow.getHeight());
		this.add(progressBarTable).size(progressBarTable.getWidth(), progressBarTable.getHeight());
		
		this.row();
		
		this.add(categoryNameLabel).padTop(20);
		// pack sizes the whole badge to the ring plus the label below it.
		this.pack();
		
		progressCircleOffset.set((circleShadowDrawable.getMinWidth()-progressCircleDrawable.getMinWidth())*.5f, (circleShadowDrawable.getMinHeight()-progressCircleDrawable.getMinHeight())*.5f);
	}
	
	/**
	 * Only stores the new style; drawables and the label already built from the old style stay as
	 * they were.
	 */
	public void setStyle(MenuCategoryIconStyle style) {
		this.style = style;
	}

	public MenuCategoryIconStyle getStyle() {
		return style;
	}

	/**
	 * Expected as a fraction from 0 to 1; at 0 or below nothing is drawn over the badge, and at 1
	 * or more the arc is drawn without a knob.
	 */
	public void setProgress(float progress) {
		this.progress = progress;
	}

	public float getProgress() {
		return progress;
	}

	@Override
	public void draw(Batch batch, float parentAlpha) {
		// The badge is drawn first so the arc and knob appear on top of it.
		super.draw(batch, parentAlpha);
		
		if(progress>0) {
			float circleX = getX()+progressBarTable.getX();
			float circleY = getY()+progressBarTable.getY();
			float startAngle = 90;
			// The arc starts at 90 degrees and sweeps 360 times progress; for example, 0.25 sweeps
			// 90 degrees.
			float sweepAngle = 360*progress;
			progressCircleDrawable.draw(batch, circleX, circleY, progressCircleDrawable.getMinWidth(), progressCircleDrawable.getMinHeight(), startAngle, sweepAngle);
			
			if(progress<1) {
				// The knob sits at the arc's end angle, on a circle 5 units inside the ring's
				// radius.
				float progressAngle = (sweepAngle+startAngle);
				float offset = 5;
				float knobRadius = progressCircleDrawable.getMinWidth()*.5f-offset;
				float centerX = circleX + progressCircleDrawable.getMinWidth()*.5f;
				float centerY = circleY + progressCircleDrawable.getMinHeight()*.5f;
				// The cosine is negated, so the knob moves from the top toward the right: at
				// progress 0.25 the angle is 180, cos gives -1 and sin gives 0, which puts the
				// knob at centerX + knobRadius, centerY.
				float knobX = centerX - MathUtils.cosDeg(progressAngle)*knobRadius;
				float knobY = centerY + MathUtils.sinDeg(progressAngle)*knobRadius;
				// Offsetting by half the knob's size centres the knob on the computed point.
				progressKnobDrawable.draw(batch, knobX-progressKnobDrawable.getMinWidth()*.5f, knobY-progressKnobDrawable.getMinHeight()*.5f, progressKnobDrawable.getMinWidth(), progressKnobDrawable.getMinHeight());
			}
		}
	}

	public static class MenuCategoryIconStyle {
		
		public Drawable circleShadow;
		public Drawable circle;
		public Drawable icon;
		public Drawable progressCircle;
		public Drawable progressKnob;
		public BitmapFont font;
		public Color fontColor;
		
		public MenuCategoryIconStyle() {
		}

		public MenuCategoryIconStyle (Drawable circleShadow, Drawable circle, Drawable icon, Drawable progressCircle, Drawable progressKnob, BitmapFont font, Color fontColor) {
			this.circleShadow = circleShadow;
			this.circle = circle;
			this.icon = icon;
			this.progressCircle = progressCircle;
			this.progressKnob = progressKnob;
			this.font = font;
			this.fontColor = fontColor;
		}
	}
	
}
