/*
 * Plays a countdown before a minigame while that minigame's assets load in the background. A
 * clipped disc turns a quarter step three times, with a sound and a text mark at each step. The
 * last step starts a category-coloured circle that grows from the screen centre. Once the circle
 * has run its time and loading has finished or failed, the screen hands over to the GameScreen
 * picked by category and minigame. render drives both the disc actions and the asset loading, and
 * state, transitionTime and requiredAssets tie those two paths together. The back button frees the
 * minigame assets and leaves for the screen chosen by the sign of trainingId.
 */
package com.symenia.games.big.brain.training.puzzle.screen.getreadyscreen;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.Circle;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.GdxRuntimeException;
import com.badlogic.gdx.utils.I18NBundle;
import com.symenia.games.big.brain.training.puzzle.BrainTrainingGame;
import com.symenia.games.big.brain.training.puzzle.assetmanager.AssetManager;
import com.symenia.games.big.brain.training.puzzle.screen.Screen;
import com.symenia.games.big.brain.training.puzzle.screen.dailytrainingstatescreen.DailyTrainingStateScreen;
import com.symenia.games.big.brain.training.puzzle.screen.gamedescriptionscreen.GameDescriptionScreen;
import com.symenia.games.big.brain.training.puzzle.screenmanager.GameScreenManager;
import com.symenia.games.big.brain.training.puzzle.screenmanager.ScreenManager;

public class GetReadyScreen extends Screen
{
    /**
     * state starts at its default of 0, so the screen is idle until the disc's last action calls
     * beginTransition.
     */
    private static final int state_idle = 0;
    private static final int state_transition = 1;

    /**
     * In seconds. The disc waits 0.65*0.25 = 0.1625, then runs three rounds of a 0.35 turn and a
     * 0.65 pause, so the transition starts about 3.16 s after the first act call.
     */
    private static final float transition_time = 0.5f;
    private static final float anim_time = 0.35f;
    private static final float anim_delay_time = 0.65f;

    private Sound getReady3Sound, getReady2Sound, getReady1Sound, getReady0Sound;
    /**
     * A 200 by 175 window centred on the HUD. The disc is drawn only inside it, and the flags and
     * separator are laid out around it.
     */
    private Rectangle discRect;
    private Image discImage;
    private Image discBgImage;
    private Color bgColor;
    private Color catColor;
    private Circle transitionCircle;
    private int state;
    private float transitionTime;
    private Label textLabel;
    private int category;
    private int minigame;
    private int trainingId;
    /**
     * Cleared when asset loading throws. After that, loading is no longer updated and the
     * transition no longer waits for progress to reach 1.
     */
    private boolean requiredAssets = true;

    public GetReadyScreen(BrainTrainingGame game,int category,int minigame,int trainingId)
    {
        super(game);
        this.category = category;
        this.minigame = minigame;
        this.trainingId = trainingId;
        buildStage();

        // The screen's own skin, sounds and bundle are fetched in buildStage first. Only after
        // that does the minigame load start, and render advances it on each frame.
        assetManager.beginMinigameAssetsLoad(category, minigame);
        this.game.soundManager.stopMenuMusic();
        this.game.nativeAdsManager.requestNativeAd();
    }

