/*
 * Builds a modal popup that shows three trainings as tinted ring icons with each training's summed
 * game score below them, then animates those pieces in whenever the popup gains focus. The
 * constructor stacks rows on the popup table (a header with the close button, a title, a message,
 * expanding spacer rows, the trainings grid, a second message and a check icon) and keeps fields
 * for every piece that later moves or fades. beginPopupAnimation finds each piece's Cell in its
 * parent Table, shifts its padding and hides it, then brings it back with Tween Engine timelines
 * on the injected TweenManager plus scene2d actions. The padding tweens advance only when that
 * TweenManager is updated by its owner, while the actions advance with the stage's act calls.
 */
package com.symenia.games.big.brain.training.puzzle.popup;

import aurelienribon.tweenengine.Timeline;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenManager;
import aurelienribon.tweenengine.equations.Elastic;

import com.badlogic.gdx.scenes.scene2d.Event;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Cell;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.FocusListener;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.I18NBundle;
import com.symenia.games.big.brain.training.puzzle.savedatamanager.dailytraining.go.TrainingGameSaveGO;
import com.symenia.games.big.brain.training.puzzle.savedatamanager.dailytraining.go.TrainingSaveGO;
import com.symenia.games.big.brain.training.puzzle.tween.CellTweenAccessor;

public class TrainingsCompletedPopup extends BrainTrainingPopup {
    
    /**
     * Callback for the close button, run by a click listener added after the shared
     * buttonsPressedListener on the same button.
     */
    public static interface TrainingsCompletedPopupListener{
        public void closeButtonPressed();
    }

    /**
     * Supplied by the caller; every padding tween started in beginPopupAnimation runs on this
     * manager.
     */
    TweenManager tweenManager;
    
    /**
     * Five-column grid: icon, 20 px spacer, icon, spacer, icon on the first row, and the three
     * score labels in the matching columns on the second row.
     */
    Table trainingsTable;
    Table tr1Table;
    Table tr2Table;
    Table tr3Table;
    
    Label tr1ScoreLabel;
    Label tr2ScoreLabel;
    Label tr3ScoreLabel;
    
    Label description2Label;
    
    Table iconTable;
    Image iconCheckImage;

