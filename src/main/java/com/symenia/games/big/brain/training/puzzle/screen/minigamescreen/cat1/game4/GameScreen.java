/*
 * Runs a horse-race round in which the player taps the track of the fastest horse. buildStage
 * reads the level's difficulty from the JSON game parameters and builds, for each horse, a track,
 * a running sprite, a fail sprite and a tap rectangle, kept in parallel arrays by horse index.
 * GameScreenManager supplies each round's speeds through initTutorial or initRound, and taps go to
 * its selectedHorse, which calls back endRound. While the manager's state is 0, update moves and
 * wraps the horses and spawns pooled smoke puffs; render picks normal or fail sprites from the
 * state and the round result.
 */
package com.symenia.games.big.brain.training.puzzle.screen.minigamescreen.cat1.game4;

import aurelienribon.tweenengine.Timeline;
import aurelienribon.tweenengine.Tween;

import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.Pool;
import com.symenia.games.big.brain.training.puzzle.BrainTrainingGame;
import com.symenia.games.big.brain.training.puzzle.assetmanager.AssetManager;
import com.symenia.games.big.brain.training.puzzle.screen.minigamescreen.MinigameScreen;
import com.symenia.games.big.brain.training.puzzle.screen.minigamescreen.MinigameScreenManager;
import com.symenia.games.big.brain.training.puzzle.screen.minigamescreen.cat1.game4.go.levelfile.DifficultyGO;
import com.symenia.games.big.brain.training.puzzle.screen.minigamescreen.cat1.game4.go.levelfile.LevelFileGO;

import net.dermetfan.gdx.graphics.g2d.AnimatedSprite;
import com.symenia.games.big.brain.training.puzzle.tween.SpriteTweenAccessor;

public class GameScreen extends MinigameScreen {
	/**
	 * Each horse's next smoke puff comes after a uniform random delay in this range, in seconds.
	 */
	private static final float smoke_min_interval = 0.1f;
	private static final float smoke_max_interval = 0.2f;
	
	Array<Sprite> tracks;
	Array<AnimatedSprite> horses;
	Array<AnimatedSprite> failedHorses;
	Animation<TextureRegion> smoke1Animation;
	Animation<TextureRegion> smoke2Animation;
	Array<AnimatedSprite> smokes;
	/**
	 * Per-horse countdown in seconds until that horse's next smoke puff; index i belongs to horse
	 * i, like tracks, horses, failedHorses and recTracks.
	 */
	Array<Float> smokeIntervals;
	/**
	 * Tap areas, one per track, covering the full width and one equal slot of mainRect's height.
	 */
	Array<Rectangle> recTracks;
	LevelFileGO levelFileGO;
	DifficultyGO diff;
	Rectangle mainRect;
	/**
	 * Speeds in units per second set each round by the manager; null until the first round, which
	 * update checks before moving horses.
	 */
	Array<Float> horseSpeeds;
	/**
	 * Index of the fastest horse for the ended round, or -1 while a round is running.
	 */
	int validHorse;
	Sprite validHorseSprite;
	boolean roundPassed;
	/**
	 * Index of the last tapped track, reset to -1 at each round start.
	 */
	int selectedHorse;
	Label tutorialDescriptionLabel;
	boolean isTutorial;
	Sound horseGallopSound;
	Sound raceBeginSound;
	
	public GameScreen(BrainTrainingGame game, int trainingId) {
		super(game, 1, 4, trainingId);
		// The manager is built after super so it can read the fields the base constructor sets,
		// such as level, maxRounds, time and gameParams.
		setScreenManager(new GameScreenManager(this, category, minigame, hasTimer, this.level, maxRounds, time, gameParams));
	}