    public void buildStage()
    {
        this.setScreenManager(new ScreenManager());
        Skin skin = assetManager.getAsset("atlas/get_ready.json",Skin.class);
        final I18NBundle readyBundle = assetManager.getAsset("i18n/getreadyscreen",I18NBundle.class);
        bgColor = skin.getColor("background");
        getReady3Sound = assetManager.getAsset("sfx/minigame_begin_3"+AssetManager.getMusicExtension(),Sound.class);
        getReady2Sound = assetManager.getAsset("sfx/minigame_begin_2"+AssetManager.getMusicExtension(),Sound.class);
        getReady1Sound = assetManager.getAsset("sfx/minigame_begin_1"+AssetManager.getMusicExtension(),Sound.class);
        getReady0Sound = assetManager.getAsset("sfx/minigame_begin_0"+AssetManager.getMusicExtension(),Sound.class);
        // The x value centres the 200 pixel width on the HUD (hudWidth/2 - 100), and y does the
        // same for the 175 pixel height.
        discRect = new Rectangle(hudWidth*0.5f-200*0.5f,hudHeight*0.5f-175*0.5f,200,175);

        Image leftFlagImage = new Image(skin.getDrawable("flag"));
        Image rightFlagImage = new Image(skin.getDrawable("flag"));
        // Mirroring with scaleX -1 about a centred origin flips the flag in place, so the position
        // set below still marks its unflipped box.
        rightFlagImage.setOrigin(rightFlagImage.getWidth()*0.5f,rightFlagImage.getHeight()*0.5f);
        rightFlagImage.setScaleX(-1);
        // The left flag ends 10 pixels left of the disc window and is centred on it vertically;
        // the right flag starts 10 pixels right of it at the same height.
        leftFlagImage.setPosition(discRect.x-leftFlagImage.getWidth()-10,discRect.y+discRect.height*0.5f-leftFlagImage.getHeight()*0.5f);
        rightFlagImage.setPosition(discRect.x+discRect.width+10,leftFlagImage.getY());
        // The drawable names hold the category number, so each category needs its own flag_bg,
        // disc_bg and colour entries in the skin.
        Image leftFlagBgImage = new Image(skin.getDrawable("cat."+category+".flag_bg"));
        Image rightFlagBgImage = new Image(skin.getDrawable("cat."+category+".flag_bg"));
        rightFlagBgImage.setOrigin(rightFlagBgImage.getWidth()*0.5f,rightFlagBgImage.getHeight()*0.5f);
        rightFlagBgImage.setScaleX(-1);
        leftFlagBgImage.setPosition(leftFlagImage.getX() +5,leftFlagImage.getY()+20);
        rightFlagBgImage.setPosition(rightFlagImage.getX() +30,rightFlagImage.getY()+20);

        Image leftConfetti1Image = new Image(skin.getDrawable("confetti1"));
        Image  leftConfetti2Image = new Image(skin.getDrawable("confetti2"));
        leftConfetti1Image.setPosition(leftFlagImage.getX() -37,leftFlagImage.getY()+105);
        leftConfetti2Image.setPosition(leftFlagImage.getX() +8 ,leftFlagImage.getY()+123);

        Image rightConfetti2Image = new Image(skin.getDrawable("confetti2"));
        Image rightConfetti1Image = new Image(skin.getDrawable("confetti1"));
        Image rightConfetti3Image = new Image(skin.getDrawable("confetti3"));
        rightConfetti2Image.setPosition(rightFlagImage.getX() +66 ,rightFlagImage.getY()+129);
        rightConfetti1Image.setPosition(rightFlagImage.getX() +140,rightFlagImage.getY()+116);
        rightConfetti3Image.setPosition(rightFlagImage.getX() +130,rightFlagImage.getY()+55);
        rightConfetti1Image.setScaleX(-1);

        // The random delays are drawn once, when the action is built. Each confetto therefore
        // blinks forever with its own fixed rhythm, visible and hidden for 0.1 to 0.3 s each.
        leftConfetti1Image.addAction(Actions.repeat(-1,Actions.sequence(
            Actions.delay(MathUtils.random(0.1f,0.3f)),
            Actions.alpha(1),
            Actions.delay(MathUtils.random(0.1f,0.3f)),
            Actions.alpha(0))));

        leftConfetti2Image.addAction(Actions.repeat(-1,Actions.sequence(
            Actions.delay(MathUtils.random(0.1f,0.3f)),
            Actions.alpha(1),
            Actions.delay(MathUtils.random(0.1f,0.3f)),
            Actions.alpha(0))));

        rightConfetti2Image.addAction(Actions.repeat(-1,Actions.sequence(
            Actions.delay(MathUtils.random(0.1f,0.3f)),
            Actions.alpha(1),
            Actions.delay(MathUtils.random(0.1f,0.3f)),
            Actions.alpha(0))));

        rightConfetti1Image.addAction(Actions.repeat(-1,Actions.sequence(
            Actions.delay(MathUtils.random(0.1f,0.3f)),
            Actions.alpha(1),
            Actions.delay(MathUtils.random(0.1f,0.3f)),
            Actions.alpha(0))));

        rightConfetti3Image.addAction(Actions.repeat(-1,Actions.sequence(
            Actions.delay(MathUtils.random(0.1f,0.3f)),
            Actions.alpha(1),
            Actions.delay(MathUtils.random(0.1f,0.3f)),
            Actions.alpha(0))));

        // Neither disc image is added to the stage; render steps their actions and draws them
        // inside the discRect clip.
        discImage = new Image(skin.getDrawable("disc"));
        discBgImage = new Image(skin.getDrawable("cat."+category+".disc_bg"));
        discImage.setOrigin(discImage.getWidth()*0.5f,discImage.getHeight()*0.5f);
        discBgImage.setOrigin(discBgImage.getWidth()*0.5f,discBgImage.getHeight()*0.5f);
        // Both images share the same offset, so disc and backing stay stacked while rotating. Only
        // the part that overlaps discRect is visible.
        discImage.setPosition(discRect.x-131,discRect.y-290);
        discBgImage.setPosition(discRect.x-131,discRect.y-290);

        // Each round plays a sound, turns the disc -90 degrees with a swing-out ease, then shows
        // the matching mark. After three rounds (-270 degrees in all) it starts the transition.
        discImage.addAction(Actions.sequence(
            Actions.delay(anim_delay_time*0.25f),
            Actions.run(new Runnable() {
                @Override
                public void run() {
                    game.soundManager.playSound(getReady3Sound);
                }
            }),
            Actions.rotateBy(-90,anim_time, Interpolation.swingOut),
            Actions.run(new Runnable() {
                @Override
                public void run() {
                    // textLabel is assigned later in buildStage. This is fine because the runnable
                    // only fires once render steps the action, after construction.
                    textLabel.setText(readyBundle.get("mark3"));
                }
            }),
            Actions.delay(anim_delay_time),
            Actions.run(new Runnable() {
                @Override
                public void run() {
                    game.soundManager.playSound(getReady2Sound);
                }
            }),
            Actions.rotateBy(-90,anim_time, Interpolation.swingOut),
            Actions.run(new Runnable() {
                @Override
                public void run() {
                    textLabel.setText(readyBundle.get("mark2"));
                }
            }),
            Actions.delay(anim_delay_time),
            Actions.run(new Runnable() {
                @Override
                public void run() {
                    game.soundManager.playSound(getReady1Sound);
                }
            }),
            Actions.rotateBy(-90,anim_time, Interpolation.swingOut),
            Actions.run(new Runnable() {
                @Override
                public void run() {
                    textLabel.setText(readyBundle.get("mark1"));
                    // From the last mark on, the label blinks without end, 0.1 s hidden and 0.1 s
                    // shown, until the screen is replaced.
                    textLabel.addAction(Actions.repeat(-1,Actions.sequence(
                        Actions.delay(0.1f),
                        Actions.alpha(0),
                        Actions.delay(0.1f),
                        Actions.alpha(1)
                    )));
                }
            }),
            Actions.delay(anim_delay_time),
            Actions.run(new Runnable() {
                @Override
                public void run() {
                    // The countdown's end is what switches the screen into its transition state.
                    beginTransition();
                }
            })
        ));

        // These are the same delays and turns as the disc but without the runnables, so the
        // backing turns in step with the disc above it.
        discBgImage.addAction(Actions.sequence(
            Actions.delay(anim_delay_time*0.25f),
            Actions.rotateBy(-90,anim_time, Interpolation.swingOut),
            Actions.delay(anim_delay_time),
            Actions.rotateBy(-90,anim_time, Interpolation.swingOut),
            Actions.delay(anim_delay_time),
            Actions.rotateBy(-90,anim_time, Interpolation.swingOut),
            Actions.delay(anim_delay_time)
        ));

        Image separatorImage = new Image(skin.getDrawable("separator"));
        separatorImage.setPosition(discRect.x+discRect.width*0.5f-separatorImage.getWidth()*0.5f,discRect.y-separatorImage.getHeight());

        // The label spans the whole HUD width and is centred, so the mark stays centred whatever
        // its length. Its top sits 20 pixels below the separator.
        textLabel = new Label("", skin.get("font-32", Label.LabelStyle.class));
        textLabel.setWidth(hudWidth);
        textLabel.setAlignment(Align.center);
        textLabel.setPosition(0,separatorImage.getY()-20);


        // Stage order sets draw order: flag backings go under the flags, and confetti, separator
        // and text go on top.
        renderManager.addStageActor(leftFlagBgImage);
        renderManager.addStageActor(rightFlagBgImage);
        renderManager.addStageActor(leftFlagImage);
        renderManager.addStageActor(rightFlagImage);

        renderManager.addStageActor(leftConfetti1Image);
        renderManager.addStageActor(leftConfetti2Image);
        renderManager.addStageActor(rightConfetti2Image);
        renderManager.addStageActor(rightConfetti1Image);
        renderManager.addStageActor(rightConfetti3Image);

        renderManager.addStageActor(separatorImage);
        renderManager.addStageActor(textLabel);

        // Only the radius changes later; the circle stays centred on the HUD.
        transitionCircle = new Circle(hudWidth*0.5f,hudHeight*0.5f,1);

        catColor = skin.getColor("cat."+category);
    }

