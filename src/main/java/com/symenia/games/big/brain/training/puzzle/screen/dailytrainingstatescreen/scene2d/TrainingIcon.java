package com.symenia.games.big.brain.training.puzzle.screen.dailytrainingstatescreen.scene2d;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.scenes.scene2d.utils.SpriteDrawable;
import com.symenia.games.big.brain.training.puzzle.scene2d.ui.RadialDrawable;

public class TrainingIcon extends Table {
    /**
     * Side length of the progress dot in local units; draw multiplies it by the actor's scale.
     */
    private static final float dot_size = 22.644001f;

    private float progress;
    private Drawable dotDrawable;
    /**
     * Reused on every draw call to hold the actor's stage position.
     */
    private Vector2 cacheVec = new Vector2();
    private RadialDrawable progressRadialDrawable;

    public TrainingIcon(TrainingIconStyle style, float progress) {
        dotDrawable = style.progressDot;
        // The cast requires style.progress to be a SpriteDrawable, otherwise construction fails
        // with a ClassCastException.
        SpriteDrawable spriteDrawable = (SpriteDrawable)style.progress;
        progressRadialDrawable = new RadialDrawable(spriteDrawable.getSprite());
        // The radial drawable becomes the background, so the progress ring fills the whole icon
        // behind the nested tables.
        setBackground(progressRadialDrawable);

        setSize(182.48401f, 182.48401f);

        Table buttonShadowWrapperTable = new Table();
        buttonShadowWrapperTable.setBackground(style.buttonShadow);
        buttonShadowWrapperTable.setSize(153.18001f, 155.17801f);

        Table buttonTable = new Table();
        buttonTable.setBackground(style.circle);
        buttonTable.setSize(138.528f, 138.528f);

        Image trainingIcon = new Image(style.icon);
        buttonTable.add(trainingIcon);

        // Cells are sized from the sizes set above, so the shadow wrapper and the button keep
        // those fixed dimensions inside the layout.
        buttonShadowWrapperTable.add(buttonTable).size(buttonTable.getWidth(), buttonTable.getHeight());
        add(buttonShadowWrapperTable).size(buttonShadowWrapperTable.getWidth(), buttonShadowWrapperTable.getHeight());

        setProgress(progress);
    }

    /**
     * Updates both the ring drawable and the field that draw uses to place the dot, so the two
     * stay in step.
     */
    public void setProgress(float progress) {
        progressRadialDrawable.setProgress(progress);
        this.progress = progress;
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        super.draw(batch, parentAlpha);
        // The dot appears only for progress strictly between 0 and 1, so an empty or full ring has
        // no dot.
        if (progress > 0 && progress < 1) {
            cacheVec.set(0, 0);
            cacheVec = localToStageCoordinates(cacheVec);
            float x = cacheVec.x;
            float y = cacheVec.y;
            // The angle starts at 90 degrees. For progress 0.25 it is 180, so the dot lands at
            // centerX + radius, centerY (right edge). For progress 0.5 it lands at the bottom, so
            // the dot moves clockwise from the top.
            float progressAngle = 360 * progress + 90;
            // Half the width minus 5 units, scaled, keeps the dot just inside the outer edge.
            float radius = (getWidth() * 0.5f - 5) * getScaleX();
            float centerX = x + getWidth() * 0.5f * getScaleX();
            float centerY = y + getHeight() * 0.5f * getScaleY();
            float dotX = centerX - radius * MathUtils.cosDeg(progressAngle);
            float dotY = centerY + radius * MathUtils.sinDeg(progressAngle);
            // Subtracting half the scaled dot size centres the dot on the computed point.
            dotDrawable.draw(batch, dotX - dot_size * 0.5f * getScaleX(), dotY - dot_size * 0.5f * getScaleY(), dot_size * getScaleX(), dot_size * getScaleY());
        }
    }


    /**
     * Groups the five drawables the constructor reads, so every field must be set before a
     * TrainingIcon is built.
     */
    public static class TrainingIconStyle {
        public Drawable buttonShadow;
        public Drawable circle;
        public Drawable icon;
        public Drawable progress;
        public Drawable progressDot;

        public TrainingIconStyle() {
            super();
        }

        public TrainingIconStyle(Drawable buttonShadow, Drawable circle, Drawable icon, Drawable progress, Drawable progressDot) {
            super();
            this.buttonShadow = buttonShadow;
            this.circle = circle;
            this.icon = icon;
            this.progress = progress;
            this.progressDot = progressDot;
        }
    }
}
