/*
 * Draws a progress bar as a background image with a fill image tinted in the training colour on
 * top. The fill is clipped horizontally to the fraction given to setProgress, and the clipping and
 * drawing go through the RenderManager passed in.
 */
package com.symenia.games.big.brain.training.puzzle.screen.dailytrainingbeginscreen.scene2d;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.symenia.games.big.brain.training.puzzle.rendermanager.RenderManager;

public class DailyTrainingProgressBar extends Image {

    private Image progressImage;
    /**
     * The fraction of the fill to show; values of 0 or less draw no fill.
     */
    private float progress;
    private Rectangle clipBounds = new Rectangle();
    private RenderManager renderManager;

    public DailyTrainingProgressBar(Skin skin, Color trainingColor, RenderManager renderManager) {
        super(skin.getDrawable("training_progress_bar_bg"));

        progressImage = new Image(skin.getDrawable("training_progress_bar"));
        progressImage.setColor(trainingColor);

        this.renderManager = renderManager;
    }

    public void setProgress(float progress) {
        this.progress = progress;
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        super.draw(batch, parentAlpha);

        progressImage.setPosition(getX(), getY());

        if (progress > 0) {
            // The clip width scales the fill, so a 200-wide fill at 0.4 is cut to 80.
            clipBounds.set(progressImage.getX(), progressImage.getY(), progressImage.getWidth() * progress, progressImage.getHeight());
            // Flushing before the clip keeps earlier queued draws unclipped, and flushing before
            // it ends makes the fill render while the clip is active.
            renderManager.flushBatcher();
            renderManager.beginHudClip(clipBounds);

            renderManager.drawActor(progressImage);

            renderManager.flushBatcher();
            renderManager.endHudClip();

            // The colour is set back to white after drawing the tinted fill.
            renderManager.setColor(Color.WHITE);
        }
    }
}
