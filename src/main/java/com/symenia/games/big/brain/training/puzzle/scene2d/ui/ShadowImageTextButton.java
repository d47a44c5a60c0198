/*
 * Text button that draws an unscaled shadow centred on itself before the normal background, icon
 * and label.
 */
package com.symenia.games.big.brain.training.puzzle.scene2d.ui;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageTextButton;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;

public class ShadowImageTextButton extends ImageTextButton {
    private Image shadowImage;
    private Vector2 shadowOffset = new Vector2();

    public ShadowImageTextButton(String text, ShadowImageTextButtonStyle style) {
        super(text, style);

        shadowImage = new Image(style.shadow);

        // The offset comes from the button's size right after the super constructor. It is not
        // recomputed later, so resizing the button does not re-centre the shadow.
        shadowOffset.set(getWidth() * 0.5f - shadowImage.getWidth() * 0.5f,
                getHeight() * 0.5f - shadowImage.getHeight() * 0.5f);
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        // Only the position follows the button; the shadow's scale and colour are left untouched.
        // For example, x=20 with an offset of -3 puts the shadow's corner at 17.
        shadowImage.setPosition(getX() + shadowOffset.x, getY() + shadowOffset.y);
        shadowImage.draw(batch, parentAlpha);

        // This is drawn after the shadow so the button covers it.
        super.draw(batch, parentAlpha);
    }



    public static class ShadowImageTextButtonStyle extends ImageTextButtonStyle {
        public Drawable shadow;

        public ShadowImageTextButtonStyle (Drawable up, Drawable down, Drawable imageUp, Drawable shadow,
                                           BitmapFont font, Color fontColor) {
            this.up = up;
            this.down = down;
            this.imageUp = imageUp;
            this.shadow = shadow;
            this.font = font;
            this.fontColor = fontColor;
        }
    }
}