    /**
     * Each TrainingSaveGO supplies a training id, used to build skin keys such as "tr.<id>" for
     * its colour and "icons/tr_<id>_icon" for its icon, and a list of games whose scores are
     * summed. None of the three may be null, and the skin must hold every key built from their
     * ids.
     */
    public TrainingsCompletedPopup(Skin skin, I18NBundle i18nBundle, TrainingSaveGO tr1, TrainingSaveGO tr2, TrainingSaveGO tr3, ClickListener buttonsPressedListener, TweenManager tweenManager, final TrainingsCompletedPopupListener listener) {
        super(skin);

        this.setSize(750, 930);
        this.setBackground(skin.getDrawable("tutorial_popup_bg"));
        this.setModal(true);
        this.setMovable(false);
        this.setKeepWithinStage(false);
        
        this.tweenManager = tweenManager;

        Table topTable = new Table();
        
        Image iconAlertImage = new Image(skin.getDrawable("icon_completed_trainings"));
        
        Button closeButton = new Button(skin.get("tutorial_close", Button.ButtonStyle.class));
        // An empty cell as wide as the close button balances the button on the right, so the two
        // uniform expanding spacers keep the alert icon centred.
        topTable.add().width(closeButton.getWidth());
        topTable.add().expand().fill().uniform();
        topTable.add(iconAlertImage).padTop(40);
        topTable.add().expand().fill().uniform();
        topTable.add(closeButton).width(closeButton.getWidth()).top().right();
        
        closeButton.addListener(buttonsPressedListener);
        closeButton.addListener(new ClickListener(){
            public void clicked(InputEvent event, float x, float y){
                listener.closeButtonPressed();
            }
        });

        this.add(topTable).fillX().expandX();
        this.row();

        this.add(new Label(i18nBundle.get("trainingcompletepopup.title"), skin.get("font-40-bold", Label.LabelStyle.class)));
        this.row();
        
        this.add(new Label(i18nBundle.get("trainingcompletepopup.message"), skin.get("font-32", Label.LabelStyle.class)));
        this.row();
        
        // Empty expanding rows like this one share the popup's spare height, spacing the content
        // rows vertically.
        this.add().fill().expand();
        this.row();
        
        trainingsTable = new Table();
        tr1Table = this.getTrainingIconTable(tr1.getTrainingId(), skin);
        tr2Table = this.getTrainingIconTable(tr2.getTrainingId(), skin);
        tr3Table = this.getTrainingIconTable(tr3.getTrainingId(), skin);
        
        // Each icon cell is pinned to the 133.4 size set in getTrainingIconTable, not to the
        // table's preferred size.
        trainingsTable.add(tr1Table).size(tr1Table.getWidth(), tr1Table.getHeight());
        
        trainingsTable.add().width(20);
        
        trainingsTable.add(tr2Table).size(tr2Table.getWidth(), tr2Table.getHeight());

        trainingsTable.add().width(20);
        
        trainingsTable.add(tr3Table).size(tr3Table.getWidth(), tr3Table.getHeight());
        
        // Each score label gets its own style because the font colour comes from its training's
        // colour in the skin.
        Label.LabelStyle tr1ScoreLabelStyle = new Label.LabelStyle();
        tr1ScoreLabelStyle.font = skin.getFont("orator-40");
        tr1ScoreLabelStyle.fontColor = skin.getColor("tr."+tr1.getTrainingId());
        Label.LabelStyle tr2ScoreLabelStyle = new Label.LabelStyle();
        tr2ScoreLabelStyle.font = skin.getFont("orator-40");
        tr2ScoreLabelStyle.fontColor = skin.getColor("tr."+tr2.getTrainingId());   
        Label.LabelStyle tr3ScoreLabelStyle = new Label.LabelStyle();
        tr3ScoreLabelStyle.font = skin.getFont("orator-40");
        tr3ScoreLabelStyle.fontColor = skin.getColor("tr."+tr3.getTrainingId());
        
        // Sums start at 0, so a training with no games shows "0"; games scoring 120, 80 and 0 give
        // the label "200".
        int tr1Score = 0;
        int tr2Score = 0;
        int tr3Score = 0;
        
        for(TrainingGameSaveGO game: tr1.getGames()){
            tr1Score += game.getScore();
        }
        for(TrainingGameSaveGO game: tr2.getGames()){
            tr2Score += game.getScore();
        }
        for(TrainingGameSaveGO game: tr3.getGames()){
            tr3Score += game.getScore();
        }
        
        trainingsTable.row();
        
        tr1ScoreLabel = new Label(tr1Score+"", tr1ScoreLabelStyle);
        tr2ScoreLabel = new Label(tr2Score+"", tr2ScoreLabelStyle);
        tr3ScoreLabel = new Label(tr3Score+"", tr3ScoreLabelStyle);
        
        trainingsTable.add(tr1ScoreLabel);
        
        trainingsTable.add().width(20);
        
        trainingsTable.add(tr2ScoreLabel);
        
        trainingsTable.add().width(20);
        
        trainingsTable.add(tr3ScoreLabel);
        
        // Fixing the grid at its preferred size lets the next line give its popup cell exactly
        // that size.
        trainingsTable.setSize(trainingsTable.getPrefWidth(), trainingsTable.getPrefHeight());
        
        this.add(trainingsTable).size(trainingsTable.getWidth(), trainingsTable.getHeight());
        
        this.row();
        
        this.add().fill().expand();
        this.row();
        
        description2Label = new Label(i18nBundle.get("trainingcompletepopup.message2"), skin.get("font-24-bold", Label.LabelStyle.class));
        // Wrapping needs a width; the cell below is pinned to the same 500, so longer text breaks
        // into centred lines.
        description2Label.setWidth(500);
        description2Label.setWrap(true);
        description2Label.setAlignment(Align.center);
        this.add(description2Label).width(description2Label.getWidth());
        
        this.row();
        
        this.add().fill().expand();
        this.row();
        
        iconTable = new Table();
        iconTable.setBackground(skin.getDrawable("completed_trainings_icon_bg"));
        // Sized before the check image is added, so this size comes from the background drawable
        // alone.
        iconTable.setSize(iconTable.getPrefWidth(), iconTable.getPrefHeight());

        iconCheckImage = new Image(skin.getDrawable("completed_trainings_icon"));
        iconTable.add(iconCheckImage).size(iconCheckImage.getWidth(), iconCheckImage.getHeight());
        
        this.add(iconTable).size(iconTable.getWidth(), iconTable.getHeight());
        
        this.row();
        
        this.add().fill().expand();
        this.row();
        
        // Every time the popup gains focus the animation runs again: offsets and hidden states are
        // reapplied and new timelines are started.
        this.addListener(new FocusListener(){
            @Override
            public boolean handle(Event event) {
                if(event instanceof FocusEvent && ((FocusEvent) event).isFocused()){
                    beginPopupAnimation();
                }
                return super.handle(event);
            }
        });
        
    }
    
