/*
 * Plays the end-of-session screen for a daily training: a ring tinted for this training fills
 * while the summed game scores count up, then the ring flies onto the daily training screen's
 * medal spot and that screen fades in behind it. Construction first draws a DailyTrainingScreen
 * into a framebuffer and reads its medal position, then builds the scene2d layout, the Spine
 * skeleton and the sounds. render runs a two-state machine: for two seconds it drives the ring and
 * score label by hand, then switches to idle and hands the flight, the layout fade and the screen
 * change to chained scene2d actions. The action callbacks and render share progressBarTable,
 * cacheVec and showBufferScreen1.
 */
package com.symenia.games.big.brain.training.puzzle.screen.dailytrainingendscreen;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.glutils.FrameBuffer;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.scenes.scene2d.utils.SpriteDrawable;
import com.badlogic.gdx.utils.I18NBundle;
import com.esotericsoftware.spine.AnimationState;
import com.esotericsoftware.spine.AnimationStateData;
import com.esotericsoftware.spine.Skeleton;
import com.esotericsoftware.spine.SkeletonData;
import com.esotericsoftware.spine.SkeletonJson;
import com.symenia.games.big.brain.training.puzzle.BrainTrainingGame;
import com.symenia.games.big.brain.training.puzzle.assetmanager.AssetManager;
import com.symenia.games.big.brain.training.puzzle.guiskin.GUISkin;
import com.symenia.games.big.brain.training.puzzle.savedatamanager.dailytraining.go.TrainingGameSaveGO;
import com.symenia.games.big.brain.training.puzzle.savedatamanager.dailytraining.go.TrainingSaveGO;
import com.symenia.games.big.brain.training.puzzle.scene2d.ui.RadialDrawable;
import com.symenia.games.big.brain.training.puzzle.screen.Screen;
import com.symenia.games.big.brain.training.puzzle.screen.dailytrainingscreen.DailyTrainingScreen;
import com.symenia.games.big.brain.training.puzzle.screenmanager.ScreenManager;

public class DailyTrainingEndScreen extends Screen {
    /**
     * state_animation is 0, the default value of an int field, so a new screen starts in the
     * counting state without an explicit assignment.
     */
    private static final int state_animation = 0;
    private static final int state_idle = 1;
    private static final float animation_duration = 2.0f;
    
    private Color bgColor;
    private int trainingId;
    private TrainingSaveGO trainingSave;
    private Table progressBarTable;
    private RadialDrawable progressRadialDrawable;
    private AnimationState animState;
    private Skeleton skeleton;
    private Label highScoreLabel;
    private int state;
    private float animTime;
    /**
     * Scratch vector reused by render and by the reparenting callback, so no vector is allocated
     * per frame.
     */
    private Vector2 cacheVec = new Vector2();
    private Table mainTable;
    private FrameBuffer fbo1;
    /**
     * buffer1Alpha rises by delta/buffer1Time each frame. With buffer1Time 1.0 the framebuffer
     * image fades in over one second, about 0.017 per frame at 60 fps.
     */
    private float buffer1Alpha = 0;
    private float buffer1Time = 1.0f;
    private boolean showBufferScreen1, showBufferScreen2;
    /**
     * Target for the ring's center at the end of its flight. It is set in buildFbo1, which runs
     * before the flight action is built.
     */
    private Vector2 medalPosition;
    private Drawable dotDrawable;
    private float dot_size;
    private int highScore;
    private Sound scoreSound;
    private Sound circleCompleteSound;
    
    /**
     * All setup happens here: buildStage runs before the first render, so render can rely on every
     * field it reads being set.
     */
    public DailyTrainingEndScreen(BrainTrainingGame _game, int _trainingId, TrainingSaveGO _trainingSave) {
        super(_game);
        trainingId = _trainingId;
        trainingSave = _trainingSave;
        setScreenManager(new ScreenManager());
        buildStage();
    }
    
