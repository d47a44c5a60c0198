/*
 * Plays a one-shot Spine skeleton animation with music and event-driven sound effects, then
 * switches to the next screen once the animation completes. The constructor loads the audio and
 * the skeleton, registers a listener that starts the music when the track starts and maps four
 * named animation events to sounds, and then sets the single non-looping animation on track 0.
 * render advances and draws the skeleton each frame. When that track is complete it goes to
 * Intro1AnimationScreen on first open or to DailyTrainingScreen otherwise, and hide releases the
 * atlas and the music.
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
import com.symenia.games.big.brain.training.puzzle.screen.dailytrainingscreen.DailyTrainingScreen;
import com.symenia.games.big.brain.training.puzzle.screenmanager.ScreenManager;

public class WelcomeAnimationScreen extends Screen{

	/**
	 * These must equal the event names in spine/welcome.json exactly, because events are matched
	 * with equals on the event's name.
	 */
	private static final String event_turn_on = "turn_on";
	private static final String event_turn_off = "turn_off";
	private static final String event_ball_appear = "ball_appear";
	private static final String event_ball_dissappear = "ball_dissappear";

	private Music music;
	private Sound ballAppearSound;
	private Sound ballDissappearSound;
	private Sound turnOnLightsSound;

	private Skeleton skeleton;
	private AnimationState animState;
	
	public WelcomeAnimationScreen(BrainTrainingGame game){
		super(game);
		
		// The music is created directly rather than through assetManager, so this screen owns it
		// and disposes it in hide.
		music = Gdx.audio.newMusic(Gdx.files.internal("sound/welcome"+AssetManager.getMusicExtension()));
		ballAppearSound = assetManager.getAsset("sfx/intro_circle_in"+AssetManager.getMusicExtension(), Sound.class);
		ballDissappearSound = assetManager.getAsset("sfx/intro_circle_out"+AssetManager.getMusicExtension(), Sound.class);
		turnOnLightsSound = assetManager.getAsset("sfx/intro_lights_on"+AssetManager.getMusicExtension(), Sound.class);
        
        TextureAtlas atlas = assetManager.getAsset("spine/welcome.atlas", TextureAtlas.class);
        SkeletonJson json = new SkeletonJson(atlas);
		SkeletonData skeletonData = json.readSkeletonData(Gdx.files.internal("spine/welcome.json"));

		
		skeleton = new Skeleton(skeletonData);
		// The skeleton is centred on the screen at 0.67 scale, and its skin is chosen by the
		// current language value, so the skeleton data needs a skin with that name.
		skeleton.setPosition(screenWidth * .5f, screenHeight * .5f);
		skeleton.getRootBone().setScale(.67f);
		skeleton.setSkin(assetManager.getLanguage());

		AnimationStateData animStateData = new AnimationStateData(skeletonData);

		animState = new AnimationState(animStateData);
		animState.addListener(new AnimationState.AnimationStateListener() {
			
			@Override
			public void start(AnimationState.TrackEntry entry) {
				WelcomeAnimationScreen.this.game.soundManager.playMusic(music, false);
			}
			
			@Override
			public void interrupt(AnimationState.TrackEntry entry) {
			}
			
			@Override
			public void event(AnimationState.TrackEntry entry, Event event) {
				// If any value in the chain is null the event is ignored. turn_on and turn_off
				// both play the same lights sound.
				if(event != null && event.getData() != null && event.getData().getName() != null){
					if(event.getData().getName().equals(event_turn_on)){
						WelcomeAnimationScreen.this.game.soundManager.playSound(turnOnLightsSound, false);
					} else if(event.getData().getName().equals(event_turn_off)){
						WelcomeAnimationScreen.this.game.soundManager.playSound(turnOnLightsSound, false);
					} else if(event.getData().getName().equals(event_ball_appear)){
						WelcomeAnimationScreen.this.game.soundManager.playSound(ballAppearSound, false);
					} else if(event.getData().getName().equals(event_ball_dissappear)){
						WelcomeAnimationScreen.this.game.soundManager.playSound(ballDissappearSound, false);
					}
				}
			}
			
			@Override
			public void end(AnimationState.TrackEntry entry) {
			}
			
			@Override
			public void dispose(AnimationState.TrackEntry entry) {
			}
			
			@Override
			public void complete(AnimationState.TrackEntry entry) {
			}
		});
		
		setScreenManager(new ScreenManager());
		// The listener is already registered at this point, so the start of this track reaches it
		// and starts the music.
		animState.setAnimation(0, "animation", false);
		this.game.nativeAdsManager.requestNativeAd();
	}
	
	@Override
	public void hide() {
		super.hide();
		assetManager.unloadAsset("spine/welcome.atlas");
		music.dispose();
	}
	
	@Override
	public void render (float delta) {
		// The order matters: advance time, pose the bones, then compute world transforms, so that
		// the skeleton is drawn in this frame's pose.
		animState.update(delta);
		animState.apply(skeleton);
		skeleton.updateWorldTransform();
		
		super.render(delta);

		renderManager.setGameCamera();
		renderManager.setColor(Color.WHITE);
		renderManager.beginPolygonBatch();
			renderManager.drawPolySkeleton(skeleton);
		renderManager.endPolybatch();
		
		// The first-open flag is cleared before leaving this screen, so later launches go straight
		// to DailyTrainingScreen.
		if(animState.getCurrent(0).isComplete()){
			if(assetManager.getFirstOpen()){
				assetManager.setFirstOpen(false);
				game.setScreen(new Intro1AnimationScreen(game));
			} else {
				game.setScreen(new DailyTrainingScreen(game, false, false, false));
			}
		}
	}
}
