/*
 * Shows a centred Spine loading animation while the shared asset manager loads the game's assets a
 * step at a time, then moves on to WelcomeAnimationScreen. The constructor starts the load, builds
 * the skeleton and animation state from the loading atlas and JSON, reads the background colour
 * and attaches a ScreenManager. Each render call advances the animation, clears to that colour,
 * draws the skeleton and polls the load. The switch happens only when progress has reached 1 and
 * at least load_min_time seconds of animation time have built up; the three UI sounds are copied
 * onto the game object first. A separate helper builds a completed daily training save and opens
 * the daily training end screen with it.
 */
package com.symenia.games.big.brain.training.puzzle.screen;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.utils.Array;
import com.esotericsoftware.spine.AnimationState;
import com.esotericsoftware.spine.AnimationStateData;
import com.esotericsoftware.spine.Skeleton;
import com.esotericsoftware.spine.SkeletonData;
import com.esotericsoftware.spine.SkeletonJson;
import com.symenia.games.big.brain.training.puzzle.BrainTrainingGame;
import com.symenia.games.big.brain.training.puzzle.assetmanager.AssetManager;
import com.symenia.games.big.brain.training.puzzle.savedatamanager.dailytraining.go.TrainingGameSaveGO;
import com.symenia.games.big.brain.training.puzzle.savedatamanager.dailytraining.go.TrainingSaveGO;
import com.symenia.games.big.brain.training.puzzle.screen.dailytrainingendscreen.DailyTrainingEndScreen;
import com.symenia.games.big.brain.training.puzzle.screenmanager.ScreenManager;

public class LoadingScreen extends Screen {
    public final static int event_show = 0;

    /**
     * Seconds of animation time, counted in time, that must pass before leaving the screen. At
     * about 60 frames per second (delta near 0.0167) this is roughly 240 frames, even if loading
     * ends sooner.
     */
    private final static float load_min_time = 4f;

    private float time;

    /**
     * Starts false, so the first render draws the skeleton without advancing it and adds nothing
     * to time. render sets it true at its end.
     */
    private boolean updateAnimation = false;

    private boolean startedLoadingAssets;

    private Skeleton skeleton;
    private AnimationState animState;
    private TextureAtlas atlas;

    private Color bgColor;

    public LoadingScreen(BrainTrainingGame game) {
        super(game);

        //load assets
        assetManager.startLoadingAssets(game.gameParams);
        // render only polls the asset manager while this flag is true.
        startedLoadingAssets = true;

        atlas = new TextureAtlas(Gdx.files.internal("spine/loading.atlas"));
        SkeletonJson json = new SkeletonJson(atlas);
        SkeletonData data = json.readSkeletonData(Gdx.files.internal("spine/loading.json"));
        skeleton = new Skeleton(data);
        // screenWidth and screenHeight were set by the superclass constructor. For a 1080x1920
        // display the ratio is about 1.778, so the size is 720 by 1280 and the skeleton sits at
        // (360, 640).
        skeleton.setPosition(screenWidth * 0.5f, screenHeight * 0.5f);
        skeleton.getRootBone().setScale(0.67f);
        AnimationStateData animationStateData = new AnimationStateData(data);
        animState = new AnimationState(animationStateData);
        // Plays once on track 0 without looping. After it ends the skeleton keeps its last pose
        // while loading or the minimum time finishes.
        animState.setAnimation(0, "animation", false);

        bgColor = game.gameParams.getBackgroundColor();

        // Must come after the superclass constructor, because setScreenManager passes the current
        // screenWidth and screenHeight to the manager.
        setScreenManager(new ScreenManager());
    }

    public void hide() {
        super.hide();
    }

    @Override
    public void dispose() {
        super.dispose();
        // Sets atlas to null after disposing it, so a second dispose call does not dispose the
        // atlas again.
        if (atlas != null) {
            atlas.dispose();
            atlas = null;
        }
    }