    private void buildStage() {
        // Must run first: medalPosition comes from here, and render later uses it to build the
        // flight action.
        buildFbo1();
        
        renderManager.clearHUD();
        
        GUISkin skin = game.assetManager.getAsset("atlas/gui.json", GUISkin.class);
        I18NBundle i18n = assetManager.getAsset("i18n/dailytrainingscreen", I18NBundle.class);
        
        TextureAtlas atlas = assetManager.getAsset("spine/session_completed.atlas", TextureAtlas.class);
        SkeletonData skeletonData = new SkeletonJson(atlas).readSkeletonData(Gdx.files.internal("spine/session_completed.json"));
        skeleton = new Skeleton(skeletonData);
        AnimationStateData animStateData = new AnimationStateData(skeletonData);
        animState = new AnimationState(animStateData);
        // Track 0, not looped. It only advances once render reaches the idle state.
        animState.setAnimation(0, "animation", false);
        scoreSound = assetManager.getAsset("sfx/training_complete_score" + AssetManager.getMusicExtension(), Sound.class);
        circleCompleteSound = assetManager.getAsset("sfx/training_complete_circle_complete" + AssetManager.getMusicExtension(), Sound.class);
        
        for (TrainingGameSaveGO gameSave : trainingSave.getGames()) {
            gameSave.getScore();
        }
        
        // Font and color are shared with the ring's tint through the per-training color key
        // "tr."+trainingId.
        Label.LabelStyle scoreStyle = new Label.LabelStyle(skin.getFont("orator-56"), skin.getColor("tr."+trainingId));
        
        bgColor = game.gameParams.getBackgroundColor();
        
        mainTable = new Table();
        mainTable.setBounds(0, 0, hudWidth, hudHeight);
        renderManager.addStageActor(mainTable);
        
        // The four empty cells marked expand and uniform split the leftover height equally. They
        // keep the ring, the text block and the continue prompt spaced evenly at any HUD height.
        mainTable.add().fill().expand().uniform();
        mainTable.row();
        
        progressBarTable = new Table();
        progressBarTable.setSize(316, 316);
        mainTable.add(progressBarTable).size(progressBarTable.getWidth(), progressBarTable.getHeight());
        mainTable.row();
        
        SpriteDrawable progressIconDrawable = (SpriteDrawable)skin.newDrawable("progress_icon_2_bar", skin.getColor("tr."+trainingId));
        // The ring's fill is the radial drawable behind progressBarTable. Its progress, from 0 to
        // 1, is what render animates.
        progressRadialDrawable = new RadialDrawable(progressIconDrawable.getSprite());
        progressBarTable.setBackground(progressRadialDrawable);
        
        Table tmpTable = new Table();
        tmpTable.setSize(316, 316);
        tmpTable.setBackground(skin.getDrawable("progress_icon_2_shadow"));
        progressBarTable.add(tmpTable).size(tmpTable.getWidth(), tmpTable.getHeight());
        // Transform must be on for the scale actions to show. The centered origin makes the pulse
        // and the shrink happen about the ring's middle.
        progressBarTable.setTransform(true);
        progressBarTable.setOrigin(progressBarTable.getWidth()*0.5f, progressBarTable.getHeight()*0.5f);
        
        Table progressTable = new Table();
        progressTable.setSize(316, 316);
        progressTable.setBackground(skin.newDrawable("progress_icon_2_circle", skin.getColor("tr."+trainingId)));
        tmpTable.add(progressTable).size(progressTable.getWidth(), progressTable.getHeight());
        
        Image genericImage = new Image(skin.getDrawable("icons/tr_"+trainingId+"_icon"));
        genericImage.setOrigin(genericImage.getWidth()*0.5f, genericImage.getHeight()*0.5f);
        // The icon is drawn at 1.5 times its size, scaled about its own center.
        genericImage.setScale(1.5f);
        progressTable.add(genericImage);
        dotDrawable = skin.newDrawable("progress_icon_dot", skin.getColor("tr."+trainingId));
        // The dot's base size is 1.5 times the drawable's minimum width. At draw time it is scaled
        // again by the ring's current scale.
        dot_size = dotDrawable.getMinWidth()*1.5f;
        
        mainTable.add().fill().expand().uniform();
        mainTable.row();
        
        mainTable.add(new Label(i18n.get("congratulations"), skin.get("font-40-bold", Label.LabelStyle.class))).padBottom(30);
        mainTable.row();
        
        genericImage = new Image(skin.getDrawable("line_separator"));
        genericImage.setSize(430, 2);
        mainTable.add(genericImage).size(genericImage.getWidth(), genericImage.getHeight());
        mainTable.row();
        
        mainTable.add(new Label(i18n.get("session_completed"), skin.get("font-32", Label.LabelStyle.class))).padTop(30);
        mainTable.row();
        
        highScoreLabel = new Label("", scoreStyle);
        mainTable.add(highScoreLabel);
        mainTable.row();
        
        mainTable.add().fill().expand().uniform();
        mainTable.row();
        
        mainTable.add(new Label(i18n.get("tap_to_continue"), skin.get("font-24", Label.LabelStyle.class)));
        mainTable.row();
        
        mainTable.add().fill().expand().uniform();
        mainTable.row();
        
        highScore = 0;
        // The count-up target is the sum of all game scores in the session. With no games it stays
        // 0 and the label simply shows 0.
        for (TrainingGameSaveGO gameSave : trainingSave.getGames()) {
            highScore += gameSave.getScore();
        }
        
        // The score sound plays once at build time, so it runs alongside the count-up.
        game.soundManager.playSound(scoreSound);
    }
    
