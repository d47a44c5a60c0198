/*
 * Plays the final intro animation and then waits for a tap on an animated play button before
 * opening DailyTrainingScreen. The constructor merges the language skin and the normal "button"
 * skin into customSkin and keeps the "button_presset" bounding box for hit tests. Once track 0 is
 * complete, the touch handlers use buttonPressed and buttonOver to follow a press. They swap
 * customSkin between the normal and pressed button attachments. Only a release while still over
 * the button leaves the screen. hide unloads the atlas and the intro sound effects.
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
import com.esotericsoftware.spine.Skin;
import com.esotericsoftware.spine.attachments.BoundingBoxAttachment;
import com.symenia.games.big.brain.training.puzzle.BrainTrainingGame;
import com.symenia.games.big.brain.training.puzzle.assetmanager.AssetManager;
import com.symenia.games.big.brain.training.puzzle.screen.dailytrainingscreen.DailyTrainingScreen;
import com.symenia.games.big.brain.training.puzzle.screenmanager.ScreenManager;

public class Intro4AnimationScreen extends Screen {

	private final static String event_light = "light";
	private final static String event_bounce = "bounce";
	private final static String event_button = "button";
	private final static String event_click = "click";
	private final static String event_swoosh = "swoosh";
	/**
	 * Event names and sound files don't match one-to-one: "click" plays intro_lights_on and
	 * "light" plays intro_enjoy.
	 */
	private Sound clickSound = assetManager.getAsset("sfx/intro_lights_on" + AssetManager.getMusicExtension(), Sound.class);
	private Sound lightSound = assetManager.getAsset("sfx/intro_enjoy" + AssetManager.getMusicExtension(), Sound.class);
	private Sound swooshSound = assetManager.getAsset("sfx/intro_swoosh" + AssetManager.getMusicExtension(), Sound.class);
	private Sound buttonSound = assetManager.getAsset("sfx/intro_play_button_appear" + AssetManager.getMusicExtension(), Sound.class);
	private Sound bounceSound = assetManager.getAsset("sfx/intro_circle_in" + AssetManager.getMusicExtension(), Sound.class);

	private Skeleton skeleton;
	private Skin customSkin;
	private Skin languageSkin;
	private Skin buttonSkin;
	private Skin buttonPressedSkin;
	/**
	 * Never assigned, so it stays null; passing it to setSkin clears the current skin before
	 * customSkin is applied again.
	 */
	private Skin nullSkin;
	private BoundingBoxAttachment boundingBox;
	private AnimationState animState;

	/**
	 * True while a press that began on the button is still over it; touchDragged updates it and
	 * touchUp reads it.
	 */
	private boolean buttonOver;
	/**
	 * Set only by a touchDown that lands on the button after the animation ends; it blocks further
	 * touchDown handling until touchUp clears it.
	 */
	private boolean buttonPressed;

	public Intro4AnimationScreen(BrainTrainingGame game) {
		super(game);

		TextureAtlas atlas = assetManager.getAsset("spine/intro4.atlas", TextureAtlas.class);
		SkeletonData skeletonData = new SkeletonJson(atlas).readSkeletonData(Gdx.files.internal("spine/intro4.json"));
		skeleton = new Skeleton(skeletonData);
		skeleton.setPosition(screenWidth * 0.5f, screenHeight * 0.5f);
		skeleton.getRootBone().setScale(0.67f);

		// A working skin that is cleared and refilled on every button-state change: language
		// attachments first, then either the normal or the pressed button set.
		customSkin = new Skin("");
		languageSkin = skeletonData.findSkin(assetManager.getLanguage());
		buttonSkin = skeletonData.findSkin("button");
		buttonPressedSkin = skeletonData.findSkin("button_presset");

		customSkin.clear();
		customSkin.addAttachments(languageSkin);
		customSkin.addAttachments(buttonSkin);

		skeleton.setSkin(customSkin);

		// The bounding box is looked up through the skin just set, so it must be in customSkin or
		// the default skin; touchesButton uses it without a null check.
		boundingBox = (BoundingBoxAttachment)skeleton.getAttachment("button_presset", "button_presset");

		AnimationStateData animationStateData = new AnimationStateData(skeletonData);
		animState = new AnimationState(animationStateData);
		animState.addListener(new AnimationState.AnimationStateListener() {

			@Override
			public void interrupt(AnimationState.TrackEntry entry) {
			}

			@Override
			public void event(AnimationState.TrackEntry entry, Event event) {
				if (event != null && event.getData() != null && event.getData().getName() != null) {
					if (event.getData().getName().equals(event_click)) {
						game.soundManager.playSound(clickSound, false);
					} else if (event.getData().getName().equals(event_light)) {
						game.soundManager.playSound(lightSound);
					} else if (event.getData().getName().equals(event_swoosh)) {
						game.soundManager.playSound(swooshSound);
					} else if (event.getData().getName().equals(event_button)) {
						game.soundManager.playSound(buttonSound);
					} else if (event.getData().getName().equals(event_bounce)) {
						game.soundManager.playSound(bounceSound);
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

		// Unlike the other intro screens, render never leaves when this track completes;
		// completion only unlocks the touch handlers.
		animState.setAnimation(0, "animation", false);

		setScreenManager(new ScreenManager());
	}

	@Override
	public void hide() {
		super.hide();

		// This screen leads out of the intro, so it also releases sounds loaded by
		// Intro2AnimationScreen and Intro3AnimationScreen, such as intro_swoosh, intro_check and
		// the graph sounds.
		assetManager.unloadAsset("spine/intro4.atlas");
		assetManager.unloadAsset("sfx/intro_bar_graph" + AssetManager.getMusicExtension());
		assetManager.unloadAsset("sfx/intro_board_draw" + AssetManager.getMusicExtension());
		assetManager.unloadAsset("sfx/intro_cake_graph" + AssetManager.getMusicExtension());
		assetManager.unloadAsset("sfx/intro_check" + AssetManager.getMusicExtension());
		assetManager.unloadAsset("sfx/intro_enjoy" + AssetManager.getMusicExtension());
		assetManager.unloadAsset("sfx/intro_graph_appear" + AssetManager.getMusicExtension());
		assetManager.unloadAsset("sfx/intro_play_button_appear" + AssetManager.getMusicExtension());
		assetManager.unloadAsset("sfx/intro_pop" + AssetManager.getMusicExtension());
		assetManager.unloadAsset("sfx/intro_swoosh" + AssetManager.getMusicExtension());
		assetManager.unloadAsset("sfx/intro_circle_in" + AssetManager.getMusicExtension());
		assetManager.unloadAsset("sfx/intro_circle_out" + AssetManager.getMusicExtension());
		assetManager.unloadAsset("sfx/intro_lights_on" + AssetManager.getMusicExtension());
	}

	@Override
	public void render(float delta) {
		animState.update(delta);
		animState.apply(skeleton);
		skeleton.updateWorldTransform();

		super.render(delta);

		renderManager.setGameCamera();
		renderManager.setColor(Color.WHITE);
		renderManager.beginPolygonBatch();
		renderManager.drawPolySkeleton(skeleton);
		renderManager.endPolybatch();
	}

	// Tests the point against the box spanned by the bounding box's fourth and second vertices, scaled and offset by the skeleton.
	private boolean touchesButton(float x, float y) {

		float boundx = skeleton.getX();
		float boundy = skeleton.getY();

		// Only the root bone scale and the skeleton position map the attachment's vertices to
		// screen space. For example, with the skeleton at (400, 240) and scale 0.67, a second
		// vertex of (100, 50) becomes (467, 273.5) and a fourth of (-100, -50) becomes (333,
		// 206.5), so a touch at (400, 240) hits.
		float v0x = boundingBox.getVertices()[0] * skeleton.getRootBone().getScaleX();
		float v0y = boundingBox.getVertices()[1] * skeleton.getRootBone().getScaleY();
		float v1x = boundingBox.getVertices()[2] * skeleton.getRootBone().getScaleX() + boundx;
		float v1y = boundingBox.getVertices()[3] * skeleton.getRootBone().getScaleY() + boundy;
		float v2x = boundingBox.getVertices()[4] * skeleton.getRootBone().getScaleX();
		float v2y = boundingBox.getVertices()[5] * skeleton.getRootBone().getScaleY();
		float v3x = boundingBox.getVertices()[6] * skeleton.getRootBone().getScaleX() + boundx;
		float v3y = boundingBox.getVertices()[7] * skeleton.getRootBone().getScaleY() + boundy;
		return x >= v3x && y >= v3y && x <= v1x && y <= v1y;
	}

	@Override
	protected void touchDown(float x, float y, int pointer, int button) {
		// A touch before the animation completes, a second touch during a press, or a touch
		// outside the box changes nothing.
		if (animState.getCurrent(0).isComplete() && !buttonPressed && touchesButton(x, y)) {
			buttonPressed = true;
			buttonOver = true;

			customSkin.clear();
			customSkin.addAttachments(languageSkin);
			customSkin.addAttachments(buttonPressedSkin);
			// Clearing to no skin, applying the rebuilt customSkin and resetting slots to the
			// setup pose makes each slot pick up the pressed attachment from the new skin.
			skeleton.setSkin(nullSkin);
			skeleton.setSkin(customSkin);
			skeleton.setSlotsToSetupPose();
		}
	}

	@Override
	protected void touchUp(float x, float y, int pointer, int button) {
		// The pointer is not checked, so any release after the animation ends resets both flags
		// and restores the normal button skin, even when no press started.
		if (animState.getCurrent(0).isComplete()) {
			// Navigation needs both flags: a press that is dragged off the button and released
			// there leaves buttonOver false and stays on this screen.
			if (buttonPressed && buttonOver) {
				game.setScreen(new DailyTrainingScreen(game, false, false, false));
			}
			buttonPressed = false;
			buttonOver = false;

			customSkin.clear();
			customSkin.addAttachments(languageSkin);
			customSkin.addAttachments(buttonSkin);
			skeleton.setSkin(nullSkin);
			skeleton.setSkin(customSkin);
			skeleton.setSlotsToSetupPose();
		}
	}

	@Override
	protected void touchDragged(float x, float y, int pointer) {
		if (animState.getCurrent(0).isComplete()) {
			if (buttonPressed) {
				// Dragging back over the button shows the pressed image again and re-arms the
				// release. For example, press inside, drag out, drag back in, then release, and
				// DailyTrainingScreen opens.
				if (touchesButton(x, y)) {
					buttonOver = true;

					customSkin.clear();
					customSkin.addAttachments(languageSkin);
					customSkin.addAttachments(buttonPressedSkin);
					skeleton.setSkin(nullSkin);
					skeleton.setSkin(customSkin);
					skeleton.setSlotsToSetupPose();
				} else {
					// Leaving the box keeps buttonPressed set, so the press can resume if the
					// finger returns before release.
					buttonOver = false;

					customSkin.clear();
					customSkin.addAttachments(languageSkin);
					customSkin.addAttachments(buttonSkin);
					skeleton.setSkin(nullSkin);
					skeleton.setSkin(customSkin);
					skeleton.setSlotsToSetupPose();
				}
			}
		}
	}

}
