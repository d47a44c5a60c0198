/*
 * Builds the picture and its shadow from one style object, and on each draw paints the shadow
 * first, then hands over to Image's own drawing so the main picture sits on top.
 */
package com.symenia.games.big.brain.training.puzzle.scene2d.ui;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;

/**
 * Image that first draws a shadow drawable at a fixed offset from its x,y, at the shadow's minimum
 * size, in the image's colour and alpha. The shadow ignores scale and rotation.
 */
public class ShadowImage extends Image {
    private Drawable shadow;
    private Vector2 shadowOffset;

    public ShadowImage(ShadowImageStyle style) {
        super(style.image);
        shadow = style.shadowImage;
        // The offset floats are copied into a vector this actor owns, so later edits to the
        // style's fields do not move the shadow.
        shadowOffset = new Vector2(style.shadowOffsetX, style.shadowOffsetY);
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        // The offset is added to the unscaled x,y, so with x=100, y=50 and offset (4,-4) the
        // shadow's corner lands at (104,46) whatever the actor's scale.
        float shadowX = getX() + shadowOffset.x;
        float shadowY = getY() + shadowOffset.y;
        Color color = getColor();
        // Multiplying by parentAlpha makes the shadow fade along with its parent group; colour
        // alpha 0.5 under a parentAlpha of 0.5 draws at 0.25.
        batch.setColor(color.r, color.g, color.b, color.a * parentAlpha);
        shadow.draw(batch, shadowX, shadowY, shadow.getMinWidth(), shadow.getMinHeight());
        // This is drawn after the shadow so the image covers it.
        super.draw(batch, parentAlpha);
    }

    public static class ShadowImageStyle {
        public Drawable image;
        public Drawable shadowImage;
        public float shadowOffsetX;
        public float shadowOffsetY;

        public ShadowImageStyle() {}

        public ShadowImageStyle(Drawable image, Drawable shadowImage,
                                float shadowOffsetX, float shadowOffsetY) {
            this.image = image;
            this.shadowImage = shadowImage;
            this.shadowOffsetX = shadowOffsetX;
            this.shadowOffsetY = shadowOffsetY;
        }
    }
}
