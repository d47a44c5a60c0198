/*
 * Builds an in-game HUD stage with a round label above a horizontal time bar, both drawn each
 * frame by render. Callers set the round text with setRound and drive the bar through initTime,
 * which sets its range and starts it full, then through setTime. The back button is reported to
 * observers as event 0 rather than changing screen here.
 */
package com.symenia.games.big.brain.training.puzzle.screen;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ProgressBar;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.utils.Align;
import com.symenia.games.big.brain.training.puzzle.BrainTrainingGame;

public class GameScreen extends Screen {

    public static final int back_button_pressed_event=0;

    private Label roundLabel;
    protected ProgressBar timeBar;

    public GameScreen(BrainTrainingGame game) {
        super(game);
        buildStage();
    }

    private void buildStage(){
        TextureAtlas textureAtlas = assetManager.getAsset("atlas/gui.atlas", TextureAtlas.class);
        Skin skin = new Skin(textureAtlas);
        BitmapFont font = assetManager.getAsset("roboto32.ttf", BitmapFont.class);
        ProgressBar.ProgressBarStyle progressBarStyle = new ProgressBar.ProgressBarStyle();
        progressBarStyle.background = skin.getDrawable("time_bar_bg");
        progressBarStyle.knobBefore = skin.getDrawable("time_bar");
        Label.LabelStyle titlestyle = new Label.LabelStyle();
        titlestyle.font = font;
        titlestyle.fontColor = Color.BLACK;

        // The bar starts with a range of 0 to 100 and a value of 25 until initTime is called.
        timeBar = new ProgressBar(0,100,1,false,progressBarStyle);
        timeBar.setWidth(hudWidth*0.8f);
        // The bar is inset 10% on each side, and its y offset from the top is 15% of the HUD
        // width.
        timeBar.setPosition(hudWidth*0.1f, hudHeight - hudWidth*0.15f);
        timeBar.setValue(25);

        roundLabel = new Label("ROUND 1",titlestyle);
        roundLabel.setWidth(hudWidth);
        roundLabel.setAlignment(Align.center);
        // The label spans the full HUD width with centred text and sits directly on top of the
        // bar.
        roundLabel.setPosition(0,timeBar.getY()+timeBar.getHeight());

        renderManager.addStageActor(timeBar);
        renderManager.addStageActor(roundLabel);
    }

    public void setRound(int roundNumber){
        roundLabel.setText("ROUND "+roundNumber);
    }

    public void initTime(float min,float max){
        timeBar.setRange(min,max);
        // The step splits the range into 200 increments; for example, initTime(0, 30) gives 0.15.
        // max must exceed min, because ProgressBar rejects a step of zero or less.
        timeBar.setStepSize((max-min)/200);
        // The bar starts full at max, so a countdown lowers it through setTime.
        timeBar.setValue(max);
    }

    public void setTime(float value){
        timeBar.setValue(value);
    }

    @Override
    public void render(float delta) {
        super.render(delta);
        renderManager.drawStage();
    }

    @Override
    public void backButtonPressed() {
        notifyObservers(GameScreen.class,back_button_pressed_event);
    }
}
