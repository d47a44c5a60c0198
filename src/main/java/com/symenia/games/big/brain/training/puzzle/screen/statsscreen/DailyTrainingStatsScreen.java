/*
 * Shows the results of one daily-training session: a total score, one tappable progress-bar column
 * per mini-game, and a detail panel for the game that was tapped. The constructor picks the
 * session from the saved trainings, and buildStage lays out the whole stage once, placing the
 * detail table one HUD width to the right of its slot. A tap on a column highlights that column,
 * slides the hint label or the current detail panel out to the left, and then calls showGameData.
 * showGameData refills the panel for the chosen game and slides it back in from the right.
 * Rendering clears to the skin's background colour and draws the stage, and the back button
 * returns to StatsScreen.
 */
package com.symenia.games.big.brain.training.puzzle.screen.statsscreen;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.I18NBundle;
import com.symenia.games.big.brain.training.puzzle.BrainTrainingGame;
import com.symenia.games.big.brain.training.puzzle.guiskin.GUISkin;
import com.symenia.games.big.brain.training.puzzle.savedatamanager.dailytraining.go.TrainingGameSaveGO;
import com.symenia.games.big.brain.training.puzzle.savedatamanager.dailytraining.go.TrainingSaveGO;
import com.symenia.games.big.brain.training.puzzle.scene2d.ui.ProgressBarTable;
import com.symenia.games.big.brain.training.puzzle.scene2d.ui.ShadowImage;
import com.symenia.games.big.brain.training.puzzle.scene2d.ui.listener.ZoomButtonListener;
import com.symenia.games.big.brain.training.puzzle.screen.Screen;
import com.symenia.games.big.brain.training.puzzle.screenmanager.ScreenManager;

/**
 * Screen for a single session; every stage actor is created in the constructor, so nothing is
 * rebuilt when the session data changes later.
 */
public class DailyTrainingStatsScreen extends Screen {

    /**
     * Taken from the first saved training and used to build the skin keys for the description icon
     * and the selection marker.
     */
    private int trainingId;

    /**
     * White at half alpha, used as the tint for every column that is not selected; the selected
     * column is reset to opaque white.
     */
    private static final Color transparentColor = new Color(1,1,1,0.5f);
    private Array<TrainingSaveGO> trainings;
    private GUISkin guiSkin;
    private Label scoreLabel;
    private Color bgColor;
    private I18NBundle statsBundle;
    private Label sessionLabel;
    private Image minigameImage;
    private Label minigameNameLabel;
    private Label minigameLevelLabel;
    private Image minigameRound1Image;
    private Image minigameRound2Image;
    private Image minigameRound3Image;
    private Image minigameRound4Image;
    private Image minigameRound5Image;
    private Drawable roundOkDrawable;
    private Drawable roundCancelDrawable;
    private I18NBundle minigamesBundle;
    private ShadowImage progressBarSelectionImage;

    private Label tapLabel;
    /**
     * Stage position of the fixed slot shared by the hint label and the detail panel, read from
     * statsSpacer after layout.
     */
    private Vector2 statsPos;
    /**
     * Scratch vector reused by every tap so that converting to stage coordinates does not
     * allocate.
     */
    private Vector2 vec = new Vector2();
    /**
     * True until the first accepted tap; that tap must slide the hint label away instead of an
     * already shown detail panel.
     */
    private boolean firstClick = true;

    private Table gameStatsTable;
    /**
     * Zero-based index into trainings, so session 1 maps to index 0.
     */
    private int sessionIndex;

    private int time;

    /**
     * The session argument is 1-based and trainings must be non-empty, because element 0 supplies
     * trainingId; the session must also be a valid index after subtracting one.
     */
    public DailyTrainingStatsScreen (BrainTrainingGame game, Array<TrainingSaveGO> trainings, int session, int time) {
        super(game);
        this.trainings = trainings;
        this.sessionIndex = session-1;
        this.time = time;
        this.trainingId = trainings.get(0).getTrainingId();
        buildStage();
    }

