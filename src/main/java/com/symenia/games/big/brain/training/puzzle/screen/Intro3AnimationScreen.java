/*
 * Plays the third intro animation, whose events trigger the three graph sounds, and then hands off
 * to Intro4AnimationScreen. The setup is the same as the other intro screens: the intro3 atlas and
 * JSON, centered at 0.67 scale with the language-named skin, and a single non-looping animation on
 * track 0. render advances and applies the track and updates world transforms before drawing. It
 * replaces the screen once the track completes, and hide unloads only this screen's atlas.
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

public class Intro3AnimationScreen extends Screen {

	private final static String event_graph_appear = "graph_appear";
	private final static String event_cake_graph = "cake_graph";
	private final static String event_bar_graph = "bar_graph";

	/**
	 * These three sounds are not unloaded here; Intro4AnimationScreen.hide releases them along
	 * with the other intro sounds.
	 */
	private Sound graphAppearSound = assetManager.getAsset("sfx/intro_graph_appear" + AssetManager.getMusicExtension(), Sound.class);
	private Sound cakeGraphSound = assetManager.getAsset("sfx/intro_cake_graph" + AssetManager.getMusicExtension(), Sound.class);
	private Sound barGraphSound = assetManager.getAsset("sfx/intro_bar_graph" + AssetManager.getMusicExtension(), Sound.class);

	private Skeleton skeleton;
	private AnimationState animState;

	public Intro3AnimationScreen(BrainTrainingGame game) {
		super(game);

		TextureAtlas atlas = assetManager.getAsset("spine/intro3.atlas", TextureAtlas.class);

		SkeletonData skeletonData = new SkeletonJson(atlas).readSkeletonData(Gdx.files.internal("spine/intro3.json"));
		skeleton = new Skeleton(skeletonData);
		skeleton.setPosition(screenWidth * 0.5f, screenHeight * 0.5f);
		skeleton.getRootBone().setScale(0.67f);
		// The skin name comes from getLanguage, so intro3.json needs a skin for each language name
		// the asset manager can return.
		skeleton.setSkin(assetManager.getLanguage());

		AnimationStateData animationStateData = new AnimationStateData(skeletonData);
		animState = new AnimationState(animationStateData);
		animState.addListener(new AnimationState.AnimationStateListener() {

			@Override
			public void interrupt(AnimationState.TrackEntry entry) {
			}

			@Override
			public void event(AnimationState.TrackEntry entry, Event event) {
				// An event reaches a sound only if its data and name are present and the name
				// equals one of the three constants; every other event is ignored.
				if (event != null && event.getData() != null && event.getData().getName() != null) {
					if (event.getData().getName().equals(event_graph_appear)) {
						game.soundManager.playSound(graphAppearSound, false);
					} else if (event.getData().getName().equals(event_cake_graph)) {
						game.soundManager.playSound(cakeGraphSound, false);
					} else if (event.getData().getName().equals(event_bar_graph)) {
						game.soundManager.playSound(barGraphSound, false);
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

		// render polls this track-0 entry, and because looping is off its isComplete flag ends the
		// screen.
		animState.setAnimation(0, "animation", false);

		setScreenManager(new ScreenManager());
	}

	@Override
	public void hide() {
		super.hide();

		assetManager.unloadAsset("spine/intro3.atlas");
	}

	@Override
	public void render(float delta) {

		// The steps must run in this order: time and events advance first, then bones are posed,
		// then world transforms are computed for drawing.
		animState.update(delta);
		animState.apply(skeleton);
		skeleton.updateWorldTransform();

		super.render(delta);

		renderManager.setGameCamera();
		renderManager.setColor(Color.WHITE);
		renderManager.beginPolygonBatch();
		renderManager.drawPolySkeleton(skeleton);
		renderManager.endPolybatch();

		// The completion test follows the draw, so the last frame of the animation is rendered
		// before the switch.
		if (animState.getCurrent(0).isComplete()) {
			game.setScreen(new Intro4AnimationScreen(game));
		}
	}

}
