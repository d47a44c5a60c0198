/*
 * Builds a tappable daily-training card. A shadow background wraps an inner table that holds a
 * circular progress ring with an icon on the left, and a title, a wrapped description and clock
 * and jigsaw captions on the right. The ring is a RadialDrawable made from the style's progress
 * sprite, and setProgress updates both that drawable and the progress field. draw renders the
 * table normally and then, while progress is strictly between 0 and 1, paints a dot in stage
 * coordinates where the ring's arc currently ends.
 */
package com.symenia.games.big.brain.training.puzzle.screen.dailytrainingscreen.scene2d;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.scenes.scene2d.utils.SpriteDrawable;
import com.symenia.games.big.brain.training.puzzle.scene2d.ui.FitLabel;
import com.symenia.games.big.brain.training.puzzle.scene2d.ui.RadialDrawable;
import com.symenia.games.big.brain.training.puzzle.scene2d.ui.listener.ZoomButtonListener;

public class TrainingButton extends Table {
    /**
     * Edge length of the progress dot in unscaled units; draw multiplies it by the button's scale
     * and centres the square on the arc end.
     */
    private static final float dot_size = 22.666441f;

    private Table mainTable;
    private Table progressBarTable;
    private Drawable dotDrawable;
    private RadialDrawable progressRadialDrawable;
    private float progress;
    /**
     * Reused scratch vector for the ring's corner in stage coordinates, so draw does not allocate
     * a new vector every frame.
     */
    private Vector2 cacheVec;
    private boolean clicked;

    public TrainingButton(TrainingButtonStyle style, String title, String description, String clockLabel, String jigsawLabel, float progress) {
        progressBarTable = new Table();
        cacheVec = new Vector2();
        setBackground(style.buttonShadow);
        // Sized before any content is added, so the button's size comes from the shadow background
        // alone; the origin set further down is the centre of that size.
        setSize(getPrefWidth(), getPrefHeight());

        mainTable = new Table();
        mainTable.setBackground(style.button);
        dotDrawable = style.progressDot;
        // style.progress must be a SpriteDrawable because its sprite feeds the radial drawable;
        // any other Drawable throws ClassCastException here.
        SpriteDrawable progressDrawable = (SpriteDrawable) style.progress;
        progressRadialDrawable = new RadialDrawable(progressDrawable.getSprite());

        progressBarTable.setSize(183, 183);
        progressBarTable.setBackground(progressRadialDrawable);
        Table auxTable = new Table();
        auxTable.setBackground(style.circle);
        auxTable.setSize(139, 139);
        auxTable.add(new Image(style.icon));
        // The 139-unit icon circle sits inside the 183-unit ring, which leaves a band of (183 -
        // 139) / 2 = 22 units on each side for the arc.
        progressBarTable.add(auxTable).size(auxTable.getWidth(), auxTable.getHeight());

        mainTable.add().width(30);
        mainTable.add(progressBarTable).size(progressBarTable.getWidth(), progressBarTable.getHeight());
        Label descriptionLabel = new Label(description, style.description);
        descriptionLabel.setWidth(430);
        descriptionLabel.setWrap(true);

        FitLabel titleLabel = new FitLabel(title, style.title);
        titleLabel.setWidth(430);
        titleLabel.fitText();

        Table textTable = new Table();
        textTable.add(titleLabel).left().pad(5).expandX();
        textTable.row();
        // A wrapping label needs a fixed width to break its lines, so the cell is pinned to the
        // 430 units set on the label above.
        textTable.add(descriptionLabel).left().pad(5).expandX().width(descriptionLabel.getWidth());
        textTable.row();
        auxTable = new Table();
        auxTable.add(new Image(style.clock));
        auxTable.add(new Label(clockLabel, style.time)).padLeft(10).padRight(50);
        auxTable.add(new Image(style.jigsaw));
        auxTable.add(new Label(jigsawLabel, style.time)).padLeft(10);
        textTable.add(auxTable).left().padLeft(5).padTop(20).expandX();

        mainTable.add(textTable).fillX().expandX().left().padLeft(20);
        add(mainTable);

        // Transform is enabled so that scaling around the centre origin also scales the children,
        // and draw reads getScaleX and getScaleY so the dot stays in step with the scaled ring.
        setTransform(true);
        setTouchable(Touchable.enabled);
        setOrigin(getWidth() * 0.5f, getHeight() * 0.5f);

        setProgress(progress);
        this.progress = progress;

        addListener(new ZoomButtonListener());
    }

    public void setProgress(float progress) {
        progressRadialDrawable.setProgress(progress);
        this.progress = progress;
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        super.draw(batch, parentAlpha);
        // No dot at 0 or at 1, because an empty or a full ring has no arc end to mark.
        if (progress > 0 && progress < 1) {
            cacheVec.set(0, 0);
            // Bottom-left corner of the ring table, converted to stage coordinates so the dot can
            // be drawn directly with the batch.
            cacheVec = progressBarTable.localToStageCoordinates(cacheVec);
            //draw the progress dot at the end of the arc
            float x = cacheVec.x;
            float y = cacheVec.y;

            // The angle starts at 90 degrees and turns a full circle as progress grows. Because
            // the cosine is subtracted, p = 0 lands at the top of the ring, and p = 0.25 gives an
            // angle of 180 (cos -1, sin 0), which is the right-hand side, so the dot moves
            // clockwise.
            float angleAplicar =  (360f * progress + 90f);
            // The radius sits 5 units inside the ring's half-width: at width 183 and scale 1 that
            // is 91.5 - 5 = 86.5.
            float r = (progressBarTable.getWidth() * 0.5f - 5) * getScaleX();

            float xCenter = x + progressBarTable.getWidth() * 0.5f * getScaleX();
            float yCenter = y + progressBarTable.getHeight() * 0.5f * getScaleY();

            float xNuevo = xCenter - MathUtils.cosDeg(angleAplicar) * r;
            float yNuevo = yCenter + MathUtils.sinDeg(angleAplicar) * r;

            // The square is offset by half its scaled size on each axis so that it is centred on
            // the computed arc point.
            dotDrawable.draw(batch, xNuevo - dot_size * 0.5f * getScaleX(), yNuevo - dot_size * 0.5f * getScaleY(), dot_size * getScaleX(), dot_size * getScaleY());
        }
    }

    public static class TrainingButtonStyle {
        public Drawable buttonShadow, button, circle, icon, progress, progressDot, clock, jigsaw;
        public Label.LabelStyle title, description, time;

        public TrainingButtonStyle() {
        }

        public TrainingButtonStyle(Drawable buttonShadow, Drawable button, Drawable circle, Drawable icon, Drawable progress, Drawable progressDot, Drawable clock, Drawable jigsaw, Label.LabelStyle title, Label.LabelStyle description, Label.LabelStyle time) {
            this.buttonShadow = buttonShadow;
            this.button = button;
            this.circle = circle;
            this.icon = icon;
            this.progress = progress;
            this.progressDot = progressDot;
            this.clock = clock;
            this.jigsaw = jigsaw;
            this.title = title;
            this.description = description;
            this.time = time;
        }
    }
}
