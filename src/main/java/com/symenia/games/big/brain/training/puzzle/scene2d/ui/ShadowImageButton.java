/*
 * Button that paints a centred shadow behind the usual ImageButton background and icon, and an
 * optional foreground picture in front, with both following the button's scale and colour. The
 * style supplies every drawable. The constructor and setStyle derive the offset that centres the
 * shadow on the button. drawOnlyImage switches draw to paint only the icon under the button's
 * transform, and the two init methods queue a pulse or a shake as actions.
 */
package com.symenia.games.big.brain.training.puzzle.scene2d.ui;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;

public class ShadowImageButton extends ImageButton {
    private boolean drawOnlyImage;

    private Image shadowImage;
    private Image foregroundImage;
    private Vector2 shadowOffset = new Vector2();

    public ShadowImageButton(ShadowImageButtonStyle style) {
        super(style);
        // The size is fixed to the preferred size first because the shadow offset below reads
        // getWidth and getHeight. The origin goes to the centre so scale actions grow from the
        // middle.
        setSize(getPrefWidth(), getPrefHeight());
        setOrigin(getWidth() * 0.5f, getHeight() * 0.5f);

        shadowImage = new Image(style.shadow);
        if(style.foreground != null) foregroundImage = new Image(style.foreground);

        // The offset centres the shadow on the button: a 100x60 button with a 110x70 shadow gives
        // (-5,-5).
        shadowOffset.set(getWidth() * 0.5f - shadowImage.getWidth() * 0.5f,
                getHeight() * 0.5f - shadowImage.getHeight() * 0.5f);
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        if (drawOnlyImage) {
            // The icon is positioned in button-local coordinates, so the button's transform is
            // pushed before it and popped after. The shadow, background and foreground are skipped
            // in this mode.
            applyTransform(batch, computeTransform());
            getImage().draw(batch, parentAlpha);
            resetTransform(batch);
        } else {
            // This mimics scaling about the centre: with x=0, width=100, scaleX=1.04 and offset
            // x=-5 it gives 0+50-52-5.2=-7.2.
            shadowImage.setPosition(getX() + getWidth() * 0.5f - getWidth() * 0.5f * getScaleX() + shadowOffset.x * getScaleX(),
                    getY() + getHeight() * 0.5f - getHeight() * 0.5f * getScaleY() + shadowOffset.y * getScaleY());

            shadowImage.setScale(getScaleX());
            shadowImage.setColor(getColor());
            shadowImage.draw(batch, parentAlpha);

            // The background and icon go between shadow and foreground, so the order from back to
            // front is shadow, button, foreground.
            super.draw(batch, parentAlpha);

            if(foregroundImage != null) {
                foregroundImage.setPosition(getX() + getWidth() * 0.5f - getWidth() * 0.5f * getScaleX(),
                        getY() + getHeight() * 0.5f - getHeight() * 0.5f * getScaleY());
                foregroundImage.setScale(getScaleX());
                foregroundImage.setColor(getColor());
                foregroundImage.draw(batch, parentAlpha);
            }

        }
    }

    public void setStyle(ShadowImageButtonStyle style) {
        super.setStyle(style);
        shadowImage.setDrawable(style.shadow);
        // The shadow is resized to the new drawable before the offset is recomputed, because the
        // offset reads its width and height; the button's own current size is used as is.
        shadowImage.setSize(shadowImage.getPrefWidth(), shadowImage.getPrefHeight());
        if(style.foreground != null) {
            foregroundImage = new Image(style.foreground);
        } else {
            foregroundImage = null;
        }

        shadowOffset.set(getWidth() * 0.5f - shadowImage.getWidth() * 0.5f,
                getHeight() * 0.5f - shadowImage.getHeight() * 0.5f);
    }

    public void drawOnlyImage (boolean drawOnlyImage) {
        this.drawOnlyImage = drawOnlyImage;
    }

    public void initOkAnimation() {
        // Any running animation is dropped first so repeated calls do not stack.
        clearActions();
        // The button waits about 0.47s, then pulses to 104% and back over 0.2s, growing from the
        // centre origin set in the constructor.
        addAction(Actions.sequence(Actions.delay(0.466666667f), Actions.scaleTo(1.04f, 1.04f, 0.1f), Actions.scaleTo(1f, 1f, 0.1f)));
    }

    public void initErrorAnimation() {
        clearActions();
        // For the shake, the moves sum to -8.302+13.922-10.443+4.823=0, so the button ends where
        // it started. It moves for about 0.233s after the 0.2s delay, then pauses for about
        // 0.067s.
        addAction(Actions.sequence(Actions.delay(0.2f),
                Actions.moveBy(-8.302f, 0, 0.6f / 18f), Actions.moveBy(13.922f, 0, 0.6f / 9f), Actions.moveBy(-10.443f, 0, 0.6f / 9f), Actions.moveBy(4.823f, 0, 0.6f / 9f),
                Actions.delay(0.6f / 9f)));
    }

    public static class ShadowImageButtonStyle extends ImageButtonStyle {
        public Drawable shadow;
        public Drawable foreground;

        public ShadowImageButtonStyle() {
            super();
        }

        public ShadowImageButtonStyle (Drawable up, Drawable down, Drawable imageUp, Drawable shadow, Drawable foreground, Drawable imageDisabled) {
            this.up = up;
            this.down = down;
            this.imageUp = imageUp;
            this.shadow = shadow;
            this.imageDisabled = imageDisabled;
            this.foreground = foreground;
        }
    }
}