	@Override
	public void buildStage() {
		super.buildStage();
		// Parses the same JSON as the manager; level is 1-based, so level 1 uses the first
		// difficulty entry and a level past the array's end throws.
		levelFileGO = new Json().fromJson(LevelFileGO.class, gameParams);
		diff = levelFileGO.getDifficulties().get(level - 1);
		horseGallopSound = game.assetManager.getAsset("sfx/horse_gallop" + AssetManager.getMusicExtension(), Sound.class);
		raceBeginSound = game.assetManager.getAsset("sfx/race_begin" + AssetManager.getMusicExtension(), Sound.class);
		// The race area starts 50 units up and ends 50 units below the bar, so its height is
		// bar.getY() - 100.
		mainRect = new Rectangle(0, 50, hudWidth, bar.getY() - 100);
		tracks = new Array<Sprite>();
		horses = new Array<AnimatedSprite>();
		failedHorses = new Array<AnimatedSprite>();
		smokes = new Array<AnimatedSprite>();
		smokeIntervals = new Array<Float>();
		recTracks = new Array<Rectangle>();
		validHorseSprite = new Sprite(gameSkin.getRegion("horse_check"));
		Array<TextureRegion> smoke1Frames = new Array<TextureRegion>();
		smoke1Frames.add(gameSkin.getRegion("smoke1_1"));
		smoke1Frames.add(gameSkin.getRegion("smoke1_2"));
		smoke1Frames.add(gameSkin.getRegion("smoke1_3"));
		smoke1Frames.add(gameSkin.getRegion("smoke1_4"));
		Array<TextureRegion> smoke2Frames = new Array<TextureRegion>();
		smoke2Frames.add(gameSkin.getRegion("smoke2_1"));
		smoke2Frames.add(gameSkin.getRegion("smoke2_2"));
		smoke2Frames.add(gameSkin.getRegion("smoke2_3"));
		smoke2Frames.add(gameSkin.getRegion("smoke2_4"));
		// These use the default play mode, which does not loop, so each puff ends after 4 frames
		// of 0.3 s (1.2 s) and update can then free it.
		smoke1Animation = new Animation<TextureRegion>(0.3f, smoke1Frames);
		smoke2Animation = new Animation<TextureRegion>(0.3f, smoke2Frames);
		Array<TextureRegion> trackRegions = new Array<TextureRegion>();
		trackRegions.add(gameSkin.getRegion("track_1"));
		trackRegions.add(gameSkin.getRegion("track_2"));
		trackRegions.add(gameSkin.getRegion("track_3"));
		trackRegions.add(gameSkin.getRegion("track_4"));
		
		tutorialDescriptionLabel = new Label(minigameBundle.get("tutorial"), guiSkin.get("font-32-bold", Label.LabelStyle.class));
		renderManager.addStageActor(tutorialDescriptionLabel);
		// Starts fully transparent; only the tutorial fades it in and out.
		tutorialDescriptionLabel.getColor().a = 0;
		
		// Tracks are stacked top to bottom, horse 0 highest: with 4 horses and a 400-unit height,
		// i=0 sits at y=50+100*3=350 and i=3 at y=50. Track images are picked at random, so
		// repeats are possible.
		for (int i = 0; i < diff.getHorses(); i++) {
			TextureRegion reg = trackRegions.random();
			Sprite track = new Sprite(reg);
			track.setBounds(0, mainRect.y + (mainRect.height / diff.getHorses()) * (diff.getHorses() - i - 1), reg.getRegionWidth(), reg.getRegionHeight());
			tracks.add(track);
			Rectangle rec = new Rectangle(track.getX(), track.getY(), hudWidth, mainRect.height / diff.getHorses());
			recTracks.add(rec);
			Array<TextureRegion> frames = new Array<TextureRegion>();
			// Horse regions are looked up by horse number, so the skin needs horseN_1 to horseN_4
			// and horseN_fail_1 to horseN_fail_4 for every N up to the horse count.
			frames.add(gameSkin.getRegion("horse" + (i + 1) + "_1"));
			frames.add(gameSkin.getRegion("horse" + (i + 1) + "_2"));
			frames.add(gameSkin.getRegion("horse" + (i + 1) + "_3"));
			frames.add(gameSkin.getRegion("horse" + (i + 1) + "_4"));
			// This frame duration is replaced each round by initRound from the horse's speed.
			Animation<TextureRegion> anim = new Animation<TextureRegion>(0.1f, frames, Animation.PlayMode.LOOP);
			AnimatedSprite horse = new AnimatedSprite(anim);
			// The horse stands on the top edge of its track sprite.
			horse.setPosition(0, track.getY() + track.getHeight());
			// Auto update is off so the animation advances only through update(delta), which runs
			// it just in state 0; in any other state the horses freeze.
			horse.setAutoUpdate(false);
			horses.add(horse);
			smokeIntervals.add(0f);
			
			Array<TextureRegion> failFrames = new Array<TextureRegion>();
			failFrames.add(gameSkin.getRegion("horse" + (i + 1) + "_fail_1"));
			failFrames.add(gameSkin.getRegion("horse" + (i + 1) + "_fail_2"));
			failFrames.add(gameSkin.getRegion("horse" + (i + 1) + "_fail_3"));
			failFrames.add(gameSkin.getRegion("horse" + (i + 1) + "_fail_4"));
			Animation<TextureRegion> failAnim = new Animation<TextureRegion>(0.1f, failFrames, Animation.PlayMode.LOOP);
			AnimatedSprite failedHorse = new AnimatedSprite(failAnim);
			// The fail sprite shares the horse's position and is kept aligned each frame, so
			// render can swap one for the other.
			failedHorse.setPosition(horse.getX(), horse.getY());
			failedHorse.setAutoUpdate(false);
			failedHorses.add(failedHorse);
			
			roundEffectSprites.add(track);
			roundEffectSprites.add(horse);
			roundEffectSprites.add(failedHorse);
			roundEffectSprites.add(validHorseSprite);
		}
	}

