/*
 * Button that draws a shadow image behind itself and an optional foreground image over itself,
 * both following the button's scale and colour. The constructor and setStyle centre the shadow on
 * the button by storing its offset, and draw places both images around the button's centre each
 * frame. The two init methods replace any running action with a short pulse or a sideways shake.
 * drawOnlyChildren switches draw to painting just the children.
 */
package com.symenia.games.big.brain.training.puzzle.scene2d.ui;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;

public class ShadowButton extends Button {

	private Image shadowImage;
	private Image foregroundImage;
	private Vector2 shadowOffset;
	private boolean drawOnlyChildren;
	
	public static class ShadowButtonStyle extends ButtonStyle
	{
		public Drawable shadow;
		public Drawable foreground;
	}

	public ShadowButton(final ShadowButtonStyle style) {
		super(style);
		this.setSize(this.getPrefWidth(), this.getPrefHeight());
		this.setOrigin(this.getWidth() * 0.5f, this.getHeight() * 0.5f);

		shadowImage = new Image(style.shadow);

		if(style.foreground != null){
			foregroundImage = new Image(style.foreground);
		}

		shadowOffset = new Vector2();
		// This offset centres the shadow within the button at scale 1; for a 100-wide button and a
		// 110-wide shadow it is -5.
		shadowOffset.set(
				this.getWidth() * 0.5f - shadowImage.getWidth() * 0.5f,
				this.getHeight() * 0.5f - shadowImage.getHeight() * 0.5f );
	}

	@Override
	public void draw(Batch batch, float parentAlpha) {
		if(!drawOnlyChildren)
		{
			shadowImage.setScale(this.getScaleX());
			shadowImage.setColor(this.getColor());
			// Images scale from their bottom-left corner, so the position first moves to where the
			// button's scaled corner lies around its centre, then adds the scaled offset. With x
			// 0, width 100, scale 0.9 and offset -5, this gives 50 - 45 - 4.5 = 0.5.
			shadowImage.setPosition(this.getX() + this.getWidth() * 0.5f - this.getWidth() * 0.5f * this.getScaleX() + shadowOffset.x * this.getScaleX(),
					this.getY() + this.getHeight() * 0.5f - this.getHeight() * 0.5f * this.getScaleY() + shadowOffset.y * this.getScaleY());

			shadowImage.draw(batch, parentAlpha);

			super.draw(batch, parentAlpha);

			if(foregroundImage != null)
			{
				foregroundImage.setColor(this.getColor());
				foregroundImage.setScale(this.getScaleX());
				foregroundImage.setPosition(this.getX() + this.getWidth() * 0.5f - this.getWidth() * 0.5f * this.getScaleX(),
						this.getY() + this.getHeight() * 0.5f - this.getHeight() * 0.5f * this.getScaleY());

				foregroundImage.draw(batch, parentAlpha);
			}

		}
		else
		{
			// This branch skips the button background, shadow and foreground, and draws only the
			// children with the button's transform applied.
			applyTransform(batch, computeTransform());
			for (Actor child : getChildren()) child.draw(batch, parentAlpha);
			resetTransform(batch);
		}
	}

	public void drawOnlyChildren(boolean drawOnlyChildren)
	{
		this.drawOnlyChildren = drawOnlyChildren;
	}

	public void setStyle(ShadowButtonStyle style) {
		super.setStyle(style);
		shadowImage.setDrawable(style.shadow);
		shadowImage.setSize(shadowImage.getPrefWidth(), shadowImage.getPrefHeight());

		if(style.foreground != null){
			foregroundImage = new Image(style.foreground);
		} else {
			foregroundImage = null;
		}

		shadowOffset.set(
				this.getWidth() * 0.5f - shadowImage.getWidth() * 0.5f,
				this.getHeight() * 0.5f - shadowImage.getHeight() * 0.5f );
	}

	public void initOkAnimation(){
		this.clearActions();
		this.addAction(Actions.sequence(Actions.delay(0.6f * 0.7777777778f), Actions.scaleTo(1.04f, 1.04f, 0.1f), Actions.scaleTo(1.f, 1.f, 0.1f)));
	}

	public void initErrorAnimation(){
		this.clearActions();
		// The four moves sum to zero, so a completed shake ends where it began.
		this.addAction(
				Actions.sequence(Actions.delay(0.3f * 0.6666666667f), Actions.moveBy(-8.302f, 0f, 0.05f * 0.6666666667f), Actions.moveBy(13.922f, 0f, 0.1f * 0.6666666667f),
						Actions.moveBy(-10.443f, 0f, 0.1f * 0.6666666667f), Actions.moveBy(4.823f, 0f, 0.1f * 0.6666666667f), Actions.delay(0.1f * 0.6666666667f)));
	}
}
