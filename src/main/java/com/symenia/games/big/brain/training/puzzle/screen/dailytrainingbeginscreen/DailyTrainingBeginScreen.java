/*
 * Shows the next unplayed game of today's training before it starts. It reads the training's saved
 * games and picks the first one whose state is 0. It then builds one scene2d table holding the
 * training description, a progress bar, the training name, flags with the game number and name,
 * the game icon and description, and exit, play and tutorial buttons. The chosen category and
 * minigame are kept in fields so the play listener can pass them to GetReadyScreen. Exit and the
 * back button both return to DailyTrainingStateScreen, and pressing play also records a one-time
 * training begin event.
 */
package com.symenia.games.big.brain.training.puzzle.screen.dailytrainingbeginscreen;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.I18NBundle;
import com.symenia.games.big.brain.training.puzzle.BrainTrainingGame;
import com.symenia.games.big.brain.training.puzzle.guiskin.GUISkin;
import com.symenia.games.big.brain.training.puzzle.savedatamanager.dailytraining.go.TrainingGameSaveGO;
import com.symenia.games.big.brain.training.puzzle.savedatamanager.dailytraining.go.TrainingSaveGO;
import com.symenia.games.big.brain.training.puzzle.scene2d.ui.ShadowImage;
import com.symenia.games.big.brain.training.puzzle.scene2d.ui.ShadowImageButton;
import com.symenia.games.big.brain.training.puzzle.screen.Screen;
import com.symenia.games.big.brain.training.puzzle.screen.dailytrainingbeginscreen.scene2d.DailyTrainingProgressBar;
import com.symenia.games.big.brain.training.puzzle.screen.dailytrainingscreen.scene2d.TrainingDescriptionTable;
import com.symenia.games.big.brain.training.puzzle.screen.dailytrainingstatescreen.DailyTrainingStateScreen;
import com.symenia.games.big.brain.training.puzzle.screen.getreadyscreen.GetReadyScreen;
import com.symenia.games.big.brain.training.puzzle.screenmanager.ScreenManager;

import java.util.HashMap;
import java.util.Map;

public class DailyTrainingBeginScreen extends Screen {

    /**
     * These colours are filled in by buildStage, which the constructor runs, so bgColor is set
     * before render first reads it.
     */
    private Color bgColor;
    private Color trainingColor;
    private Color catColor;

    /**
     * These come from the first game with state 0 in buildStage; category and minigame also build
     * the string keys, the icon name and the GetReadyScreen arguments.
     */
    private int category;
    private int minigame;
    private int level;
    private int trainingId;

    /**
     * Creates a screen that shows the information about the next game of a training to be completed
     *
     * @param trainingId the ID of the current training
     */
    public DailyTrainingBeginScreen(BrainTrainingGame game, int trainingId) {
        super(game);
        this.trainingId = trainingId;

        setScreenManager(new ScreenManager());
        // The stage is built in the constructor, so every colour and id field is ready before the
        // first frame.
        buildStage();
        this.game.soundManager.playMenuMusic();
    }