    /**
     * Each frame clears to the skin's background colour, draws the stage, draws the clipped disc,
     * and during the transition draws the growing circle over everything.
     */
    @Override
    public void render(float delta)
    {
        Gdx.graphics.getGL20().glClearColor(bgColor.r, bgColor.g, bgColor.b, bgColor.a);
        Gdx.graphics.getGL20().glClear(GL20.GL_COLOR_BUFFER_BIT | GL20.GL_DEPTH_BUFFER_BIT);

        // This resets the colour that the transition step below sets to the category colour.
        renderManager.setColor(Color.WHITE);

        discImage.act(delta);
        discBgImage.act(delta);
        // Loading is only advanced while it is unfinished and has not failed. A
        // GdxRuntimeException is printed and ends further loading instead of stopping the screen.
        if(requiredAssets && assetManager.getLoadingProgress() < 1f)
            try{assetManager.updateLoadingAssets();}catch(GdxRuntimeException exc){exc.printStackTrace();requiredAssets = false;}
        renderManager.drawStage();
        renderManager.beginBatch();
        // The batch is flushed and ended before the clip is closed, so the disc draws fall inside
        // discRect.
        renderManager.beginHudClip(discRect);
        renderManager.drawActor(discBgImage);
        renderManager.drawActor(discImage);
        renderManager.flushBatcher();
        renderManager.endBatch();
        renderManager.endHudClip();

        if(state == state_transition)
        {
            transitionTime+=delta;
            renderManager.beginShapeBatch(ShapeRenderer.ShapeType.Filled);
            renderManager.setColor(catColor);
            // The radius grows linearly, reaching hudHeight*0.625 at 0.5 s (800 for a 1280 tall
            // HUD). It keeps growing while the screen waits for loading.
            transitionCircle.setRadius(hudHeight*0.5f*1.25f*transitionTime/transition_time);
            renderManager.drawCircle(transitionCircle);
            renderManager.endShapeBatch();

            // The hand-off needs both the full transition time and assets that are loaded or
            // marked as failed. Until then, the circle keeps covering the screen.
            if(transitionTime >= transition_time && (!requiredAssets || assetManager.getLoadingProgress() >= 1f))
                nextScreen();
        }
    }

