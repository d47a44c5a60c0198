/*
 * Shows the state of one daily training: its icon filled to the fraction of games finished, its
 * name, the current weekday, and a scrollable grid of its games between a start flag and an
 * arrival flag, with exit, play and replay buttons below. The whole stage is built once in the
 * constructor from the skin and the i18n bundles. Replay attaches a reset popup that is otherwise
 * kept off the stage. The back button closes that popup if it is showing and otherwise returns to
 * DailyTrainingScreen, and each frame clears to the skin's background colour before drawing the
 * stage.
 */
package com.symenia.games.big.brain.training.puzzle.screen.dailytrainingstatescreen;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.I18NBundle;
import com.symenia.games.big.brain.training.puzzle.BrainTrainingGame;
import com.symenia.games.big.brain.training.puzzle.gameparams.TrainingParamsGO;
import com.symenia.games.big.brain.training.puzzle.guiskin.GUISkin;
import com.symenia.games.big.brain.training.puzzle.popup.ResetTrainingPopup;
import com.symenia.games.big.brain.training.puzzle.savedatamanager.dailytraining.go.TrainingGameSaveGO;
import com.symenia.games.big.brain.training.puzzle.savedatamanager.dailytraining.go.TrainingSaveGO;
import com.symenia.games.big.brain.training.puzzle.scene2d.ui.ShadowImage;
import com.symenia.games.big.brain.training.puzzle.scene2d.ui.ShadowImageButton;
import com.symenia.games.big.brain.training.puzzle.screen.Screen;
import com.symenia.games.big.brain.training.puzzle.screen.dailytrainingbeginscreen.DailyTrainingBeginScreen;
import com.symenia.games.big.brain.training.puzzle.screen.dailytrainingendscreen.DailyTrainingEndScreen;
import com.symenia.games.big.brain.training.puzzle.screen.dailytrainingscreen.DailyTrainingScreen;
import com.symenia.games.big.brain.training.puzzle.screen.dailytrainingstatescreen.scene2d.TrainingIcon;
import com.symenia.games.big.brain.training.puzzle.screenmanager.ScreenManager;

import java.util.Calendar;

public class DailyTrainingStateScreen extends Screen {
    /**
     * Half-transparent white tint applied to games that have not been played yet (state 0).
     */
    private static final Color inactiveColor = new Color(1f, 1f, 1f, 0.5f);

    private int trainingId;
    private Color bgColor;
    private ResetTrainingPopup resetTrainingPopup;
    private boolean trainingCompleted;

    public DailyTrainingStateScreen(BrainTrainingGame game, int trainingId) {
        this(game, trainingId, false);
    }

    /**
     * trainingCompleted is true only when the training was just completed (PostMinigameScreen). The
     * screen then shows that finished run, and its play button goes on to DailyTrainingEndScreen.
     */
    public DailyTrainingStateScreen(BrainTrainingGame game, int trainingId, boolean trainingCompleted) {
        super(game);
        this.trainingId = trainingId;
        this.trainingCompleted = trainingCompleted;
        buildStage();
    }