	public void initTutorial(Array<Float> horseSpeeds) {
		isTutorial = true;
		initRound(horseSpeeds);
		tutorialDescriptionLabel.setPosition(hudWidth * 0.5f - tutorialDescriptionLabel.getWidth() * 0.5f, hudHeight * 0.5f - tutorialDescriptionLabel.getHeight() * 0.5f);
		// The label fades in at 1 s, holds for 1.5 s, fades out and is hidden at 3 s, which
		// matches the manager's 3-second tutorial state.
		tutorialDescriptionLabel.addAction(Actions.sequence(Actions.delay(1f), Actions.alpha(1f, 0.25f), Actions.delay(1.5f), Actions.alpha(0f, 0.25f), Actions.visible(false)));
		for (AnimatedSprite s : horses) {
			// Running tweens are killed first so they cannot overwrite the zero alpha; the horses
			// then fade in from 2.5 s and reach full alpha at 3 s.
			game.tweenManager.killTarget(s);
			s.setAlpha(0);
			Timeline.createSequence().beginSequence().delay(2.5f).push(Tween.to(s, SpriteTweenAccessor.TYPE_ALPHA, 0.5f).target(1f)).end().start(game.tweenManager);
		}
	}
		
	public void initRound(Array<Float> horseSpeeds) {
		// In the tutorial, the race and gallop sounds are delayed by tutorial_time so they start
		// when play begins; the flag is cleared here, so only the first call after initTutorial
		// takes this path.
		if (!isTutorial) {
			game.soundManager.playSound(raceBeginSound);
			startGallopSound();
		} else {
			genericActor.addAction(Actions.sequence(Actions.delay(GameScreenManager.tutorial_time), Actions.run(
					new Runnable() {
						@Override
						public void run() {
							game.soundManager.playSound(raceBeginSound);
							startGallopSound();
						}
					}
					)));
			isTutorial = false;
		}
		validHorseSprite.setAlpha(1f);
		roundPassed = false;
		selectedHorse = -1;
		validHorse = -1;
		this.horseSpeeds = horseSpeeds;
		// Smokes from the last round go back to the pool; the array is cleared as well, since
		// freeing them does not remove them from it.
		smokesPool.freeAll(smokes);
		smokes.clear();
		for (int i = 0; i < horses.size; i++) {
			AnimatedSprite horse = horses.get(i);
			horse.setAlpha(1f);
			float speed = horseSpeeds.get(i);
			// Each horse starts at a random x from just off the left edge (minus its width) up to
			// the screen width.
			horse.setX(MathUtils.random(-horse.getWidth(), screenWidth));
			// Faster horses animate faster: a speed of 200 gives 40/200 = 0.2 s per frame.
			horse.getAnimation().setFrameDuration(40f / speed);
			smokeIntervals.set(i, MathUtils.random(smoke_min_interval, smoke_max_interval));
		}
		for (AnimatedSprite failedHorse : failedHorses) {
			failedHorse.setAlpha(1f);
		}
	}
	