    @Override
    public void render(float delta) {
        Gdx.graphics.getGL20().glClearColor(bgColor.r, bgColor.g, bgColor.b, bgColor.a);
        Gdx.graphics.getGL20().glClear(GL20.GL_COLOR_BUFFER_BIT | GL20.GL_DEPTH_BUFFER_BIT);
        if (showBufferScreen1) {
            renderManager.beginBatch();
            // The framebuffer image is drawn under the stage at the current fade alpha, and alpha
            // is reset to 1 afterwards so later batches draw opaque.
            renderManager.setAlfa(buffer1Alpha);
            renderManager.drawTexture(fbo1.getColorBufferTexture(), 0, 0, hudWidth, hudHeight);
            buffer1Alpha += delta/buffer1Time;
            if (buffer1Alpha > 1) {
                buffer1Alpha = 1;
            }
            renderManager.setAlfa(1);
            renderManager.endBatch();
        }
        
        if (state == state_animation) {
            // animTime starts at 0 with the field default, so the count-up begins on the first
            // rendered frame.
            animTime += delta;
            float progress = Interpolation.circleOut.apply(animTime/DailyTrainingEndScreen.animation_duration);
            // On the last counting frame animTime can pass the duration, so progress is only applied
            // while animTime is within it. The block below then writes the exact final values.
            if (animTime <= DailyTrainingEndScreen.animation_duration) {
                progressRadialDrawable.setProgress(progress);
                // The count-up eases out and truncates toward zero. With highScore 80 and animTime
                // 1.0, progress is about 0.87 and the label shows 69.
                int score = (int) (highScore*progress);
                highScoreLabel.setText(""+score);
            }
            // This block runs only once, because it moves state to idle. It writes the final ring
            // and score and starts the action chain.
            if (animTime >= DailyTrainingEndScreen.animation_duration) {
                state = state_idle;
                progressRadialDrawable.setProgress(1);
                highScoreLabel.setText(""+highScore);
                game.soundManager.playSound(circleCompleteSound);
                // Timing after the count: a pulse to 0.95 and back over one second, then the
                // reparenting, then a 0.5 s flight. The run inside the parallel fires as the
                // flight starts, so the layout fades out during the flight, and the screen changes
                // about 1.5 s after the count ends.
                progressBarTable.addAction(Actions.sequence(
                    Actions.scaleTo(0.95f, 0.95f, 0.5f, Interpolation.swingOut), 
                    Actions.scaleTo(1, 1, 0.5f, Interpolation.swingOut), 
                    Actions.run(new Runnable() {
                        @Override
                        public void run() {
                            // Move the progress circle from the table onto the stage so it can fly to the medal
                            cacheVec.set(0, 0);
                            // The stage position is read before removal, because it depends on the
                            // parent chain. Leaving mainTable keeps the ring visible while
                            // mainTable fades to zero alpha.
                            progressBarTable.localToStageCoordinates(cacheVec);
                            progressBarTable.getParent().removeActor(progressBarTable);
                            progressBarTable.setPosition(cacheVec.x, cacheVec.y);
                            renderManager.addStageActor(progressBarTable);
                            showBufferScreen1 = true;
                        }
                    }), 
                    Actions.parallel(
                        Actions.scaleTo(0.5f, 0.5f, 0.5f), 
                        Actions.moveTo(medalPosition.x-progressBarTable.getWidth()*0.5f, medalPosition.y-progressBarTable.getHeight()*0.5f, 0.5f),
                        Actions.run(new Runnable() {
                            @Override
                            public void run() {
                                // Any actions still pending on mainTable are dropped, so the fade
                                // is the only one running before the screen change.
                                mainTable.clearActions();
                                mainTable.addAction(Actions.sequence(
                                    Actions.alpha(0, 0.5f), 
                                    Actions.run(new Runnable() {
                                        @Override
                                        public void run() {
                                            game.setScreen(new DailyTrainingScreen(game, false, false, true));
                                        }
                                    })
                                ));
                            }
                        })
                    )
                ));
            }
        } else {
            // The skeleton advances only outside the counting state. On the frame the count ends
            // this branch is skipped, so its updates begin on the next frame.
            animState.update(delta);
            animState.apply(skeleton);
            skeleton.updateWorldTransform();
        }
        if (state == state_idle) {
            renderManager.beginBatch();
            // Recomputed every frame, so the skeleton follows the ring as it flies. It sits at the
            // ring's horizontal center and 35% up its unscaled height.
            skeleton.setPosition(progressBarTable.getX()+progressBarTable.getWidth()*0.5f, progressBarTable.getY()+progressBarTable.getHeight()*0.35f);
            renderManager.beginPolygonBatch();
            renderManager.drawPolySkeleton(skeleton);
            renderManager.endPolybatch();
            renderManager.endBatch();
        }
        
        renderManager.drawStage();
        
        // The dot marks the leading edge of the fill. It is drawn only while progress is strictly
        // between 0 and 1, so setting progress to 1 at the end hides it.
        if (progressRadialDrawable.getProgress() > 0 && progressRadialDrawable.getProgress() < 1) {
            renderManager.beginBatch();
            cacheVec.set(0, 0);
            cacheVec = progressBarTable.localToStageCoordinates(cacheVec);
            float x = cacheVec.x;
            float y = cacheVec.y;
            // An offset of 90 degrees starts the dot at the top. For example, progress 0.25 gives
            // 180 degrees.
            float angle = 360*progressRadialDrawable.getProgress()+90;
            
            // At scale 1 the radius is 316/2 - 37 = 121, which places the dot on the ring's band.
            // It shrinks with the ring.
            float radius = (progressBarTable.getWidth()*0.5f-37)*progressBarTable.getScaleX();
            // The stage position of the local origin already includes the scale about the centered
            // origin, so adding half the scaled size gives the visual center.
            float centerX = x+progressBarTable.getWidth()*0.5f*progressBarTable.getScaleX();
            float centerY = y+progressBarTable.getHeight()*0.5f*progressBarTable.getScaleY();
            
            // The cosine is subtracted so the dot runs clockwise. At 90 degrees it sits at
            // (centerX, centerY+121); at 180 degrees it moves to (centerX+121, centerY), the right
            // side.
            float posX = centerX - radius*MathUtils.cosDeg(angle);
            float posY = centerY + radius*MathUtils.sinDeg(angle);
            
            renderManager.drawDrawable(dotDrawable, posX-dot_size*0.5f*progressBarTable.getScaleX(), posY-dot_size*0.5f*progressBarTable.getScaleY(), 
                dot_size*progressBarTable.getScaleX(), dot_size*progressBarTable.getScaleY());
            
            renderManager.endBatch();
        }
    }
    
    // Renders the daily training screen into a framebuffer and remembers where its last medal is
    private void buildFbo1() {
        // The buffer is sized to the backbuffer in pixels with depth and stencil attachments.
        // render stretches it to hudWidth by hudHeight.
        fbo1 = new FrameBuffer(Pixmap.Format.RGBA8888, Gdx.graphics.getWidth(), Gdx.graphics.getHeight(), true, true);
        fbo1.begin();
        
        // The screen is built while fbo1 is bound, so any drawing it does during construction
        // lands in the buffer. After that it is kept only to read the medal position.
        DailyTrainingScreen dailyTrainingScreen = new DailyTrainingScreen(game, false, true, false);
        
        fbo1.end();
        // Linear filtering smooths the texture when it is stretched to the HUD size.
        fbo1.getColorBufferTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        medalPosition = dailyTrainingScreen.getLastTrainingMedalPosition();
    }
    
    @Override
    public void hide() {
        super.hide();
        // The framebuffer is released when the screen is hidden.
        if (fbo1 != null) fbo1.dispose();
    }
}