    private void buildStage() {
        // Every asset is fetched by key here, and the skin and bundle lookups below build their
        // keys from the training, category and minigame ids.
        GUISkin guiSkin = assetManager.getAsset("atlas/gui.json", GUISkin.class);
        I18NBundle trainingsBundle = assetManager.getAsset("i18n/trainings", I18NBundle.class);
        I18NBundle minigamesBundle = assetManager.getAsset("i18n/minigames", I18NBundle.class);
        I18NBundle dailyTrainingBundle = assetManager.getAsset("i18n/dailytrainingscreen", I18NBundle.class);
        I18NBundle gameDescriptionBundle = assetManager.getAsset("i18n/gamedescriptionscreen", I18NBundle.class);

        bgColor = guiSkin.getColor("background");
        // The warmup is checked first by comparing ids, and any other id is used directly as an
        // index into getTrainings(); the same choice is repeated for the completion time below.
        trainingColor = (trainingId == game.gameParams.getWarmup().getId() ? game.gameParams.getWarmup() : game.gameParams.getTrainings().get(trainingId)).getColor();

        TrainingSaveGO todayTraining = game.dailyTrainingSaveManager.getTodayTraining(trainingId);
        // This counts the games before the first state-0 one; if no game has state 0, it ends
        // equal to the list size and category, minigame and level keep their previous values.
        int completedGames = 0;
        // the first game with state 0 is the next one to be played
        for (int i = 0; i < todayTraining.getGames().size; i++) {
            TrainingGameSaveGO trainingGame = todayTraining.getGames().get(i);
            if (trainingGame.getState() == 0) {
                category = trainingGame.getCategoryId();
                minigame = trainingGame.getMinigameId();
                level = trainingGame.getLevel();
                break;
            }
            completedGames++;
        }
        // The category colour tints both flag shadows.
        catColor = game.gameParams.getCategories().get(category).getColor();

        // This is the fraction of games finished, so 2 of 5 gives 0.4; the float cast keeps it
        // from being integer division, which would give 0.
        float trainingProgress = ((float) completedGames) / todayTraining.getGames().size;

        Table table = new Table();
        table.setSize(hudWidth, hudHeight);

        // Content rows alternate with empty expanding rows marked uniform, so spare height is
        // shared equally among the gaps, with fixed 30-unit rows at top and bottom.
        table.add().height(30);
        table.row();

        // DESCRIPTION TABLE
        TrainingDescriptionTable descriptionTable = new TrainingDescriptionTable(guiSkin.get("tr." + trainingId, TrainingDescriptionTable.TrainingDescriptionTableStyle.class)
                , todayTraining.getGames().size, (trainingId == game.gameParams.getWarmup().getId() ? game.gameParams.getWarmup() : game.gameParams.getTrainings().get(trainingId)).getCompletionTime());
        table.add(descriptionTable).size(descriptionTable.getWidth(), descriptionTable.getHeight());
        table.row();

        table.add().expand().fill().uniform();
        table.row();

        //PROGRESS BAR AND NAME
        DailyTrainingProgressBar progressBar = new DailyTrainingProgressBar(guiSkin, trainingColor, renderManager);
        progressBar.setProgress(trainingProgress);
        table.add(progressBar);
        table.row();

        table.add().expand().fill().uniform();
        table.row();

        table.add(new Label(trainingsBundle.get("training." + trainingId + ".name"), guiSkin.get("font-48-bold", Label.LabelStyle.class)));
        table.row();

        table.add().expand().fill().uniform();
        table.row();

        //FLAGS
        Table flagsTable = new Table();
        ShadowImage.ShadowImageStyle imageStyle = new ShadowImage.ShadowImageStyle();
        imageStyle.image = guiSkin.getDrawable("training_flag_left");
        // newDrawable with a colour returns a tinted copy, so the skin's shared drawable keeps its
        // own colour.
        imageStyle.shadowImage = guiSkin.newDrawable("training_flag_left_bg", catColor);
        ShadowImage flagImageLeft = new ShadowImage(imageStyle);

        ShadowImage.ShadowImageStyle imageStyle2 = new ShadowImage.ShadowImageStyle();
        imageStyle2.image = guiSkin.newDrawable("training_flag_right");
        imageStyle2.shadowImage = guiSkin.newDrawable("training_flag_right_bg", catColor);
        ShadowImage flagImageRight = new ShadowImage(imageStyle2);

        flagsTable.add(flagImageLeft);

        Table flagsLabelsTable = new Table();
        // The shown number is completedGames+1, so with 2 of 5 finished, 3 and 5 are passed to the
        // curr_game pattern.
        flagsLabelsTable.add(new Label(dailyTrainingBundle.format("curr_game", completedGames+1, todayTraining.getGames().size), guiSkin.get("font-40", Label.LabelStyle.class)));
        flagsLabelsTable.row();
        flagsLabelsTable.add(new Label(minigamesBundle.get("cat." + category + ".minigame." + minigame + ".name"), guiSkin.get("font-40", Label.LabelStyle.class)));

        flagsTable.add(flagsLabelsTable);
        flagsTable.add(flagImageRight);
        table.add(flagsTable);
        table.row();

        table.add().expand().fill().uniform();
        table.row();

        //GAME ICON
        Image gameIcon = new Image(guiSkin.getDrawable("icons/cat_" + category + "_game_" + minigame + "_icon"));
        table.add(gameIcon).size(140, 126);
        table.row();

        table.add().expand().fill().uniform();
        table.row();

        //GAME DESCRIPTION
        Label gameDescription = new Label(minigamesBundle.get("cat." + category + ".minigame." + minigame + ".description"), guiSkin.get("font-32", Label.LabelStyle.class));
        // The width is set before wrapping so the text wraps at the HUD width, and the table cell
        // is given that same width.
        gameDescription.setWidth(hudWidth);
        gameDescription.setWrap(true);
        gameDescription.setAlignment(Align.center);

        table.add(gameDescription).width(gameDescription.getWidth());
        table.row();

        table.add().expand().fill().uniform();
        table.row();

        //BOTTOM BUTTON TABLE
        Table bottomButtonsTable = new Table();

        ShadowImageButton tutorialButton = new ShadowImageButton(guiSkin.get("tr." + trainingId + ".tutorial_button", ShadowImageButton.ShadowImageButtonStyle.class));
        ShadowImageButton playButton = new ShadowImageButton(guiSkin.get("tr." + trainingId + ".play_button", ShadowImageButton.ShadowImageButtonStyle.class));
        ShadowImageButton exitButton = new ShadowImageButton(guiSkin.get("tr." + trainingId + ".exit_button", ShadowImageButton.ShadowImageButtonStyle.class));

        // The shared game listeners are added before the screen-specific click listeners below.
        tutorialButton.addListener(game.buttonListener);
        playButton.addListener(game.buttonListener);
        exitButton.addListener(game.backButtonListener);
        exitButton.addListener(new ClickListener() {
            public void clicked(InputEvent event, float x, float y) {
                game.setScreen(new DailyTrainingStateScreen(game, trainingId, false));
            }
        });
        playButton.addListener(new ClickListener() {
            public void clicked(InputEvent event, float x, float y) {

                // The begin event is recorded before switching screens.
                logTrainingBeginEvent();

                game.setScreen(new GetReadyScreen(game, category, minigame, trainingId));
            }
        });
        tutorialButton.addListener(new ClickListener() {
            public void clicked(InputEvent event, float x, float y) {
            }
        });

        // Exit, play and tutorial sit left to right, with 15 units between neighbours.
        bottomButtonsTable.add(exitButton).padRight(15);
        bottomButtonsTable.add(playButton);
        bottomButtonsTable.add(tutorialButton).padLeft(15);

        bottomButtonsTable.setWidth(hudWidth);
        table.add(bottomButtonsTable).width(hudWidth);
        table.row();

        table.add().height(30);

        // The whole layout is a single actor handed to the render manager's stage.
        renderManager.addStageActor(table);
    }

