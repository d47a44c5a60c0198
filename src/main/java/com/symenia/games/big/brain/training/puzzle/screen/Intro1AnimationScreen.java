/*
 * Plays the first intro animation using a Spine skeleton built from an atlas held by the asset
 * manager. The skeleton is centred at two-thirds scale and uses the skin named by the current
 * language. An animation listener starts the intro music when the clip begins and plays a sound
 * effect for each bounce, pop or board_draw event the clip fires. render advances and draws the
 * skeleton each frame and, once track 0's clip completes, switches to Intro2AnimationScreen; hide
 * then unloads the atlas.
 */
package com.symenia.games.big.brain.training.puzzle.screen;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.esotericsoftware.spine.AnimationState;
import com.esotericsoftware.spine.AnimationStateData;
import com.esotericsoftware.spine.Event;
import com.esotericsoftware.spine.Skeleton;
import com.esotericsoftware.spine.SkeletonData;
import com.esotericsoftware.spine.SkeletonJson;
import com.symenia.games.big.brain.training.puzzle.BrainTrainingGame;
import com.symenia.games.big.brain.training.puzzle.assetmanager.AssetManager;
import com.symenia.games.big.brain.training.puzzle.screenmanager.ScreenManager;

public class Intro1AnimationScreen extends Screen {
    /**
     * These event names are matched against events keyed in the Spine data; the listener ignores
     * any other event name.
     */
    private static final String event_board_draw = "board_draw";
    private static final String event_bounce = "bounce";
    private static final String event_pop = "pop";

    private Music music;
    private Sound boardDrawSound;
    private Sound bounceSound;
    private Sound popSound;
    private Skeleton skeleton;
    private AnimationState animState;

    public Intro1AnimationScreen(BrainTrainingGame game) {
        super(game);
        // Unlike the three effects, the music is created directly from the file rather than
        // fetched from the asset manager. All four use the platform-dependent extension from
        // AssetManager.
        music = Gdx.audio.newMusic(Gdx.files.internal("sound/intro" + AssetManager.getMusicExtension()));
        boardDrawSound = assetManager.getAsset("sfx/intro_board_draw" + AssetManager.getMusicExtension(), Sound.class);
        bounceSound = assetManager.getAsset("sfx/intro_circle_in" + AssetManager.getMusicExtension(), Sound.class);
        popSound = assetManager.getAsset("sfx/intro_pop" + AssetManager.getMusicExtension(), Sound.class);
        TextureAtlas textureAtlas = assetManager.getAsset("spine/intro1.atlas", TextureAtlas.class);
        SkeletonJson json = new SkeletonJson(textureAtlas);
        SkeletonData skeletonData = json.readSkeletonData(Gdx.files.internal("spine/intro1.json"));
        skeleton = new Skeleton(skeletonData);
        skeleton.setPosition(screenWidth * 0.5f, screenHeight * 0.5f);
        skeleton.getRootBone().setScale(0.67f);
        // Selects the skeleton skin whose name equals the current language string, so
        // language-specific attachments are drawn.
        skeleton.setSkin(assetManager.getLanguage());
        AnimationStateData stateData = new AnimationStateData(skeletonData);
        animState = new AnimationState(stateData);

        animState.addListener(new AnimationState.AnimationStateListener() {
            @Override
            public void start(AnimationState.TrackEntry trackEntry) {
                game.soundManager.playMusic(music, false);
            }

            @Override
            public void interrupt(AnimationState.TrackEntry trackEntry) {

            }

            @Override
            public void end(AnimationState.TrackEntry trackEntry) {

            }

            @Override
            public void dispose(AnimationState.TrackEntry trackEntry) {

            }

            @Override
            public void complete(AnimationState.TrackEntry trackEntry) {
            }

            @Override
            public void event(AnimationState.TrackEntry trackEntry, Event event) {
                // Events without data or without a name are ignored before any name is compared.
                if (event != null && event.getData() != null && event.getData().getName() != null) {
                    if (event.getData().getName().equals(event_bounce)) {
                        game.soundManager.playSound(bounceSound, false);
                    } else if (event.getData().getName().equals(event_pop)) {
                        game.soundManager.playSound(popSound, false);
                    } else if (event.getData().getName().equals(event_board_draw)) {
                        game.soundManager.playSound(boardDrawSound, false);
                    }
                }
            }
        });
        setScreenManager(new ScreenManager());
        animState.setAnimation(0, "animation", false);
    }

    @Override
    public void hide() {
        super.hide();
        // The skeleton's regions come from this atlas, so the screen must not be rendered again
        // after hide.
        assetManager.unloadAsset("spine/intro1.atlas");
    }

    @Override
    public void render(float delta) {
        // The pose is updated before super.render. updateWorldTransform must follow apply, or the
        // skeleton would be drawn with the previous frame's bones.
        animState.update(delta);
        animState.apply(skeleton);
        skeleton.updateWorldTransform();
        super.render(delta);
        renderManager.setGameCamera();
        renderManager.setColor(Color.WHITE);
        renderManager.beginPolygonBatch();
        renderManager.drawPolySkeleton(skeleton);
        renderManager.endPolybatch();
        // The clip was set as non-looping, so isComplete becomes true once its full duration has
        // played. From then on, each frame sets the next intro screen.
        if(animState.getCurrent(0).isComplete()){
            game.setScreen(new Intro2AnimationScreen(game));
        }
    }
}