    /**
     * Nests a tinted inner disc (110.055) inside a tinted ring (133.4), both coloured by the
     * training's skin colour, with the training icon drawn at 0.75 scale around its centre.
     */
    private Table getTrainingIconTable(int trId, Skin skin){
        Table ringTable = new Table();
        ringTable.setBackground(skin.newDrawable(skin.getDrawable("completed_training_ring"), skin.getColor("tr."+trId)));
        ringTable.setSize(133.4f, 133.4f);
        
        Table colorTable = new Table();
        colorTable.setBackground(skin.newDrawable(skin.getDrawable("completed_training_bg"), skin.getColor("tr."+trId)));
        colorTable.setSize(110.055f, 110.055f);
        
        Image iconTr = new Image(skin.getDrawable("icons/tr_"+trId+"_icon"));
        iconTr.setOrigin(iconTr.getWidth() * 0.5f, iconTr.getHeight() * 0.5f);
        iconTr.setScale(0.75f);
        colorTable.add(iconTr);
        
        ringTable.add(colorTable).size(colorTable.getWidth(), colorTable.getHeight());
        
        return ringTable;
    }
    
    /**
     * Must run after construction, because each piece's parent is cast to Table to reach its Cell.
     */
    private void beginPopupAnimation(){
        Cell tr1Cell = ((Table)tr1Table.getParent()).getCell(tr1Table);
        Cell tr2Cell = ((Table)tr2Table.getParent()).getCell(tr2Table);
        Cell tr3Cell = ((Table)tr3Table.getParent()).getCell(tr3Table);
        
        Cell tr1ScoreCell = ((Table)tr1ScoreLabel.getParent()).getCell(tr1ScoreLabel);
        Cell tr2ScoreCell = ((Table)tr2ScoreLabel.getParent()).getCell(tr2ScoreLabel);
        Cell tr3ScoreCell = ((Table)tr3ScoreLabel.getParent()).getCell(tr3ScoreLabel);
        
        Cell description2Cell = ((Table)description2Label.getParent()).getCell(description2Label);
        
        // Padding right 720 with left -720 shifts each icon 720 units sideways while the cell's
        // total padding stays 720 + (-720) = 0, so the grid keeps its width; the timelines below
        // drive these pads through CellTweenAccessor.
        tr1Cell.padRight(720).padLeft(-720);
        tr2Cell.padRight(720).padLeft(-720);
        tr3Cell.padRight(720).padLeft(-720);
        
        // The same opposite-pad trick shifts score labels and the second message vertically by 100
        // without changing their row height.
        tr1ScoreCell.padBottom(100).padTop(-100);
        tr2ScoreCell.padBottom(100).padTop(-100);
        tr3ScoreCell.padBottom(100).padTop(-100);
        
        description2Cell.padBottom(100).padTop(-100);
        description2Label.getColor().a = 0;
        
        tr1ScoreLabel.getColor().a = 0;
        tr2ScoreLabel.getColor().a = 0;
        tr3ScoreLabel.getColor().a = 0;
        
        iconTable.getColor().a = 0;
        
        // Elastic ease-out with period 1 gives the icons their overshooting arrival.
        Elastic tweenElastic = Elastic.OUT.p(1);
        float initialDelay = 0.75f;
        float stepDelay = 0.5f;
        float durationMultiplier = 1f;
        
        //Description2 label
        description2Label.clearActions();
        // The message fades in from 0.75 s over 0.5 s, during the same window as its padding
        // tween.
        description2Label.addAction(Actions.sequence(Actions.delay(initialDelay), Actions.alpha(1, stepDelay * 1f)));
        Timeline.createSequence()
            .beginSequence()
                .delay(initialDelay)
                .push(Tween.to(description2Cell, CellTweenAccessor.TYPE_PADDING_BOTTOM, stepDelay * 1f * durationMultiplier).target(0))
            .end()
            .start(tweenManager);
        
        //Trainings
        Timeline.createSequence()
            .beginSequence()
                .delay(initialDelay)
                .push(Tween.to(tr3Cell, CellTweenAccessor.TYPE_PADDING_RIGHT, stepDelay * 1f * durationMultiplier).ease(tweenElastic).target(0))
            .end()
            .start(tweenManager);
        // Before this point tr3 starts its elastic slide at 0.75 s for 0.5 s; the next step starts
        // at 1.25 s, when that slide ends.
        stepDelay = 0.5f;
        initialDelay = 1.25f;
        // From 1.25 s, tr2 slides in elastically over 0.75 s (0.5 × 1.5) while tr3 does a small
        // bump: 0.2 s to 0, 0.15 s to -20, then 0.15 s back to 0 while its score drops in, so the
        // bump ends at 1.75 s.
        Timeline.createSequence()
            .beginSequence()
                .delay(initialDelay)
                .beginParallel()
                    .push(Tween.to(tr2Cell, CellTweenAccessor.TYPE_PADDING_RIGHT, stepDelay * 1.5f * durationMultiplier).ease(tweenElastic).target(0))
                    .beginSequence()
                        .push(Tween.to(tr3Cell, CellTweenAccessor.TYPE_PADDING_RIGHT, stepDelay * 0.4f * durationMultiplier).target(0))
                        .push(Tween.to(tr3Cell, CellTweenAccessor.TYPE_PADDING_RIGHT, stepDelay * 0.3f * durationMultiplier).target(-20))
                        .beginParallel()
                        .push(Tween.to(tr3Cell, CellTweenAccessor.TYPE_PADDING_RIGHT, stepDelay * 0.3f * durationMultiplier).target(0))
                        .push(Tween.to(tr3ScoreCell, CellTweenAccessor.TYPE_PADDING_BOTTOM, stepDelay * 0.3f * durationMultiplier).target(0))
                    .end()
                .end()
            .end()
            .end()
            .start(tweenManager);
        
        stepDelay = 0.5f;
        initialDelay = 1.75f;
        // From 1.75 s, tr1 slides in over 0.75 s while tr2 repeats the bump, ending at 2.25 s;
        // after the longest branch ends at 2.5 s, tr1's score drops in over 0.15 s, until 2.65 s.
        Timeline.createSequence()
            .beginSequence()
                .delay(initialDelay)
                .beginParallel()
                    .push(Tween.to(tr1Cell, CellTweenAccessor.TYPE_PADDING_RIGHT, stepDelay * 1.5f * durationMultiplier).ease(tweenElastic).target(0))
                    .beginSequence()
                        .push(Tween.to(tr2Cell, CellTweenAccessor.TYPE_PADDING_RIGHT, stepDelay * 0.4f * durationMultiplier).target(0))
                        .push(Tween.to(tr2Cell, CellTweenAccessor.TYPE_PADDING_RIGHT, stepDelay * 0.3f * durationMultiplier).target(-20))
                        .beginParallel()
                            .push(Tween.to(tr2Cell, CellTweenAccessor.TYPE_PADDING_RIGHT, stepDelay * 0.3f * durationMultiplier).target(0))
                            .push(Tween.to(tr2ScoreCell, CellTweenAccessor.TYPE_PADDING_BOTTOM, stepDelay * 0.3f * durationMultiplier).target(0))
                        .end()
                    .end()
                .end()
                .push(Tween.to(tr1ScoreCell, CellTweenAccessor.TYPE_PADDING_BOTTOM, stepDelay * 0.3f * durationMultiplier).target(0))
            .end()
            .start(tweenManager);
        
        // Alpha without a duration is instant, and each delay matches the start of its label's
        // padding tween: 1.25 + 0.2 + 0.15 = 1.6, 1.75 + 0.35 = 2.1, and 2.5 for tr1.
        tr3ScoreLabel.addAction(Actions.sequence(Actions.delay(1.6f), Actions.alpha(1)));
        tr2ScoreLabel.addAction(Actions.sequence(Actions.delay(2.1f), Actions.alpha(1)));
        tr1ScoreLabel.addAction(Actions.sequence(Actions.delay(2.5f), Actions.alpha(1)));
        
        // A Table applies scale and rotation only with transform on; the centre origin makes the
        // icon grow and wobble about its middle.
        iconTable.setTransform(true);
        iconTable.setOrigin(iconTable.getWidth()*0.5f, iconTable.getHeight()*0.5f);
        // Drops actions left from an earlier focus so a repeat run starts from a clean sequence.
        iconTable.clearActions();
        // Starts after tr1's score lands (2.65 s): fade in over 0.5 s, grow to 1.1, wobble +5 then
        // -5 degrees, then settle back to scale 1.
        iconTable.addAction(Actions.sequence(Actions.delay(2.75f), 
                Actions.alpha(1, 0.5f), 
                Actions.scaleTo(1.1f, 1.1f, 0.15f), 
                Actions.rotateTo(5, 0.05f), 
                Actions.rotateTo(-5, 0.05f), 
                Actions.rotateTo(0, 0.05f),
                Actions.scaleTo(1, 1, 0.05f)));
    }
    
    /**
     * Only delegates to the superclass; the TweenManager is not advanced here.
     */
    @Override
    public void act(float delta) {
        super.act(delta);
    }
}