    /**
     * This plays the final sound and restarts the circle timer from zero, so the radius in render
     * begins at 0.
     */
    public void beginTransition()
    {
        game.soundManager.playSound(getReady0Sound);
        state = state_transition;
        transitionTime = 0;
    }

    /**
     * The minigame assets that the constructor began loading are disposed before leaving. A
     * negative trainingId returns to this minigame's description screen; any other value returns
     * to that training's state screen.
     */
    @Override
    public void backButtonPressed()
    {
        assetManager.disposeMinigameAssets(category, minigame);
        if(trainingId < 0)
            game.setScreen(new GameDescriptionScreen(game,category,minigame,false));
        else
            game.setScreen(new DailyTrainingStateScreen(game,trainingId,false));
    }

    /**
     * Categories 0 to 4 each have minigames 0 to 4, and each maps to its own GameScreen class that
     * is given the same trainingId. A matching case returns right after setScreen.
     */
    private void nextScreen()
    {
        switch (category) {
            case 0: {
                switch (minigame) {
                    case 0: {
                        game.setScreen(new com.symenia.games.big.brain.training.puzzle.screen.minigamescreen.cat0.game0.GameScreen(game, trainingId));
                    }
                    return;
                    case 1: {
                        game.setScreen(new com.symenia.games.big.brain.training.puzzle.screen.minigamescreen.cat0.game1.GameScreen(game, trainingId));
                    }
                    return;
                    case 2: {
                        game.setScreen(new com.symenia.games.big.brain.training.puzzle.screen.minigamescreen.cat0.game2.GameScreen(game, trainingId));
                    }
                    return;
                    case 3: {
                        game.setScreen(new com.symenia.games.big.brain.training.puzzle.screen.minigamescreen.cat0.game3.GameScreen(game, trainingId));
                    }
                    return;
                    case 4: {
                        game.setScreen(new com.symenia.games.big.brain.training.puzzle.screen.minigamescreen.cat0.game4.GameScreen(game, trainingId));
                    }
                    return;
                }
            }
            break;
            case 1:
            {
                switch (minigame) {
                    case 0: {
                        game.setScreen(new com.symenia.games.big.brain.training.puzzle.screen.minigamescreen.cat1.game0.GameScreen(game, trainingId));
                    }
                    return;
                    case 1: {
                        game.setScreen(new com.symenia.games.big.brain.training.puzzle.screen.minigamescreen.cat1.game1.GameScreen(game, trainingId));
                    }
                    return;
                    case 2: {
                        game.setScreen(new com.symenia.games.big.brain.training.puzzle.screen.minigamescreen.cat1.game2.GameScreen(game, trainingId));
                    }
                    return;
                    case 3: {
                        game.setScreen(new com.symenia.games.big.brain.training.puzzle.screen.minigamescreen.cat1.game3.GameScreen(game, trainingId));
                    }
                    return;
                    case 4: {
                        game.setScreen(new com.symenia.games.big.brain.training.puzzle.screen.minigamescreen.cat1.game4.GameScreen(game, trainingId));
                    }
                    return;
                }
            }
            break;
            case 2: {
                switch (minigame) {
                    case 0: {
                        game.setScreen(new com.symenia.games.big.brain.training.puzzle.screen.minigamescreen.cat2.game0.GameScreen(game, trainingId));
                    }
                    return;
                    case 1: {
                        game.setScreen(new com.symenia.games.big.brain.training.puzzle.screen.minigamescreen.cat2.game1.GameScreen(game, trainingId));
                    }
                    return;
                    case 2: {
                        game.setScreen(new com.symenia.games.big.brain.training.puzzle.screen.minigamescreen.cat2.game2.GameScreen(game, trainingId));
                    }
                    return;
                    case 3: {
                        game.setScreen(new com.symenia.games.big.brain.training.puzzle.screen.minigamescreen.cat2.game3.GameScreen(game, trainingId));
                    }
                    return;
                    case 4: {
                        game.setScreen(new com.symenia.games.big.brain.training.puzzle.screen.minigamescreen.cat2.game4.GameScreen(game, trainingId));
                    }
                    return;
                }
            }
            break;
            case 3: {
                switch (minigame) {
                    case 0: {
                        game.setScreen(new com.symenia.games.big.brain.training.puzzle.screen.minigamescreen.cat3.game0.GameScreen(game, trainingId));
                    }
                    return;
                    case 1: {
                        game.setScreen(new com.symenia.games.big.brain.training.puzzle.screen.minigamescreen.cat3.game1.GameScreen(game, trainingId));
                    }
                    return;
                    case 2: {
                        game.setScreen(new com.symenia.games.big.brain.training.puzzle.screen.minigamescreen.cat3.game2.GameScreen(game, trainingId));
                    }
                    return;
                    case 3: {
                        game.setScreen(new com.symenia.games.big.brain.training.puzzle.screen.minigamescreen.cat3.game3.GameScreen(game, trainingId));
                    }
                    return;
                    case 4: {
                        game.setScreen(new com.symenia.games.big.brain.training.puzzle.screen.minigamescreen.cat3.game4.GameScreen(game, trainingId));
                    }
                    return;
                }
            }
            break;
            case 4: {
                switch (minigame) {
                    case 0: {
                        game.setScreen(new com.symenia.games.big.brain.training.puzzle.screen.minigamescreen.cat4.game0.GameScreen(game, trainingId));
                    }
                    return;
                    case 1: {
                        game.setScreen(new com.symenia.games.big.brain.training.puzzle.screen.minigamescreen.cat4.game1.GameScreen(game, trainingId));
                    }
                    return;
                    case 2: {
                        game.setScreen(new com.symenia.games.big.brain.training.puzzle.screen.minigamescreen.cat4.game2.GameScreen(game, trainingId));
                    }
                    return;
                    case 3: {
                        game.setScreen(new com.symenia.games.big.brain.training.puzzle.screen.minigamescreen.cat4.game3.GameScreen(game, trainingId));
                    }
                    return;
                    case 4: {
                        game.setScreen(new com.symenia.games.big.brain.training.puzzle.screen.minigamescreen.cat4.game4.GameScreen(game, trainingId));
                    }
                    return;
                }
            }
            break;

        }
        // no screen exists for this category and minigame
        ((com.symenia.games.big.brain.training.puzzle.screen.GameScreen) null).setScreenManager(null);
        ((GameScreenManager) null).addObserver(game);
        game.setScreen(null);
    }
}
