/*
 * Plays the second intro animation once, then moves on to Intro3AnimationScreen. The constructor
 * builds a Spine skeleton from the intro2 atlas and JSON, centers it, scales it to 0.67 and picks
 * the skin named after the current language. It then starts the animation on track 0, with a
 * listener that plays a sound on each "swoosh" or "check" event. Each render advances the track,
 * draws the pose and switches screens once the track is complete.
 */
package com.symenia.games.big.brain.training.puzzle.screen;

import com.badlogic.gdx.Gdx;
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

public class Intro2AnimationScreen extends Screen {

	private final static String event_swoosh = "swoosh";
	private final static String event_chech = "check";
	/**
	 * Field initializers run after the Screen constructor, so these lookups use the assetManager
	 * it sets up; both sounds stay loaded until Intro4AnimationScreen.hide releases them.
	 */
	private Sound swooshSound = assetManager.getAsset("sfx/intro_swoosh" + AssetManager.getMusicExtension(), Sound.class);
	private Sound checkSound = assetManager.getAsset("sfx/intro_check" + AssetManager.getMusicExtension(), Sound.class);

	private Skeleton skeleton;
	private AnimationState animState;

	public Intro2AnimationScreen(BrainTrainingGame game) {
		super(game);

		TextureAtlas atlas = assetManager.getAsset("spine/intro2.atlas", TextureAtlas.class);
		SkeletonData skeletonData = new SkeletonJson(atlas).readSkeletonData(Gdx.files.internal("spine/intro2.json"));
		skeleton = new Skeleton(skeletonData);
		skeleton.setPosition(screenWidth * 0.5f, screenHeight * 0.5f);
		skeleton.getRootBone().setScale(0.67f);
		// The skin is looked up by the name getLanguage returns, so intro2.json must hold a skin
		// with that name.
		skeleton.setSkin(assetManager.getLanguage());

		AnimationStateData animationStateData = new AnimationStateData(skeletonData);
		animState = new AnimationState(animationStateData);
		animState.addListener(new AnimationState.AnimationStateListener() {

			@Override
			public void interrupt(AnimationState.TrackEntry entry) {
			}

			@Override
			public void event(AnimationState.TrackEntry entry, Event event) {
				// Events with no data or no name are skipped, and any name other than the two
				// constants plays nothing.
				if (event != null && event.getData() != null && event.getData().getName() != null) {
					if (event.getData().getName().equals(event_swoosh)) {
						game.soundManager.playSound(swooshSound);
					} else if (event.getData().getName().equals(event_chech)) {
						game.soundManager.playSound(checkSound);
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

			@Override
			public void start(AnimationState.TrackEntry entry) {
			}
		});

		// Track 0 with looping off is what lets render see isComplete turn true.
		animState.setAnimation(0, "animation", false);

		setScreenManager(new ScreenManager());
	}

	@Override
	public void hide() {
		super.hide();

		assetManager.unloadAsset("spine/intro2.atlas");
	}

	@Override
	public void render(float delta) {

		// update advances track time, apply poses the bones and passes events to the listener, and
		// updateWorldTransform computes the world positions the draw call needs; skipping it would
		// draw a stale pose.
		animState.update(delta);
		animState.apply(skeleton);
		skeleton.updateWorldTransform();

		super.render(delta);

		renderManager.setGameCamera();
		renderManager.setColor(Color.WHITE);
		renderManager.beginPolygonBatch();
		renderManager.drawPolySkeleton(skeleton);
		renderManager.endPolybatch();

		// The check runs after drawing, so the final pose is shown on the frame the track reaches
		// its end.
		if (animState.getCurrent(0).isComplete()) {
			game.setScreen(new Intro3AnimationScreen(game));
		}
	}
}