	public void endRound(int validHorse, boolean roundPassed) {
		stopGallopSound();
		this.validHorse = validHorse;
		this.roundPassed = roundPassed;
		// The smoke puffs alive at the end of the round join the round effect sprites.
		for (AnimatedSprite s : smokes) {
			roundEffectSprites.add(s);
		}
		// Centers the check sprite horizontally over the winning horse and sets it on the horse's
		// top edge.
		float x = horses.get(validHorse).getX() + horses.get(validHorse).getWidth() * 0.5f - validHorseSprite.getWidth() * 0.5f;
		float y = horses.get(validHorse).getY() + horses.get(validHorse).getHeight();
		validHorseSprite.setPosition(x, y);
		
		for (int i = 0; i < horses.size; i++) {
			// Every losing horse is dimmed to 25% alpha; its tweens are killed first so a running
			// fade cannot undo it.
			if (validHorse != i) {
				game.tweenManager.killTarget(horses.get(i));
				game.tweenManager.killTarget(failedHorses.get(i));
				horses.get(i).setAlpha(0.25f);
				failedHorses.get(i).setAlpha(0.25f);
			}
		}
	}
	
	@Override
	public void update(float delta) {
		super.update(delta);
		switch (screenManager.getState()) {
		case 0:
			for (int i = 0; i < horses.size; i++) {
				AnimatedSprite horse = horses.get(i);
				AnimatedSprite failedHorse = failedHorses.get(i);
				horse.update(delta);
				failedHorse.update(delta);
				if (horseSpeeds != null) {
					float speed = horseSpeeds.get(i);
					// Moves the horse by speed * delta; once its left edge passes hudWidth it
					// restarts a full width off the left edge, so the race loops until a tap or
					// time out.
					horse.setX(horse.getX() + speed * delta);
					if (horse.getX() > hudWidth) {
						horse.setX(-horse.getWidth());
					}
					failedHorse.setX(horse.getX());
				}
				if (smokeIntervals != null) {
					smokeIntervals.set(i, smokeIntervals.get(i) - delta);
					// Puffs spawn only while the state is also state_playing; the countdown still
					// runs and stays at or below zero until then.
					if (smokeIntervals.get(i) <= 0 && screenManager.getState() == MinigameScreenManager.state_playing) {
						smokeIntervals.set(i, MathUtils.random(smoke_min_interval, smoke_max_interval));
						// Pooled sprites keep the time and color of their last use, so both are
						// reset before use; the puff starts at the horse's left edge with up to 10
						// units of vertical jitter.
						AnimatedSprite smoke = smokesPool.obtain();
						smoke.setTime(0f);
						smoke.setColor(1f, 1f, 1f, 1f);
						smoke.setPosition(horse.getX(), horse.getY() + MathUtils.random(-10, 10));
						smoke.setAutoUpdate(false);
						smokes.add(smoke);
					}
				}
			}
			// The loop runs backwards so removing a finished puff does not skip the next one;
			// removeValue compares by identity.
			for (int i = smokes.size - 1; i >= 0; i--) {
				AnimatedSprite smoke = smokes.get(i);
				smoke.update(delta);
				if (smoke.isAnimationFinished()) {
					smokesPool.free(smoke);
					smokes.removeValue(smoke, true);
				}
			}
			break;
		}
	}
	