    private void buildStage() {
        setScreenManager(new ScreenManager());

        guiSkin = assetManager.getAsset("atlas/gui.json", GUISkin.class);
        roundOkDrawable = guiSkin.getDrawable("round_check_ok");
        roundCancelDrawable = guiSkin.getDrawable("round_check_cancel");
        statsBundle = assetManager.getAsset("i18n/performancescreen", I18NBundle.class);
        minigamesBundle = assetManager.getAsset("i18n/minigames", I18NBundle.class);
        bgColor = guiSkin.getColor("background");
        // The selection marker stays hidden until the first tap and is added straight to the
        // stage, not to a table, so it can be placed at absolute coordinates.
        progressBarSelectionImage = new ShadowImage(guiSkin.get("tr."+trainingId+".progress_bar_selected", ShadowImage.ShadowImageStyle.class));
        progressBarSelectionImage.setVisible(false);
        progressBarSelectionImage.setSize(57,23);
        renderManager.addStageActor(progressBarSelectionImage);
        Drawable separatorDrawable = guiSkin.getDrawable("line_separator");
        guiSkin.getDrawable("line_bold_separator");

        // screen content
        Table mainTable = new Table();
        mainTable.setBounds(0, 0, hudWidth, hudHeight);
        mainTable.add().padTop(100);
        mainTable.row();
        Image descriptionImage = new Image(guiSkin.getDrawable("icons/tr_"+trainingId+"_description_icon"));
        descriptionImage.setSize(descriptionImage.getPrefWidth(), descriptionImage.getPrefHeight());
        mainTable.add(descriptionImage);
        mainTable.row();
        sessionLabel = new Label(statsBundle.format("training_session",sessionIndex+1), guiSkin.get("font-32-bold", Label.LabelStyle.class));
        mainTable.add(sessionLabel);
        mainTable.row();
        mainTable.add(new Label(statsBundle.get("training_stats"), guiSkin.get("font-24", Label.LabelStyle.class)));
        mainTable.row();
        Image separatorImage = new Image(separatorDrawable);
        separatorImage.setWidth(descriptionImage.getWidth());
        separatorImage.setHeight(2);
        System.out.println(separatorImage.getWidth()+" "+separatorImage.getHeight());
        mainTable.add(separatorImage).size(separatorImage.getWidth(), separatorImage.getHeight());
        mainTable.row();
        Label.LabelStyle scoreLabelStyle = new Label.LabelStyle();
        scoreLabelStyle.font = guiSkin.getFont("orator-48");
        // The total score uses the colour configured for this training in the game parameters.
        scoreLabelStyle.fontColor = game.gameParams.getTrainings().get(trainingId).getColor();
        // The initial text is overwritten at the end of the games loop with the sum of the game
        // scores.
        scoreLabel = new Label("450", scoreLabelStyle);
        mainTable.add(scoreLabel);
        mainTable.row();
        // This empty cell and the one added after statsSpacer are both uniform, so any spare
        // height is split equally above and below the content, centring it vertically.
        mainTable.add().fill().expand().uniform();
        mainTable.row();

        Table tmp = new Table();
        Label.LabelStyle gameScoreStyle = guiSkin.get("font-24-bold", Label.LabelStyle.class);
        Label.LabelStyle indexStyle = guiSkin.get("font-16", Label.LabelStyle.class);
        Label.LabelStyle tapStyle = guiSkin.get("font-32", Label.LabelStyle.class);

        Table gamesPanel = new Table();
        gamesPanel.setSize(720, 250);
        final Table gamesRow = new Table();
        TrainingSaveGO trainingSave = trainings.get(sessionIndex);
        final Array<Table> gameTables = new Array<>();

        tapLabel = new Label(statsBundle.get("training_tap_bar_description"),tapStyle);
        tapLabel.setWrap(true);
        tapLabel.setAlignment(Align.center);
        tapLabel.setSize(620,170);

        int score = 0;
        // Builds one column per game (score label, progress bar, 1-based index label) while adding
        // up the total score.
        for(int i =0;i<trainingSave.getGames().size;i++){
            TrainingGameSaveGO gameSave = trainingSave.getGames().get(i);
            score+=gameSave.getScore();
            final Table tr = new Table();
            tr.setWidth(45);
            tr.add(new Label(""+gameSave.getScore(), gameScoreStyle)).padBottom(10);
            tr.row();
            String styleName = "cat."+gameSave.getCategoryId()+".progress_bar";
            // The bar fill is the score divided by 100, so a score of 75 gives 0.75 of the bar.
            float progress = gameSave.getScore() / 100f;
            ProgressBarTable.ProgressBarTableStyle progressBarStyle = guiSkin.get(styleName, ProgressBarTable.ProgressBarTableStyle.class);
            final ProgressBarTable progressBar = new ProgressBarTable(progressBarStyle, progress);
            // A final copy of the loop index so the click listener and its runnables can refer to
            // this column's game.
            final int index = i;
            tr.addListener(new ClickListener(){
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    // ignore taps while the hint or the stats panel is still sliding
                    if(gameStatsTable.getActions().size == 0 && tapLabel.getActions().size == 0) {
                        progressBarSelectionImage.setVisible(true);
                        // Cell 0 is the score label. The marker is centred horizontally on it and
                        // its bottom edge sits on the label's top edge.
                        Actor actor = tr.getCells().get(0).getActor();
                        vec.set(0, 0);
                        actor.localToStageCoordinates(vec);
                        progressBarSelectionImage.setPosition(vec.x + actor.getWidth() * 0.5f - progressBarSelectionImage.getWidth() * 0.5f, vec.y + actor.getHeight());
                        for(int i=0;i<gameTables.size;i++) {
                            gameTables.get(i).setColor(transparentColor);
                        }
                        gameTables.get(index).setColor(Color.WHITE);
                        if(firstClick) {
                            firstClick = false;
                            // The first tap slides the hint label one HUD width to the left over
                            // half a second, and the game data is shown only after that slide
                            // ends.
                            tapLabel.setPosition(statsPos.x, statsPos.y);
                            gameStatsTable.setPosition(statsPos.x+hudWidth, statsPos.y+hudWidth);

                            tapLabel.addAction(Actions.sequence(Actions.moveBy(-hudWidth, 0, 0.5f, Interpolation.exp5In), Actions.run(new Runnable() {
                                @Override
                                public void run() {
                                    showGameData(index);
                                }
                            })));
                        }
                        else {
                            // Later taps keep the hint label off screen to the left and slide the
                            // current detail panel out to the left before it is refilled and
                            // brought back.
                            tapLabel.setPosition(statsPos.x - hudWidth, statsPos.y);
                            gameStatsTable.setPosition(statsPos.x, statsPos.y);
                            gameStatsTable.addAction(Actions.sequence(Actions.moveBy(-hudWidth, 0, 0.5f, Interpolation.exp5In), Actions.run(new Runnable() {
                                @Override
                                public void run() {
                                    showGameData(index);
                                }
                            })));
                        }
                    }
                }
            });
            tr.add(progressBar).size(progressBar.getWidth(), progressBar.getHeight());
            tr.setTouchable(Touchable.enabled);
            // Three listeners run on the same column: selection, a zoom effect on the bar, and the
            // game-wide button listener.
            tr.addListener(new ZoomButtonListener(progressBar));
            tr.addListener(game.buttonListener);
            tr.row();
            tr.add(new Label(""+(i+1), indexStyle)).padTop(10);

            // Bottom alignment keeps every column on the same baseline within gamesRow.
            gamesRow.add(tr).bottom().width(tr.getWidth()).pad(11);

            gameTables.add(tr);
        }
        scoreLabel.setText(""+score);
        gamesPanel.add().expand().fill();
        gamesPanel.row();
        gamesPanel.add(gamesRow);
        gamesPanel.row();
        tmp.add(gamesPanel).size(gamesPanel.getWidth(),gamesPanel.getHeight());
        // The wrapper is fixed at its preferred size so the main table gives it exactly the 720 by
        // 250 panel.
        tmp.setSize(tmp.getPrefWidth(),tmp.getPrefHeight());
        mainTable.add(tmp).size(tmp.getWidth(),tmp.getHeight());