    @Override
    public void render(float delta) {
        // While assets are still loading, each frame advances the loading.
        if (game.assetManager.getLoadingProgress() < 1) {
            /* updates the loading assets when it's loading assets */
            game.assetManager.updateLoadingAssets();
        }

        /* clear the screen with the background color */
        Gdx.gl.glClearColor(bgColor.r, bgColor.g, bgColor.b, bgColor.a);

        /* clear the color and depth buffers */
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT | GL20.GL_DEPTH_BUFFER_BIT);

        renderManager.drawStage();
    }

    @Override
    public void backButtonPressed() {
        game.soundManager.playSound(game.backButtonSound);
        // This goes to the same destination as the exit button.
        game.setScreen(new DailyTrainingStateScreen(game, trainingId, false));
    }

    /**
     * Sends training_begin only once for today's training: the flag is set and saved before
     * sending, so later presses of play skip it, and the ids are read from the copy fetched back
     * after saving.
     */
    private void logTrainingBeginEvent() {
        TrainingSaveGO todayTraining = game.dailyTrainingSaveManager.getTodayTraining(trainingId);

        if (!todayTraining.isBeginTrainingEventLogged()) {
            todayTraining.setBeginTrainingEventLogged(true);
            game.dailyTrainingSaveManager.saveTraining(todayTraining);

            todayTraining = game.dailyTrainingSaveManager.getTodayTraining(trainingId);

            Map<String, Object> data = new HashMap<>();
            data.put("training_id", todayTraining.getTrainingId());
            data.put("training_session_id", todayTraining.getSessionId());

            game.analyticsManager.sendEvent("training_begin", data);
        }
    }
}
