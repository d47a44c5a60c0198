/*
 * Shows a fixed 280x205 panel whose background carries a session number and a time number. The two
 * labels are not children of the table; on every draw call they are placed at fixed offsets from
 * the table's corner and drawn by hand after the background. setSession changes only the session
 * text.
 */
package com.symenia.games.big.brain.training.puzzle.screen.dailytrainingscreen.scene2d;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.utils.Align;

public class TrainingDescriptionTable extends Table {
    private Label sessionLabel, timeLabel;
    private Vector2 sessionLabelOffset, timeLabelOffset;

    public TrainingDescriptionTable(TrainingDescriptionTableStyle style, int session, int time) {
        setBackground(style.background);
        setSize(280, 205);
        sessionLabel = new Label(session + "", style.sessionLabel);
        timeLabel = new Label(time + "", style.timeLabel);
        sessionLabel.setAlignment(Align.center);
        timeLabel.setAlignment(Align.center);
        sessionLabel.setSize(50,40);
        timeLabel.setSize(45,40);
        // Offsets are measured from the table's bottom-left corner: with the table at (100, 50),
        // the session label lands at (111, 175).
        sessionLabelOffset = new Vector2(11, 125);
        timeLabelOffset = new Vector2(225, 24);
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        super.draw(batch, parentAlpha);
        // Positions are recomputed on every draw so that the labels follow the table whenever it
        // moves.
        sessionLabel.setPosition(getX() + sessionLabelOffset.x, getY() + sessionLabelOffset.y);
        timeLabel.setPosition(getX() + timeLabelOffset.x, getY() + timeLabelOffset.y);
        sessionLabel.draw(batch, parentAlpha);
        timeLabel.draw(batch, parentAlpha);
    }

    public void setSession(int session) {
        sessionLabel.setText(session + "");
    }

    public static class TrainingDescriptionTableStyle {
        public Drawable background;
        public Label.LabelStyle sessionLabel, timeLabel;

        public TrainingDescriptionTableStyle() {
        }

        public TrainingDescriptionTableStyle(Drawable background, Label.LabelStyle sessionLabel, Label.LabelStyle timeLabel) {
            this.background = background;
            this.sessionLabel = sessionLabel;
            this.timeLabel = timeLabel;
        }
    }
}