    @Override
    public void render(float delta) {
        // Animation time builds up only from the second frame, which keeps the minimum time
        // measured in frames that were actually animated.
        if (updateAnimation) {
            time += delta;
            animState.update(delta);
            animState.apply(skeleton);
            skeleton.updateWorldTransform();
        }

        // Clears with the background colour from gameParams instead of the black used by the base
        // render.
        Gdx.graphics.getGL20().glClearColor(bgColor.r, bgColor.g, bgColor.b, bgColor.a);
        Gdx.graphics.getGL20().glClear(GL20.GL_COLOR_BUFFER_BIT | GL20.GL_DEPTH_BUFFER_BIT);

        renderManager.setGameCamera();

        renderManager.setColor(Color.WHITE);
        renderManager.beginPolygonBatch();
        renderManager.drawPolySkeleton(skeleton);
        renderManager.endPolybatch();

        if (startedLoadingAssets) {
            // Each call below 1 loads another step. Progress is checked again on the next frame,
            // so the switch comes at the earliest one frame after the load finishes.
            if (assetManager.getLoadingProgress() < 1)
                assetManager.updateLoadingAssets();
            else {
                // If loading ends first, the screen waits here frame by frame until time reaches
                // load_min_time.
                if (time >= load_min_time) {
                    // Font filters are set only once loading is complete, when the fonts are
                    // available.
                    assetManager.setFontLinearFilters();

                    // The sound paths are built from AssetManager.getMusicExtension(), so they
                    // match whatever extension the loader used.
                    game.buttonSound = assetManager.getAsset("sfx/button_forward" + AssetManager.getMusicExtension(), Sound.class);
                    game.backButtonSound = assetManager.getAsset("sfx/button_back" + AssetManager.getMusicExtension(), Sound.class);
                    game.tabSound = assetManager.getAsset("sfx/tab_change" + AssetManager.getMusicExtension(), Sound.class);

                    game.setScreen(new WelcomeAnimationScreen(game));
                }
            }
        }

        // Set after the first full frame, so later frames advance the animation and the timer.
        updateAnimation = true;
    }

    /**
     * Builds a save with training id 4, completed state and the current time, holding five
     * identical game entries. It then opens DailyTrainingEndScreen with the same id 4.
     */
    private void loadDailyTrainingEndScreen() {
        TrainingSaveGO trainingSave = new TrainingSaveGO();
        trainingSave.setTrainingId(4);
        trainingSave.setDate(System.currentTimeMillis());
        trainingSave.setBeginTrainingEventLogged(true);
        trainingSave.setState(TrainingSaveGO.state_complete);

        TrainingGameSaveGO training1 = new TrainingGameSaveGO();
        training1.setCategoryId(0);
        training1.setMinigameId(0);
        training1.setScore(40);
        training1.setMaxScore(45);
        training1.setState(1);
        training1.setLevel(2);
        // Double-brace initialisation creates an anonymous Array subclass. Each entry gets five
        // rounds: four true and one false.
        training1.setRounds(new Array<Boolean>() {{
            add(true);
            add(true);
            add(true);
            add(true);
            add(false);
        }});

        TrainingGameSaveGO training2 = new TrainingGameSaveGO();
        training2.setCategoryId(0);
        training2.setMinigameId(0);
        training2.setScore(40);
        training2.setMaxScore(45);
        training2.setState(1);
        training2.setLevel(2);
        training2.setRounds(new Array<Boolean>() {{
            add(true);
            add(true);
            add(true);
            add(true);
            add(false);
        }});

        TrainingGameSaveGO training3 = new TrainingGameSaveGO();
        training3.setCategoryId(0);
        training3.setMinigameId(0);
        training3.setScore(40);
        training3.setMaxScore(45);
        training3.setState(1);
        training3.setLevel(2);
        training3.setRounds(new Array<Boolean>() {{
            add(true);
            add(true);
            add(true);
            add(true);
            add(false);
        }});

        TrainingGameSaveGO training4 = new TrainingGameSaveGO();
        training4.setCategoryId(0);
        training4.setMinigameId(0);
        training4.setScore(40);
        training4.setMaxScore(45);
        training4.setState(1);
        training4.setLevel(2);
        training4.setRounds(new Array<Boolean>() {{
            add(true);
            add(true);
            add(true);
            add(true);
            add(false);
        }});

        TrainingGameSaveGO training5 = new TrainingGameSaveGO();
        training5.setCategoryId(0);
        training5.setMinigameId(0);
        training5.setScore(40);
        training5.setMaxScore(45);
        training5.setState(1);
        training5.setLevel(2);
        training5.setRounds(new Array<Boolean>() {{
            add(true);
            add(true);
            add(true);
            add(true);
            add(false);
        }});

        // The games are added in order 1 to 5, and that is the order in which the save lists them.
        trainingSave.getGames().add(training1);
        trainingSave.getGames().add(training2);
        trainingSave.getGames().add(training3);
        trainingSave.getGames().add(training4);
        trainingSave.getGames().add(training5);

        game.setScreen(new DailyTrainingEndScreen(game, 4, trainingSave));
    }
}