	@Override
	public void render(float delta) {
		clearScreen();
		renderManager.beginBatch();
		for (Sprite track : tracks) {
			renderManager.drawSprite(track);
		}
		// During the tutorial state no horses are drawn, only tracks and smoke.
		if (screenManager.getState() != GameScreenManager.state_tutorial) {
			// Normal horses show while playing, paused, or after a passed round, with the check
			// sprite over the winner in that last case.
			if (screenManager.getState() == MinigameScreenManager.state_playing || screenManager.getState() == MinigameScreenManager.state_pause || roundPassed) {
				for (AnimatedSprite horse : horses) {
					renderManager.drawSprite(horse);
				}
				if (roundPassed) {
					renderManager.drawSprite(validHorseSprite);
				}
			} else {
				// Round lost: only the winning horse keeps its normal look
				for (int i = 0; i < horses.size; i++) {
					if (validHorse == i) {
						renderManager.drawSprite(horses.get(i));
					} else {
						renderManager.drawSprite(failedHorses.get(i));
					}
				}
				renderManager.drawSprite(validHorseSprite);
			}
		}
		// Smoke is drawn after the horses, so puffs appear over them.
		for (AnimatedSprite smoke : smokes) {
			renderManager.drawSprite(smoke);
		}
		renderManager.endBatch();
		// The base render runs after the batch is closed, so what it draws lies above this scene.
		super.render(delta);
	}
	
	@Override
	public void show() {
		super.show();
		multiplexer.addProcessor(new InputProcessor() {
			@Override
			public boolean touchUp(int screenX, int screenY, int pointer, int button) {
				return false;
			}
			@Override
			public boolean touchDragged(int screenX, int screenY, int pointer) {
				return false;
			}
			@Override
			public boolean touchDown(int screenX, int screenY, int pointer, int button) {
				// Screen coordinates are turned into game coordinates before the hit test against
				// the track rectangles.
				Vector2 pos = renderManager.screenToGameCoords(screenX, screenY);
				if (recTracks != null) {
					for (int i = 0; i < recTracks.size; i++) {
						Rectangle recTrack = recTracks.get(i);
						// The first track that contains the point wins, and the manager ignores
						// the tap unless its state is playing.
						if (recTrack.contains(pos)) {
							selectedHorse = i;
							((GameScreenManager)screenManager).selectedHorse(i);
							break;
						}
					}
				}
				// Returns false so the touch still reaches the other processors in the
				// multiplexer.
				return false;
			}
			@Override
			public boolean scrolled(float amountX, float amountY) {
				return false;
			}
			@Override
			public boolean mouseMoved(int screenX, int screenY) {
				return false;
			}
			@Override
			public boolean keyUp(int keycode) {
				return false;
			}
			@Override
			public boolean keyTyped(char character) {
				return false;
			}
			@Override
			public boolean keyDown(int keycode) {
				return false;
			}
		});
	}
	
	public void startGallopSound() {
		game.soundManager.playSound(horseGallopSound, true);
	}
	
	public void stopGallopSound() {
		game.soundManager.stopSound(horseGallopSound);
	}
	
	@Override
	public void backButtonPressed() {
		int prevState = screenManager.getState();
		super.backButtonPressed();
		// The back key pauses a running race and resumes a paused one, so the gallop follows the
		// state before the base class handled the key (it sets 0 only once the popup is hidden).
		if (prevState == 0) {
			stopGallopSound();
		} else if (prevState == MinigameScreenManager.state_pause) {
			startGallopSound();
		}
	}
	
	@Override
	protected void pauseButtonPressed() {
		// The base class has already set the pause state when a running race is paused.
		if (screenManager.getState() == MinigameScreenManager.state_pause) {
			stopGallopSound();
		}
	}
	
	@Override
	protected void resumeButtonPressed() {
		// Restarts the gallop whenever resume is pressed.
		startGallopSound();
	}
	
	/**
	 * Sprites are created on demand when the pool is empty, which in this screen happens after
	 * buildStage has set both animations; each sprite keeps its randomly chosen animation for
	 * every reuse.
	 */
	Pool<AnimatedSprite> smokesPool = new Pool<AnimatedSprite>() {
		@Override
		protected AnimatedSprite newObject() {
			AnimatedSprite smoke = new AnimatedSprite(MathUtils.randomBoolean() ? smoke1Animation : smoke2Animation);
			smoke.setTime(0f);
			// The two smoke animations may have frames of different sizes, so each frame uses its
			// own region size, centered on the sprite.
			smoke.setUseFrameRegionSize(true);
			smoke.setCenterFrames(true);
			smoke.getColor().set(smoke.getColor().r, smoke.getColor().g, smoke.getColor().b, 1f);
			return smoke;
		}
	};
}