        mainTable.row();
        Table statsSpacer = new Table();
        // This empty table only reserves the 620 by 170 slot; the hint label and the detail panel,
        // both the same size, are stage actors drawn over it.
        statsSpacer.setSize(620,170);
        mainTable.add(statsSpacer).size(statsSpacer.getWidth(),statsSpacer.getHeight());
        mainTable.row();
        mainTable.add().fill().expand().uniform();
        mainTable.row();

        //Add back button
        Button backButton = new Button(guiSkin.get("back", Button.ButtonStyle.class));
        // Puts the button in the top-left corner of the HUD.
        backButton.setPosition(0, hudHeight - backButton.getHeight());

        //Add listeners
        backButton.addListener(game.backButtonListener);
        // Runs after the game-wide back listener and switches screens via backButtonPressed.
        backButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                backButtonPressed();
            }
        });

        renderManager.addStageActor(mainTable);
        renderManager.addStageActor(backButton);
        renderManager.addStageActor(tapLabel);

        // Forces layout now so statsSpacer has its final coordinates; without it statsPos would be
        // read before the table cells are positioned.
        mainTable.validate();
        statsPos = new Vector2(statsSpacer.getX(), statsSpacer.getY());
        tapLabel.setPosition(statsPos.x, statsPos.y);
        tapLabel.setAlignment(Align.center);

        gameStatsTable = new Table();
        gameStatsTable.setSize(620,170);
        gameStatsTable.setBackground(guiSkin.getDrawable("minigame_stats_bg"));
        // The placeholder image and texts are replaced by showGameData before the panel first
        // slides on screen.
        minigameImage = new Image(guiSkin.getDrawable("icons/cat_2_game_0_icon"));
        minigameImage.setSize(147,132);
        minigameNameLabel = new Label("THE MOVER", guiSkin.get("font-24-bold", Label.LabelStyle.class));
        minigameLevelLabel = new Label("7/10", guiSkin.get("font-24-bold", Label.LabelStyle.class));
        minigameRound1Image = new Image(roundOkDrawable);
        minigameRound2Image = new Image(roundOkDrawable);
        minigameRound3Image = new Image(roundOkDrawable);
        minigameRound4Image = new Image(roundOkDrawable);
        minigameRound5Image = new Image(roundOkDrawable);

        gameStatsTable.add(minigameImage).size(minigameImage.getWidth(), minigameImage.getHeight()).padLeft(24).padRight(25);
        Table tmpTable = new Table();
        gameStatsTable.add(tmpTable);
        // An expanding filler cell that pushes the icon and the text block toward the left edge of
        // the panel.
        gameStatsTable.add().expandX().fillX();
        tmpTable.add(new Label(statsBundle.get("minigame_stats_game"), guiSkin.get("font-24", Label.LabelStyle.class))).right();
        tmpTable.add(minigameNameLabel).left();
        tmpTable.row();
        tmpTable.add(new Label(statsBundle.get("minigame_stats_level"), guiSkin.get("font-24", Label.LabelStyle.class))).right();
        tmpTable.add(minigameLevelLabel).left();
        tmpTable.row();
        tmpTable.add(new Label(statsBundle.get("minigame_stats_rounds"), guiSkin.get("font-24", Label.LabelStyle.class))).right();
        Table roundsTable = new Table();
        tmpTable.add(roundsTable);
        roundsTable.add(minigameRound1Image).padLeft(5).padRight(5);
        roundsTable.add(minigameRound2Image).padLeft(5).padRight(5);
        roundsTable.add(minigameRound3Image).padLeft(5).padRight(5);
        roundsTable.add(minigameRound4Image).padLeft(5).padRight(5);
        roundsTable.add(minigameRound5Image).padLeft(5).padRight(5);

        // The panel starts one HUD width to the right of its slot, outside the visible area, until
        // a game is selected.
        gameStatsTable.setPosition(statsPos.x + hudWidth, statsPos.y);
        renderManager.addStageActor(gameStatsTable);
    }

    /**
     * Fills the panel from the tapped game's save data and slides it into the slot; the game must
     * have at least five round results, because indices 0 to 4 are read.
     */
    private void showGameData(int index) {
        TrainingGameSaveGO gameData = trainings.get(sessionIndex).getGames().get(index);

        minigameImage.setDrawable(guiSkin.getDrawable("icons/cat_"+gameData.getCategoryId()+"_game_"+gameData.getMinigameId()+"_icon"));
        minigameNameLabel.setText(minigamesBundle.get("cat."+gameData.getCategoryId()+".minigame."+gameData.getMinigameId()+".name"));
        // Shown as the reached level over the number of configured levels; level 7 with 10 levels
        // gives "7/10".
        minigameLevelLabel.setText(gameData.getLevel()+"/"+game.gameParams.getScoreParams().getLevels().size);
        minigameRound1Image.setDrawable(gameData.getRounds().get(0) ? roundOkDrawable : roundCancelDrawable);
        minigameRound2Image.setDrawable(gameData.getRounds().get(1) ? roundOkDrawable : roundCancelDrawable);
        minigameRound3Image.setDrawable(gameData.getRounds().get(2) ? roundOkDrawable : roundCancelDrawable);
        minigameRound4Image.setDrawable(gameData.getRounds().get(3) ? roundOkDrawable : roundCancelDrawable);
        minigameRound5Image.setDrawable(gameData.getRounds().get(4) ? roundOkDrawable : roundCancelDrawable);

        // Always restarts from off screen on the right, whatever position the previous slide left
        // it in, so each call animates in the same way.
        gameStatsTable.setPosition(statsPos.x + hudWidth, statsPos.y);
        gameStatsTable.addAction(Actions.moveBy(-hudWidth, 0, 0.5f, Interpolation.exp5In));

    }

    @Override
    public void render(float delta) {
        // Clears colour and depth to the skin's background colour each frame before the stage is
        // drawn.
        Gdx.graphics.getGL20().glClearColor(bgColor.r, bgColor.g, bgColor.b, bgColor.a);
        Gdx.graphics.getGL20().glClear(GL20.GL_COLOR_BUFFER_BIT | GL20.GL_DEPTH_BUFFER_BIT);

        // render
        renderManager.drawStage();
    }

    @Override
    public void backButtonPressed() {
        game.soundManager.playSound(game.backButtonSound);
        // Plays the back sound, then replaces this screen with a new StatsScreen, passing false
        // for both flags.
        game.setScreen(new StatsScreen(game, false, false));
    }
}
