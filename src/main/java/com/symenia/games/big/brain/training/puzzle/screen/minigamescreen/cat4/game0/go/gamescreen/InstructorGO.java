/*
 * Wraps four stacked scene2d images (a pose plus hair and two clothing layers) so they act as one
 * instructor figure. init assigns each layer its drawable and tint and sizes it to its drawable,
 * and setPosition, setY and setScale then move all four together so the layers stay aligned.
 * showInstructor starts a half-second fade-in that only advances while update is called each
 * frame, since the images are driven through act here. draw hands the layers to the RenderManager,
 * and the getters read the pose layer as the size and position of the whole figure.
 */
package com.symenia.games.big.brain.training.puzzle.screen.minigamescreen.cat4.game0.go.gamescreen;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.symenia.games.big.brain.training.puzzle.rendermanager.RenderManager;

public class InstructorGO {
    private Image pose;
    private Image hair;
    private Image clothes1;
    private Image clothes2;
    
    public InstructorGO() {
        pose = new Image();
        hair = new Image();
        clothes1 = new Image();
        clothes2 = new Image();
    }
    
    /**
     * No tint is passed for the pose layer, so it keeps whatever color its Image already has.
     */
    public void init(Drawable poseD, Drawable hairD, Drawable clothes1D, Drawable clothes2D,
            Color hairC, Color clothes1C, Color clothes2C) {
        pose.setDrawable(poseD);
        hair.setDrawable(hairD);
        clothes1.setDrawable(clothes1D);
        clothes2.setDrawable(clothes2D);
        hair.setColor(hairC);
        clothes1.setColor(clothes1C);
        clothes2.setColor(clothes2C);
        // Each layer is sized to its drawable's preferred size, so the layers may differ in size
        // even though they share one position.
        pose.setSize(pose.getPrefWidth(), pose.getPrefHeight());
        hair.setSize(hair.getPrefWidth(), hair.getPrefHeight());
        clothes1.setSize(clothes1.getPrefWidth(), clothes1.getPrefHeight());
        clothes2.setSize(clothes2.getPrefWidth(), clothes2.getPrefHeight());
    }
    
    public void showInstructor() {
        // Alpha is set to zero first so the fade starts from invisible, even if the figure was
        // already shown.
        pose.getColor().a = 0f;
        hair.getColor().a = 0f;
        clothes1.getColor().a = 0f;
        clothes2.getColor().a = 0f;
        pose.addAction(Actions.alpha(1f, 0.5f));
        hair.addAction(Actions.alpha(1f, 0.5f));
        clothes1.addAction(Actions.alpha(1f, 0.5f));
        clothes2.addAction(Actions.alpha(1f, 0.5f));
    }
    
    /**
     * Without this call the alpha actions added in showInstructor never run and the figure stays
     * transparent.
     */
    public void update(float delta) {
        pose.act(delta);
        hair.act(delta);
        clothes1.act(delta);
        clothes2.act(delta);
    }
    
    public void setScale(float scale) {
        pose.setScale(scale);
        hair.setScale(scale);
        clothes1.setScale(scale);
        clothes2.setScale(scale);
    }
    
    public void setPosition(float x, float y) {
        pose.setPosition(x, y);
        hair.setPosition(x, y);
        clothes1.setPosition(x, y);
        clothes2.setPosition(x, y);
    }
    
    public void setY(float y) {
        pose.setY(y);
        hair.setY(y);
        clothes1.setY(y);
        clothes2.setY(y);
    }
    
    /**
     * The pose layer stands for the whole figure, which holds because every setter applies the
     * same value to all four layers.
     */
    public float getWidth() {
        return pose.getWidth();
    }
    
    public float getHeight() {
        return pose.getHeight();
    }
    
    public float getScale() {
        return pose.getScaleX();
    }
    
    public float getX() {
        return pose.getX();
    }
    
    public float getY() {
        return pose.getY();
    }
    
    /**
     * The pose is drawn last, so it sits on top of the hair and clothing layers.
     */
    public void draw(RenderManager rm) {
        rm.drawActor(hair);
        rm.drawActor(clothes1);
        rm.drawActor(clothes2);
        rm.drawActor(pose);
    }
    
}
