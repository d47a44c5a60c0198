/*
 * Label that draws an extra image beside its text, placed by the style's position constant and
 * offsets. layout computes the image's place in stage coordinates and stores it. draw then paints
 * the image there before the text, so the text lies on top. The place only changes on layout, so
 * moving the label without a new layout leaves the image behind.
 */
package com.symenia.games.big.brain.training.puzzle.scene2d.ui;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;

public class ImageLabel extends Label {

    /**
     * These are the values for ImageLabelStyle.position, read by the switch in setImageOffset.
     */
    public static final int position_left = 0;
    public static final int position_right = 1;
    public static final int position_top = 2;
    public static final int position_bottom = 3;
    public static final int position_top_left = 4;
    public static final int position_top_right = 5;
    public static final int position_bottom_left = 6;
    public static final int position_bottom_right = 7;

    public static class ImageLabelStyle extends LabelStyle {

        public Drawable image;
        public int position;
        public float offsetX;
        public float offsetY;

        public ImageLabelStyle() {

        }

        public ImageLabelStyle(BitmapFont font, Color fontColor, Drawable image, int position, float offSetX, float offSetY) {
            this.font = font;
            this.fontColor = fontColor;
            this.image = image;
            this.position = position;
            this.offsetX = offSetX;
            this.offsetY = offSetY;
        }

    }

    private Vector2 imageOffset;
    private Drawable image;
    private Vector2 cacheVec;

    public ImageLabel(CharSequence text, ImageLabelStyle style) {
        super(text, style);
        imageOffset = new Vector2();
        cacheVec = new Vector2();
        this.image = style.image;
    }

    private void setImageOffset()
    {
        ImageLabelStyle style = (ImageLabelStyle)getStyle();

        cacheVec.set(0, 0);
        // Converting the local origin gives the label's bottom-left corner on the stage, the base
        // that every position builds on.
        cacheVec = this.localToStageCoordinates(cacheVec);

        imageOffset.set(cacheVec.x + style.offsetX, cacheVec.y + style.offsetY);

        // Each case aligns the image's minimum size within the label box. For position_left with a
        // label height of 40 and an image height of 20, y rises by 20 - 10 = 10 to centre the
        // image vertically. position_bottom_left has no case, so the image stays at the
        // bottom-left corner plus the offsets.
        switch (style.position) {
            case position_left:
                imageOffset.y += getHeight() * 0.5f - style.image.getMinHeight() * 0.5f;
                break;
            case position_right:
                imageOffset.x += getWidth() - style.image.getMinWidth();
                imageOffset.y += getHeight() * 0.5f - style.image.getMinHeight() * 0.5f;
                break;
            case position_top:
                imageOffset.x += getWidth() * 0.5f - style.image.getMinWidth() * 0.5f;
                imageOffset.y += getHeight() - style.image.getMinHeight();
                break;
            case position_bottom:
                imageOffset.x += getWidth() * 0.5f - style.image.getMinWidth() * 0.5f;
                break;
            case position_top_left:
                imageOffset.y += getHeight() - style.image.getMinHeight();
                break;
            case position_top_right:
                imageOffset.x += getWidth() - style.image.getMinWidth();
                imageOffset.y += getHeight() - style.image.getMinHeight();
                break;
            case position_bottom_right:
                imageOffset.x += getWidth() - style.image.getMinWidth();
                break;
        }
    }

    @Override
    public void layout() {
        super.layout();

        setImageOffset();
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        // The image is drawn at its minimum size at the stored position, and before super.draw so
        // the text covers it.
        image.draw(batch, imageOffset.x, imageOffset.y, image.getMinWidth(), image.getMinHeight());

        super.draw(batch, parentAlpha);
    }
}
