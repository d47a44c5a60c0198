/*
 * A text button that draws a shadow drawable behind itself and an optional foreground drawable
 * over itself, both tinted with the button's colour and scaled about its centre so they follow
 * scale actions. The constructor sizes the button to its preferred size and puts the origin at its
 * middle, so the pulse and shake sequences scale around the centre. With text-only mode on, just
 * the label is drawn, still under the button's transform.
 */
package com.symenia.games.big.brain.training.puzzle.scene2d.ui;

import static com.badlogic.gdx.scenes.scene2d.actions.Actions.*;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;

public class ShadowTextButton extends TextButton {
	private Image shadowImage, foregroundImage;
	private Vector2 shadowOffset = new Vector2();
	private boolean drawOnlyText;

	public ShadowTextButton(String text, ShadowTextButtonStyle style) {
		super(text, style);
		setSize(getPrefWidth(), getPrefHeight());
		setOrigin(getWidth() * 0.5f, getHeight() * 0.5f);
		
		shadowImage = new Image(style.shadow);
		if(style.foreground != null)
			foregroundImage = new Image(style.foreground);
		// Offset that centres the shadow on the button; for example, a 200x80 button with a
		// 220x100 shadow gives (-10, -10).
		shadowOffset.set(getWidth() * 0.5f - shadowImage.getWidth() * 0.5f, getHeight() * 0.5f - shadowImage.getHeight() * 0.5f);
	}
	
	@Override
	public void draw(Batch batch, float parentAlpha) {
		if(drawOnlyText){
			// Draws the label in the button's own coordinate space, so its position, scale and
			// rotation apply to the text.
			applyTransform(batch, computeTransform());
			getLabel().setColor(getColor());
			getLabel().draw(batch, parentAlpha);
	        resetTransform(batch);
		} else{
			// Moves the shadow to where the centre-scaled button's corner lands, then adds the
			// scaled offset; for x=0, width 200 and scaleX 0.9 this gives 100-90 = 10 plus 0.9
			// times offset.x.
			shadowImage.setPosition(getX() + getWidth() * 0.5f - getWidth() * 0.5f * getScaleX() + shadowOffset.x * getScaleX(), getY() + getHeight() * 0.5f - getHeight() * 0.5f * getScaleY()  + shadowOffset.y * getScaleY());
			// Only scaleX is used, so both axes of the shadow follow the horizontal scale.
			shadowImage.setScale(getScaleX());
			shadowImage.setColor(getColor());
			shadowImage.draw(batch, parentAlpha);
			
			super.draw(batch, parentAlpha);
			
			if(foregroundImage != null) {
				foregroundImage.setColor(getColor());
				foregroundImage.setPosition(getX() + getWidth() * 0.5f - getWidth() * 0.5f * getScaleX(), getY() + getHeight() * 0.5f - getHeight() * 0.5f * getScaleY());
				foregroundImage.setScale(getScaleX());
				foregroundImage.draw(batch, parentAlpha);
			}
		}
	}
	
	public void setStyle (ShadowTextButtonStyle style) {
		super.setStyle(style);
		// The foreground drawable is only replaced when the constructor's style supplied a
		// foreground image.
		shadowImage.setDrawable(style.shadow);
		if(foregroundImage != null)
			foregroundImage.setDrawable(style.foreground);
	}
	
	public void drawOnlyText(boolean drawOnlyText) {
		this.drawOnlyText = drawOnlyText;
	}

	public void initOkAnimation() {
		clearActions();
		// Times are in sixths of a second: wait about 0.47s, then grow to 1.04 and shrink back in
		// 0.1s each.
		addAction(sequence(delay(2.8f/6f), scaleTo(1.04f, 1.04f, 0.6f/6f), scaleTo(1f, 1f, 0.6f/6f)));
	}
	
	public void initErrorAnimation() {
		clearActions();
		// The four shifts sum to zero (-8.302+13.922-10.443+4.823), so the shake ends at the
		// starting x.
		addAction(sequence(delay(1.2f/6f), Actions.moveBy(-8.302f, 0, 0.2f/6f), Actions.moveBy(13.922f, 0, 0.4f/6f), Actions.moveBy(-10.443f, 0, 0.4f/6f), Actions.moveBy(4.823f, 0, 0.4f/6f), delay(0.4f/6f)));
	}
	
	static public class ShadowTextButtonStyle extends TextButtonStyle {
		public Drawable shadow, foreground;

		public ShadowTextButtonStyle () {
		}

		public ShadowTextButtonStyle (Drawable up, Drawable down, BitmapFont font, Color fontColor, Drawable shadow, Drawable foreground) {
			this.up = up;
			this.down = down;
			this.font = font;
			this.fontColor = fontColor;
			this.shadow = shadow;
			this.foreground = foreground;
		}
	}
}