    private void buildStage() {
        setScreenManager(new ScreenManager());

        GUISkin guiSkin = assetManager.getAsset("atlas/gui.json", GUISkin.class);
        I18NBundle trainingsBundle = assetManager.getAsset("i18n/trainings", I18NBundle.class);
        I18NBundle dailyBundle = assetManager.getAsset("i18n/dailytrainingscreen", I18NBundle.class);
        I18NBundle popupsBundle = assetManager.getAsset("i18n/popups", I18NBundle.class);

        bgColor = guiSkin.getColor("background");

        // A training just completed has been replaced by a fresh one for today, so its finished run
        // is read from the completed history.
        final TrainingSaveGO trainingSaveGO = trainingCompleted ? game.dailyTrainingSaveManager.getLastCompletedTraining(trainingId) : game.dailyTrainingSaveManager.getTodayTraining(trainingId);
        int completedGames = 0;
        int totalGames = trainingSaveGO.getGames().size;
        // game states: 0 = not played yet, 1 = won, 2 = lost
        for (TrainingGameSaveGO e : trainingSaveGO.getGames()) {
            // Won and lost both count as finished; for example, states 1, 2, 0, 0 give 2 of 4.
            if (e.getState() == 1 || e.getState() == 2) completedGames++;
        }
        // Calendar.DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday), and this raw number is passed
        // to the "day" message.
        int calendarDay = Calendar.getInstance().get(Calendar.DAY_OF_WEEK);

        Table mainTable = new Table();
        mainTable.setBounds(0, 0, hudWidth, hudHeight);

        // Skin keys are built from the id, so training 3 reads "tr.3.icon". The fill fraction is 2
        // / 4 = 0.5 in the example above; with no games it is 0 / 0f, which is NaN.
        TrainingIcon trainingIcon = new TrainingIcon(guiSkin.get("tr." + trainingId + ".icon", TrainingIcon.TrainingIconStyle.class), completedGames / (float) totalGames);
        mainTable.add(trainingIcon).pad(5).padTop(30).size(trainingIcon.getWidth(), trainingIcon.getHeight());

        Label trainingName = new Label(trainingsBundle.get("training." + trainingId + ".name"), guiSkin.get("font-32-bold", Label.LabelStyle.class));
        mainTable.row();
        mainTable.add(trainingName).pad(5);

        Table dayTable = new Table();
        dayTable.add(new Image(guiSkin.newDrawable("line", guiSkin.getColor("font")))).padRight(10);
        dayTable.add(new Label(dailyBundle.format("day", calendarDay), guiSkin.get("font-24", Label.LabelStyle.class)));
        dayTable.add(new Image(guiSkin.newDrawable("line", guiSkin.getColor("font")))).padLeft(10);
        mainTable.row();
        mainTable.add(dayTable).pad(5);

        Table gamesTable = new Table();
        gamesTable.add(new ShadowImage(guiSkin.get("tr." + trainingId + ".start_flag", ShadowImage.ShadowImageStyle.class))).pad(15);

        // count starts at 1 because the start flag already fills the first cell, and a row break
        // follows whenever count reaches a multiple of 4. The first row therefore holds the flag
        // and three games, later rows hold four games each, and the arrival flag takes the next
        // free cell after the last game.
        int count = 1;
        for (TrainingGameSaveGO e : trainingSaveGO.getGames()) {
            // The icon name comes from the category and minigame ids; for example, category 2 and
            // minigame 5 give "icons/cat_2_game_5_icon".
            Image currentGame = new Image(guiSkin.getDrawable("icons/cat_" + e.getCategoryId() + "_game_" + e.getMinigameId() + "_icon"));
            currentGame.setSize(122, 110);
            if (e.getState() == 0) currentGame.setColor(inactiveColor);

            Table currentTable = new Table();
            currentTable.add(currentGame).size(currentGame.getWidth(), currentGame.getHeight());
            currentTable.row();
            Table auxTable = new Table();
            // State 0 shows the level in the regular font, while won and lost use bold text plus a
            // result icon; any other state leaves the caption empty.
            if (e.getState() == 0) {
                auxTable.add(new Label(dailyBundle.format("level", e.getLevel()), guiSkin.get("font-16", Label.LabelStyle.class)));
            } else if (e.getState() == 1) {
                auxTable.add(new Label(dailyBundle.format("level", e.getLevel()), guiSkin.get("font-16-bold", Label.LabelStyle.class)));
                auxTable.add(new Image(guiSkin.getDrawable("win_icon")));
            } else if (e.getState() == 2) {
                auxTable.add(new Label(dailyBundle.format("level", e.getLevel()), guiSkin.get("font-16-bold", Label.LabelStyle.class)));
                auxTable.add(new Image(guiSkin.getDrawable("lose_icon")));
            }
            currentTable.add(auxTable);

            gamesTable.add(currentTable).pad(15);
            count++;
            if (count % 4 == 0) gamesTable.row();
        }

        ShadowImage finishImage;
        // The arrival flag appears unlocked only once the training's own state is complete.
        if (trainingSaveGO.getState() == TrainingSaveGO.state_complete) {
            finishImage = new ShadowImage(guiSkin.get("tr." + trainingId + ".arrival_flag", ShadowImage.ShadowImageStyle.class));
        } else {
            finishImage = new ShadowImage(guiSkin.get("tr." + trainingId + ".arrival_flag_blocked", ShadowImage.ShadowImageStyle.class));
        }
        gamesTable.add(finishImage).pad(15);

        gamesTable.row();
        Table leafLeft = new Table();
        leafLeft.add(new Image(guiSkin.getDrawable("leaf_left")));
        Table bonusTable = new Table();
        bonusTable.add(new Label(dailyBundle.get("bonus"), guiSkin.get("font-24", Label.LabelStyle.class)));
        bonusTable.row();
        bonusTable.add(new Label((trainingId == game.gameParams.getWarmup().getId() ? game.gameParams.getWarmup() : game.gameParams.getTrainings().get(trainingId)).getCompletionBonus() + "", guiSkin.get("font-32", Label.LabelStyle.class)));
        leafLeft.add(bonusTable);
        leafLeft.add(new Image(guiSkin.getDrawable("leaf_right")));

        // The scroll pane takes the expanding middle cell, so a long list of games scrolls instead
        // of pushing the buttons off screen.
        ScrollPane scrollPane = new ScrollPane(gamesTable);
        mainTable.row();
        mainTable.add(scrollPane).expand().fill();

        Table bottomTable = new Table();
        ShadowImageButton exitButton = new ShadowImageButton(guiSkin.get("tr." + trainingId + ".exit_button", ShadowImageButton.ShadowImageButtonStyle.class));
        ShadowImageButton playButton = new ShadowImageButton(guiSkin.get("tr." + trainingId + ".play_button", ShadowImageButton.ShadowImageButtonStyle.class));
        ShadowImageButton replayButton = new ShadowImageButton(guiSkin.get("tr." + trainingId + ".replay_button", ShadowImageButton.ShadowImageButtonStyle.class));

        exitButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                game.setScreen(new DailyTrainingScreen(game));
            }
        });
        playButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // A just-completed run passes its saved record to the end screen; otherwise the
                // begin screen is opened with only the training id.
                if (trainingCompleted) {
                    game.setScreen(new DailyTrainingEndScreen(game, trainingId, trainingSaveGO));
                } else {
                    game.setScreen(new DailyTrainingBeginScreen(game, trainingId));
                }
            }
        });
        replayButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // The field is read at click time, so it has already been assigned by the code
                // further down, even though this listener is created first.
                renderManager.addStageActor(resetTrainingPopup);
            }
        });

        bottomTable.add(exitButton).padRight(15);
        bottomTable.add(playButton);
        bottomTable.add(replayButton).padLeft(15);
        mainTable.row();
        mainTable.add(bottomTable).padBottom(30);

        renderManager.addStageActor(mainTable);

        // Created after the main table but not added to the stage here; the replay button attaches
        // it on demand, and close and exit only detach it.
        resetTrainingPopup = new ResetTrainingPopup(guiSkin, popupsBundle, trainingId, new ResetTrainingPopup.ResetTrainingPopupListener() {
            @Override
            public void closeButtonPressed() {
                if (resetTrainingPopup.getParent() != null) {
                    resetTrainingPopup.getParent().removeActor(resetTrainingPopup);
                }
            }

            @Override
            public void replayButtonPressed() {
                // Resetting rewrites today's save, and a fresh screen built with trainingCompleted
                // false then reads the reset training.
                game.dailyTrainingSaveManager.resetTodayTraining(trainingId);
                game.setScreen(new DailyTrainingStateScreen(game, trainingId));
            }

            @Override
            public void exitButtonPressed() {
                if (resetTrainingPopup.getParent() != null) {
                    resetTrainingPopup.getParent().removeActor(resetTrainingPopup);
                }
            }
        }, game.buttonListener, game.backButtonListener);
        // Centres the popup on the HUD: x = hudWidth / 2 - popup width / 2, and likewise for y.
        resetTrainingPopup.setPosition(hudWidth * 0.5f - resetTrainingPopup.getWidth() * 0.5f, hudHeight * 0.5f - resetTrainingPopup.getHeight() * 0.5f);
    }

    @Override
    public void backButtonPressed() {
        super.backButtonPressed();
        // Back first dismisses an open reset popup; only when no popup is showing does it leave
        // the screen.
        if (resetTrainingPopup.getParent() != null) {
            resetTrainingPopup.getParent().removeActor(resetTrainingPopup);
        } else {
            game.setScreen(new DailyTrainingScreen(game));
        }
    }

    @Override
    public void render(float delta) {
        Gdx.graphics.getGL20().glClearColor(bgColor.r, bgColor.g, bgColor.b, bgColor.a);
        // Colour and depth are cleared together so that nothing from the previous frame shows
        // beneath the stage.
        Gdx.graphics.getGL20().glClear(GL20.GL_COLOR_BUFFER_BIT | GL20.GL_DEPTH_BUFFER_BIT);
        renderManager.drawStage();
    }
}
