/*
 * Runs the shared frame of every minigame. It loads the common Spine animations, sounds, skins and
 * text bundles, works out the level to play and reads that level's difficulty from a JSON params
 * file. It also builds the top bar and the pause popup. Subclasses report round starts, results
 * and the final round list through the public methods. update and render advance and draw the
 * button feedback and round-result animations. switchScreen turns the results into points, level
 * progress, saved records and analytics, then opens PostMinigameScreen. The screen shares its play
 * state with MinigameScreenManager through that manager's state field, so setScreenManager must
 * run before update or any pause handler reads it.
 */
package com.symenia.games.big.brain.training.puzzle.screen.minigamescreen;

import aurelienribon.tweenengine.Tween;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.AlphaAction;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.I18NBundle;
import com.badlogic.gdx.utils.JsonReader;
import com.badlogic.gdx.utils.JsonValue;
import com.esotericsoftware.spine.AnimationState;
import com.esotericsoftware.spine.AnimationStateData;
import com.esotericsoftware.spine.Skeleton;
import com.esotericsoftware.spine.SkeletonData;
import com.esotericsoftware.spine.SkeletonJson;
import com.symenia.games.big.brain.training.puzzle.BrainTrainingGame;
import com.symenia.games.big.brain.training.puzzle.assetmanager.AssetManager;
import com.symenia.games.big.brain.training.puzzle.gameparams.LevelParamsGO;
import com.symenia.games.big.brain.training.puzzle.guiskin.GUISkin;
import com.symenia.games.big.brain.training.puzzle.popup.BrainTrainingPopup;
import com.symenia.games.big.brain.training.puzzle.popup.PausePopup;
import com.symenia.games.big.brain.training.puzzle.savedatamanager.dailytraining.go.TrainingGameSaveGO;
import com.symenia.games.big.brain.training.puzzle.savedatamanager.dailytraining.go.TrainingSaveGO;
import com.symenia.games.big.brain.training.puzzle.savedatamanager.go.MinigameSaveData;
import com.symenia.games.big.brain.training.puzzle.savedatamanager.minigame.go.MinigameSaveGO;
import com.symenia.games.big.brain.training.puzzle.screen.Screen;
import com.symenia.games.big.brain.training.puzzle.screen.dailytrainingstatescreen.DailyTrainingStateScreen;
import com.symenia.games.big.brain.training.puzzle.screen.gamedescriptionscreen.GameDescriptionScreen;
import com.symenia.games.big.brain.training.puzzle.screen.getreadyscreen.GetReadyScreen;
import com.symenia.games.big.brain.training.puzzle.screen.minigamescreen.scene2d.MinigameBarTable;
import com.symenia.games.big.brain.training.puzzle.screenmanager.ScreenManager;

import java.util.HashMap;
import java.util.Map;
import com.symenia.games.big.brain.training.puzzle.tween.SpriteTweenAccessor;

public class MinigameScreen extends Screen {
	private static final float round_result_min_scale = 0.75f;
	
	protected Skin gameSkin;
	protected I18NBundle minigameBundle;
	protected I18NBundle minigamesBundle;
	protected I18NBundle minigameScreenBundle;
	protected I18NBundle popupsBundle;
	
	protected GUISkin guiSkin;
	
	protected Sound objectSelectSound;
	protected Sound okAnswerSound;
	protected Sound wrongAnswerSound;
	protected Sound okAnswerAftermathSound;
	protected Sound wrongAnswerAftermathSound;
	protected Sound swooshSound;
	
	protected Skeleton roundPassedSkeleton;
	protected Skeleton roundFailedSkeleton;
	protected Skeleton buttonLargeOkSkeleton;
	protected Skeleton buttonLargeErrorSkeleton;
	protected Skeleton buttonMediumOkSkeleton;
	protected Skeleton buttonMediumErrorSkeleton;
	protected Skeleton buttonSmallOkSkeleton;
	protected Skeleton buttonSmallErrorSkeleton;
	
	/**
	 * Each animation state drives the skeleton of the same name; all of them play track 0, which
	 * buildStage creates.
	 */
	AnimationState roundPassedAnimState;
	AnimationState roundFailedAnimState;
	AnimationState buttonLargeOkAnimState;
	AnimationState buttonLargeErrorAnimState;
	AnimationState buttonMediumOkAnimState;
	AnimationState buttonMediumErrorAnimState;
	AnimationState buttonSmallOkAnimState;
	AnimationState buttonSmallErrorAnimState;
	/**
	 * While a flag is true, update advances that button skeleton and render draws it. An init
	 * method sets the flag, and setCurrRound clears all six.
	 */
	private boolean runLargeOkButtonAnim;
	private boolean runLargeErrorButtonAnim;
	private boolean runMediumOkButtonAnim;
	private boolean runMediumErrorButtonAnim;
	private boolean runSmallOkButtonAnim;
	private boolean runSmallErrorButtonAnim;
	
	/**
	 * Actors and sprites listed here fade to full alpha when a round starts and to zero when a
	 * round ends, both over 0.75 seconds.
	 */
	public Array<Actor> roundEffectActors = new Array<Actor>();
	public Array<Sprite> roundEffectSprites = new Array<Sprite>();
	
	
	protected int maxRounds;
	
	public MinigameBarTable bar;
	protected PausePopup pausePopup;
	
	protected float time;
	protected int level;
	protected boolean hasTimer;
	
	protected Actor genericActor; //this is used to add different timed actions on the stage
	
	protected String gameParams;
	
	/**
	 * Set to 1 by addPassedRound and 0 by addFailedRound; during the round-result state it picks
	 * which skeleton is updated and drawn. It starts at the int default 0, so before any result
	 * the failed skeleton is the one chosen.
	 */
	protected int lastRoundResult;
	
	private Vector2 hudCenter;
	
	/**
	 * A negative trainingId means a standalone play; zero or more ties the session to today's
	 * daily training with that id.
	 */
	protected int category, minigame, trainingId;

	protected Color bgColor;
	private Color catColor;
	
	protected Image roundOkImage;
	protected Image roundCancelImage;
	
	/**
	 * Both ids are sent with the analytics events so a begin event can be matched with its end
	 * event.
	 */
	protected long minigameSessionId;
	protected long trainingSessionId;

	/**
	 * The same manager object as the one passed to setScreenManager, cast so the minigame state
	 * constants can be read and written.
	 */
	protected MinigameScreenManager screenManager;
	
	/**
	 * buildStage runs inside the constructor, so the category, minigame and training id must be
	 * stored before it.
	 */
	public MinigameScreen(BrainTrainingGame game, int category, int minigame, int trainingId) {
		super(game);
		
		this.category = category;
		this.minigame = minigame;
		this.trainingId = trainingId;
		
		buildStage();
	}

	/**
	 * Loads every asset the screen needs and resolves the level, the params and the UI. Each Spine
	 * effect follows the same steps: atlas, JSON reader, skeleton data, skeleton, then an
	 * AnimationState. The bundled file paths are built from category and minigame numbers, so
	 * those assets must already be loaded under those names.
	 */
	protected void buildStage() {
		TextureAtlas roundPassedAtlas = game.assetManager.getAsset("spine/round_passed.atlas", TextureAtlas.class);
		TextureAtlas roundFailedAtlas = game.assetManager.getAsset("spine/round_failed.atlas", TextureAtlas.class);
		
		SkeletonJson roundPassedJson = new SkeletonJson(roundPassedAtlas);
		SkeletonJson roundFailedJson = new SkeletonJson(roundFailedAtlas);
		
		SkeletonData roundPassedSkeletonData = roundPassedJson.readSkeletonData(Gdx.files.internal("spine/round_passed.json"));
		SkeletonData roundFailedSkeletonData = roundFailedJson.readSkeletonData(Gdx.files.internal("spine/round_failed.json"));
		
		roundPassedSkeleton = new Skeleton(roundPassedSkeletonData);
		roundFailedSkeleton = new Skeleton(roundFailedSkeletonData);
		
		// The round-result, small and medium button skeletons are scaled to two thirds; the large
		// button skeletons below keep their native scale.
		roundPassedSkeleton.getRootBone().setScale(.666f);
		roundFailedSkeleton.getRootBone().setScale(.666f);
		
		AnimationStateData roundPassedAnimationStateData = new AnimationStateData(roundPassedSkeletonData);
		AnimationStateData roundFailedAnimationStateData = new AnimationStateData(roundFailedSkeletonData);
		
		roundPassedAnimState = new AnimationState(roundPassedAnimationStateData);
		roundFailedAnimState = new AnimationState(roundFailedAnimationStateData);
		
		// Each state gets a non-looping "animation" on track 0 here, because later code rewinds
		// that track with getTracks().get(0) and needs it to exist.
		roundPassedAnimState.setAnimation(0, "animation", false);
		roundFailedAnimState.setAnimation(0, "animation", false);
		
		// Round-result animations are centred on the HUD, unlike button animations, which are
		// placed at the point passed to the init methods.
		roundPassedSkeleton.setPosition(hudWidth * 0.5f, hudHeight * 0.5f);
		roundFailedSkeleton.setPosition(hudWidth * 0.5f, hudHeight * 0.5f);
		
		objectSelectSound = game.assetManager.getAsset("sfx/object_select" + AssetManager.getMusicExtension(), Sound.class);
		okAnswerSound = game.assetManager.getAsset("sfx/ok_answer" + AssetManager.getMusicExtension(), Sound.class);
		wrongAnswerSound = game.assetManager.getAsset("sfx/wrong_answer" + AssetManager.getMusicExtension(), Sound.class);
		okAnswerAftermathSound = game.assetManager.getAsset("sfx/ok_answer_aftermath" + AssetManager.getMusicExtension(), Sound.class);
		wrongAnswerAftermathSound = game.assetManager.getAsset("sfx/wrong_answer_aftermath" + AssetManager.getMusicExtension(), Sound.class);
		swooshSound = game.assetManager.getAsset("sfx/swoosh" + AssetManager.getMusicExtension(), Sound.class);
		
		
		TextureAtlas buttonSmallOkAtlas = game.assetManager.getAsset("spine/button_small_ok.atlas", TextureAtlas.class);
		TextureAtlas buttonSmallErrorAtlas = game.assetManager.getAsset("spine/button_small_error.atlas", TextureAtlas.class);
		
		SkeletonJson buttonSmallOkJson = new SkeletonJson(buttonSmallOkAtlas);
		SkeletonJson buttonSmallErrorJson = new SkeletonJson(buttonSmallErrorAtlas);
		
		SkeletonData buttonSmallOkSkeletonData = buttonSmallOkJson.readSkeletonData(Gdx.files.internal("spine/button_small_ok.json"));
		SkeletonData buttonSmallErrorSkeletonData = buttonSmallErrorJson.readSkeletonData(Gdx.files.internal("spine/button_small_error.json"));
		
		buttonSmallOkSkeleton = new Skeleton(buttonSmallOkSkeletonData);
		buttonSmallErrorSkeleton = new Skeleton(buttonSmallErrorSkeletonData);
		
		buttonSmallOkSkeleton.getRootBone().setScale(.666f);
		buttonSmallErrorSkeleton.getRootBone().setScale(.666f);
		
		AnimationStateData buttonSmallOkAnimationStateData = new AnimationStateData(buttonSmallOkSkeletonData);
		AnimationStateData buttonSmallErrorAnimationStateData = new AnimationStateData(buttonSmallErrorSkeletonData);
		
		buttonSmallOkAnimState = new AnimationState(buttonSmallOkAnimationStateData);
		buttonSmallErrorAnimState = new AnimationState(buttonSmallErrorAnimationStateData);
		
		buttonSmallOkAnimState.setAnimation(0, "animation", false);
		buttonSmallErrorAnimState.setAnimation(0, "animation", false);
		
		
		
		
		
		
		
		TextureAtlas buttonMediumOkAtlas = game.assetManager.getAsset("spine/button_medium_ok.atlas", TextureAtlas.class);
		TextureAtlas buttonMediumErrorAtlas = game.assetManager.getAsset("spine/button_medium_error.atlas", TextureAtlas.class);
		
		SkeletonJson buttonMediumOkJson = new SkeletonJson(buttonMediumOkAtlas);
		SkeletonJson buttonMediumErrorJson = new SkeletonJson(buttonMediumErrorAtlas);
		
		SkeletonData buttonMediumOkSkeletonData = buttonMediumOkJson.readSkeletonData(Gdx.files.internal("spine/button_medium_ok.json"));
		SkeletonData buttonMediumErrorSkeletonData = buttonMediumErrorJson.readSkeletonData(Gdx.files.internal("spine/button_medium_error.json"));
		
		buttonMediumOkSkeleton = new Skeleton(buttonMediumOkSkeletonData);
		buttonMediumErrorSkeleton = new Skeleton(buttonMediumErrorSkeletonData);
		
		buttonMediumOkSkeleton.getRootBone().setScale(.666f);
		buttonMediumErrorSkeleton.getRootBone().setScale(.666f);
		
		AnimationStateData buttonMediumOkAnimationStateData = new AnimationStateData(buttonMediumOkSkeletonData);
		AnimationStateData buttonMediumErrorAnimationStateData = new AnimationStateData(buttonMediumErrorSkeletonData);
		
		buttonMediumOkAnimState = new AnimationState(buttonMediumOkAnimationStateData);
		buttonMediumErrorAnimState = new AnimationState(buttonMediumErrorAnimationStateData);
		
		buttonMediumOkAnimState.setAnimation(0, "animation", false);
		buttonMediumErrorAnimState.setAnimation(0, "animation", false);
		
		
		
		
		
		TextureAtlas buttonLargeOkAtlas = game.assetManager.getAsset("spine/button_large_ok.atlas", TextureAtlas.class);
		TextureAtlas buttonLargeErrorAtlas = game.assetManager.getAsset("spine/button_large_error.atlas", TextureAtlas.class);
		
		SkeletonJson buttonLargeOkJson = new SkeletonJson(buttonLargeOkAtlas);
		SkeletonJson buttonLargeErrorJson = new SkeletonJson(buttonLargeErrorAtlas);
		
		SkeletonData buttonLargeOkSkeletonData = buttonLargeOkJson.readSkeletonData(Gdx.files.internal("spine/button_large_ok.json"));
		SkeletonData buttonLargeErrorSkeletonData = buttonLargeErrorJson.readSkeletonData(Gdx.files.internal("spine/button_large_error.json"));
		
		buttonLargeOkSkeleton = new Skeleton(buttonLargeOkSkeletonData);
		buttonLargeErrorSkeleton = new Skeleton(buttonLargeErrorSkeletonData);
		
		AnimationStateData buttonLargeOkAnimationStateData = new AnimationStateData(buttonLargeOkSkeletonData);
		AnimationStateData buttonLargeErrorAnimationStateData = new AnimationStateData(buttonLargeErrorSkeletonData);
		
		buttonLargeOkAnimState = new AnimationState(buttonLargeOkAnimationStateData);
		buttonLargeErrorAnimState = new AnimationState(buttonLargeErrorAnimationStateData);
		
		buttonLargeOkAnimState.setAnimation(0, "animation", false);
		buttonLargeErrorAnimState.setAnimation(0, "animation", false);
		
		
		guiSkin = assetManager.getAsset("atlas/gui.json", GUISkin.class);
		gameSkin = assetManager.getAsset("atlas/cat_" + category + "_minigame_" + minigame + ".json", Skin.class);
		
		minigameBundle = assetManager.getAsset("i18n/cat_" + category + "_minigame_" + minigame, I18NBundle.class);
		minigamesBundle = assetManager.getAsset("i18n/minigames", I18NBundle.class);
		minigameScreenBundle = assetManager.getAsset("i18n/minigamescreen", I18NBundle.class);
		popupsBundle = assetManager.getAsset("i18n/popups", I18NBundle.class);
		I18NBundle gameDescriptionBundle = assetManager.getAsset("i18n/gamedescriptionscreen", I18NBundle.class);
		
		roundOkImage = new Image(guiSkin.getDrawable("round_ok"));
		roundCancelImage = new Image(guiSkin.getDrawable("round_cancel"));
		
		hudCenter = new Vector2(hudWidth * 0.5f, hudHeight * 0.5f);
		
		// The origin is set to the image centre so scaling or rotation stays centred; the position
		// then centres each image on the HUD.
		roundOkImage.setOrigin(roundOkImage.getWidth() * 0.5f, roundOkImage.getHeight() * 0.5f);
		roundCancelImage.setOrigin(roundCancelImage.getWidth() * 0.5f, roundCancelImage.getHeight() * 0.5f);
		roundOkImage.setPosition(hudWidth * 0.5f - roundOkImage.getWidth() * 0.5f, hudHeight * 0.5f - roundOkImage.getHeight() * 0.5f);
		roundCancelImage.setPosition(hudWidth * 0.5f - roundCancelImage.getWidth() * 0.5f, hudHeight * 0.5f - roundCancelImage.getHeight() * 0.5f);
		
		bgColor = guiSkin.getColor("background");
		catColor = guiSkin.getColor("cat." + category);
		
		//load params
		this.level = game.saveDataManager.getMinigameSaveData(category, minigame).getLevel();
		
		// Wall-clock milliseconds at screen creation serve as this play session's id.
		minigameSessionId = System.currentTimeMillis();

        // A non-negative override replaces the saved level. A training entry for this minigame,
        // checked next, replaces both, so the order of these steps sets the precedence.
        int overriden_level = game.saveDataManager.getOverrideMinigameLevel(category, minigame);
        if (overriden_level >= 0) {
            this.level = overriden_level;
        }

		if (trainingId >= 0) {
			TrainingSaveGO training = game.dailyTrainingSaveManager.getTodayTraining(trainingId);
			trainingSessionId = training.getSessionId();
			Array<TrainingGameSaveGO> games = training.getGames();
			
			//use the level stored for this minigame in today's training
			for (TrainingGameSaveGO trainingGameSave : games) {
				if (trainingGameSave.getCategoryId() == category && trainingGameSave.getMinigameId() == minigame) {
					this.level = trainingGameSave.getLevel();
				}
			}
		}

		// Sent only after the level is final, so the begin event reports the level actually
		// played.
		postMinigameBeginEvent();
		
		JsonReader reader = new JsonReader();
		JsonValue params = reader.parse(Gdx.files.internal("params/cat_" + category + "_game_" + minigame + "_params.json"));
		String localValue = game.saveDataManager.getMinigameParams(category, minigame);
		// A locally saved params string replaces the bundled file as a whole; the two are not
		// merged.
		if (localValue != null) {
			params = reader.parse(localValue);
		}
		
		this.gameParams = params.toString();
		
		hasTimer = params.getBoolean("hasTimer");
		
		JsonValue levels = params.get("difficulties");
		JsonValue.JsonIterator iterator = levels.iterator();
		// Levels are 1-based: the loop skips level - 1 entries and takes the next. For level 3 it
		// skips two and uses the third. The difficulties array must therefore hold at least level
		// entries.
		for (int i=0; i<this.level - 1; i++) {
			iterator.next();
		}
		
		JsonValue levelObject = iterator.next();
		
		// The round count comes from the global score params, not from this minigame's params
		// file.
		maxRounds = game.gameParams.getScoreParams().getRounds();

		if (hasTimer) {
			// Without a timer, time keeps its default of 0.
			this.time = levelObject.getFloat("time");
		}
		
		JsonValue levelParamsObject = params.get("levelParams");
		
		bar = new MinigameBarTable(guiSkin, category, minigame, maxRounds, game.gameParams, minigameScreenBundle, minigamesBundle, hasTimer, new MinigameBarTable.MinigameBarListener() {

			@Override
			public void pauseButtonPressed() {
				// Pausing changes state and shows the popup only while playing. The subclass hook
				// below is called whatever the state is.
				if (screenManager.state == MinigameScreenManager.state_playing) {
					screenManager.state = MinigameScreenManager.state_pause;
					pausePopup.show(renderManager);
				}
				MinigameScreen.this.pauseButtonPressed();

			}
		}, game.buttonListener);
		bar.setPosition(0, hudHeight - bar.getHeight());
		
		genericActor = new Actor();
		
		renderManager.addStageActor(bar);
		renderManager.addStageActor(genericActor);
		
		pausePopup = new PausePopup(guiSkin, popupsBundle, category, trainingId >= 0, new PausePopup.PausePopupListener() {

			@Override
			public void closeButtonPressed() {
				// The state goes back to playing only once the hide animation ends and popupHidden
				// fires, so play does not resume under a popup that is still closing.
				pausePopup.hide(renderManager, new BrainTrainingPopup.HidePopupListener() {
					
					@Override
					public void popupHidden() {
						screenManager.state = MinigameScreenManager.state_playing;
						resumeButtonPressed();
					}
				});
			}

			@Override
			public void playButtonPressed() {
				pausePopup.hide(renderManager, new BrainTrainingPopup.HidePopupListener() {
					
					@Override
					public void popupHidden() {
						screenManager.state = MinigameScreenManager.state_playing;
						resumeButtonPressed();
					}
				});
			}

			@Override
			public void replayButtonPressed() {
				// Replay records an end event with score 0, releases this minigame's assets and
				// restarts through GetReadyScreen, which loads the assets again.
				postMinigameEndEvent("replay_button_pressed", 0);
				game.assetManager.disposeMinigameAssets(category, minigame);
				game.setScreen(new GetReadyScreen(game, category, minigame, trainingId));
			}

			@Override
			public void tutorialButtonPressed() {
				game.assetManager.getLoadingProgress();
			}

			@Override
			public void homeButtonPressed() {
				// Leaving through home logs a zero-score end. It returns to the daily training
				// overview when a training is active, otherwise to the minigame's description
				// screen.
				postMinigameEndEvent("back_button_pressed", 0);
				if (MinigameScreen.this.trainingId < 0) {
					game.setScreen(new GameDescriptionScreen(game, category, minigame, false));
				}else {
					game.setScreen(new DailyTrainingStateScreen(game, trainingId, false));
				}
			}
		}, game.buttonListener, game.backButtonListener);
		// Centres the popup on the HUD; it stays hidden until show is called.
		pausePopup.setPosition(hudWidth * 0.5f - pausePopup.getWidth() * 0.5f, hudHeight * 0.5f - pausePopup.getHeight() * 0.5f);
		
		
	}
	
	/**
	 * Prepares a new round. It stops all button feedback animations so none carries over from the
	 * last round, updates the bar, and fades every round-effect actor and sprite back in.
	 */
	public void setCurrRound(int currRound) {
		runSmallOkButtonAnim = false;
		runSmallErrorButtonAnim = false;
		runMediumOkButtonAnim = false;
		runMediumErrorButtonAnim = false;
		runLargeOkButtonAnim = false;
		runLargeErrorButtonAnim = false;
		
		bar.setCurrRound(currRound);
		
		for (Actor actor : roundEffectActors) {
			initRoundEffect(actor);
		}
		
		for (Sprite sprite : roundEffectSprites) {
			initRoundEffect(sprite);
		}
	}
	
	protected void pauseButtonPressed() {}
	

	
	protected void resumeButtonPressed() {}
	
	/**
	 * Each of the six init methods places its skeleton at the given point offset by one unit on
	 * each axis. It rewinds track 0 to the start and sets the run flag so update and render begin
	 * playing it.
	 */
	protected void initSmallButtonOkAnimation(float x, float y) {
		buttonSmallOkSkeleton.setPosition(x + 1, y + 1);
		buttonSmallOkAnimState.getTracks().get(0).setTrackTime(0);
		runSmallOkButtonAnim = true;
	}
	
	protected void initSmallButtonErrorAnimation(float x, float y) {
		buttonSmallErrorSkeleton.setPosition(x + 1, y + 1);
		buttonSmallErrorAnimState.getTracks().get(0).setTrackTime(0);
		runSmallErrorButtonAnim = true;
	}
	
	protected void initMediumButtonOkAnimation(float x, float y) {
		buttonMediumOkSkeleton.setPosition(x + 1, y + 1);
		buttonMediumOkAnimState.getTracks().get(0).setTrackTime(0);
		runMediumOkButtonAnim = true;
	}
	
	protected void initMediumButtonErrorAnimation(float x, float y) {
		buttonMediumErrorSkeleton.setPosition(x + 1, y + 1);
		buttonMediumErrorAnimState.getTracks().get(0).setTrackTime(0);
		runMediumErrorButtonAnim = true;
	}
	
	protected void initLargeButtonOkAnimation(float x, float y) {
		buttonLargeOkSkeleton.setPosition(x + 1, y + 1);
		buttonLargeOkAnimState.getTracks().get(0).setTrackTime(0);
		runLargeOkButtonAnim = true;
	}
	
	protected void initLargeButtonErrorAnimation(float x, float y) {
		buttonLargeErrorSkeleton.setPosition(x + 1, y + 1);
		buttonLargeErrorAnimState.getTracks().get(0).setTrackTime(0);
		runLargeErrorButtonAnim = true;
	}
	
	
	public void playObjectSelectSound() {
		game.soundManager.playSound(objectSelectSound);
	}
	
	public void playOkSound() {
		game.soundManager.playSound(okAnswerSound);
	}
	
	public void playWrongSound() {
		game.soundManager.playSound(wrongAnswerSound);
	}
	
	/**
	 * Records a win. It adds the level's points per round to the bar (level is 1-based, hence
	 * level - 1) and plays the aftermath sound. It rewinds the passed animation so it plays from
	 * the start once the manager enters the round-result state, then fades the round effects out.
	 */
	public void addPassedRound() {
		LevelParamsGO levelParams = game.gameParams.getScoreParams().getLevels().get(level - 1);
		
		int score = levelParams.getPointsPerRound();
		bar.addScore(score);
		game.soundManager.playSound(okAnswerAftermathSound);
		roundPassedAnimState.getTracks().get(0).setTrackTime(0);
		
		bar.addPassedRound();
		lastRoundResult = 1;
		
		for (Actor actor : roundEffectActors) {
			endRoundEffect(actor);
		}
		
		for (Sprite sprite : roundEffectSprites) {
			endRoundEffect(sprite);
		}
	}
	
	/**
	 * Records a loss the same way as a win but adds no points, and rewinds the failed animation
	 * instead.
	 */
	public void addFailedRound() {
		game.soundManager.playSound(wrongAnswerAftermathSound);
		roundFailedAnimState.getTracks().get(0).setTrackTime(0);
		
		bar.addFailedRound();
		lastRoundResult = 0;
		
		for (Actor actor : roundEffectActors) {
			endRoundEffect(actor);
		}
		
		for (Sprite sprite : roundEffectSprites) {
			endRoundEffect(sprite);
		}
	}
	
	/**
	 * Fades round effects out without recording a result or playing a sound.
	 */
	public void beginEndRoundEffects() {
		for (Actor actor : roundEffectActors) {
			endRoundEffect(actor);
		}
		
		for (Sprite sprite : roundEffectSprites) {
			endRoundEffect(sprite);
		}
	}
	
	public void roundEnded(boolean passed) {
	}
	
	/**
	 * Ends the session. It counts wins, converts them to points at the played level and adds them
	 * to the minigame's running total. From that total it finds the new level and the progress
	 * within it, then saves the per-minigame, history and training records before switching
	 * screens.
	 */
	public void switchScreen(Boolean[] roundResults) {
		int wins = 0;
		
		for (int i=0; i<roundResults.length; i++) {
			// Each entry must be non-null, since unboxing a null Boolean throws.
			wins += roundResults[i] ? 1 : 0;
		}
		
		LevelParamsGO levelParams = game.gameParams.getScoreParams().getLevels().get(level - 1);
		
		// Points for the session, for example 4 wins at 20 points per round give 80.
		int score = wins * levelParams.getPointsPerRound();
		// The previous best is read before this session is saved below, so the new-record flag
		// compares against earlier sessions only.
		int oldHighscore = game.minigameSaveManager.getMinigameStats(category, minigame).getHighScore();
		
		MinigameSaveData minigameSaveData = game.saveDataManager.getMinigameSaveData(category, minigame);
		minigameSaveData.setTotalPoints(minigameSaveData.getTotalPoints() + score);
		
		// The saved level before this session, not the played level (which an override or training
		// can change). It is passed on with nextLevel so the next screen can compare the two.
		int currLevel = minigameSaveData.getLevel();
		// Level bands are cumulative: the band of level n runs from the sum of the totals of
		// levels 1 to n-1 up to, but not including, the sum of the totals of levels 1 to n.
		int currLevelEndTotalScore = game.gameParams.getScoreParams().getLevels().get(0).getTotalPoints();
		int lastLevelEndTotalScore = 0;
		
		int allLevelsPoints = 0;
		for (LevelParamsGO levelParamsGO : game.gameParams.getScoreParams().getLevels()) {
			allLevelsPoints += levelParamsGO.getTotalPoints();
		}
		
		
		// Stays 10 when the running total reaches or passes the sum of all level totals.
		int nextLevel = 10;
		if (minigameSaveData.getTotalPoints() < allLevelsPoints) {
			int levelNum = 1;
			//advance until the total points fall inside the level's point range
			while ((minigameSaveData.getTotalPoints() < lastLevelEndTotalScore || minigameSaveData.getTotalPoints() >= currLevelEndTotalScore) && levelNum < 10) {
				levelNum++;
				lastLevelEndTotalScore = currLevelEndTotalScore;
				currLevelEndTotalScore += game.gameParams.getScoreParams().getLevels().get(levelNum - 1).getTotalPoints();
			}
			
			// If the loop stops at level 10 with the total past that band's end, the stored total
			// is capped at the band's end.
			if (levelNum == 10 && minigameSaveData.getTotalPoints() > currLevelEndTotalScore) {
				minigameSaveData.setTotalPoints(currLevelEndTotalScore);
			}
			
			nextLevel = levelNum;
		}else {
			// Past the last band, the total is pinned to the sum of all levels. The bounds are set
			// to the last level's band, so progress shows that level as full.
			minigameSaveData.setTotalPoints(allLevelsPoints);
			
			currLevelEndTotalScore = 0;
			
			for (LevelParamsGO levelParamsGO : game.gameParams.getScoreParams().getLevels()) {
				currLevelEndTotalScore += levelParamsGO.getTotalPoints();
			}
			
			lastLevelEndTotalScore = currLevelEndTotalScore - game.gameParams.getScoreParams().getLevels().get(game.gameParams.getScoreParams().getLevels().size - 1).getTotalPoints();
		}
		
		
		minigameSaveData.setLevel(nextLevel);
		// Current points are the progress inside the level's band and max points are the band's
		// width; both are measured from the band's start.
		minigameSaveData.setCurrLevelPoints(minigameSaveData.getTotalPoints() - lastLevelEndTotalScore);
		minigameSaveData.setMaxLevelPoints(currLevelEndTotalScore - lastLevelEndTotalScore);
		
		game.saveDataManager.saveMinigame(minigameSaveData, category, minigame);

		MinigameSaveGO minigameSave = new MinigameSaveGO();
		minigameSave.setScore(score);
		minigameSave.setLevel(level);
		minigameSave.setDate(System.currentTimeMillis());
		minigameSave.setCategoryId(category);
		minigameSave.setMinigameId(minigame);
		// Copies every round result into the history record's own array.
		minigameSave.getRoundResults().addAll(roundResults, 0, roundResults.length);
		
		game.minigameSaveManager.saveMinigame(minigameSave);
		
		// Stays null for standalone play and is passed to PostMinigameScreen that way.
		TrainingSaveGO training = null;
		if (trainingId >= 0) {
			training = game.dailyTrainingSaveManager.getTodayTraining(trainingId);
			
			//marks the training as finished unless a game is still pending
			training.setState(TrainingSaveGO.state_complete);
			
			Array<TrainingGameSaveGO> games = training.getGames();
			for (TrainingGameSaveGO trainingGameSave : games) {
				if (trainingGameSave.getCategoryId() == category && trainingGameSave.getMinigameId() == minigame) {
					//reads and saves the results of the minigame
					trainingGameSave.setRounds(new Array<>(roundResults));
					trainingGameSave.setScore(score);
					trainingGameSave.setState(1);
				}
				// This check runs after the current game is set to state 1 in the same pass, so
				// the game just played never counts as pending.
				if (trainingGameSave.getState() == 0) {
					//marks the training as not over
					training.setState(TrainingSaveGO.state_incomplete);
				}
				
			}
			
			game.dailyTrainingSaveManager.saveTraining(training);
		} else {
            // Standalone play only reports completion to saveDataManager; no training record is
            // touched.
            game.saveDataManager.singleMinigameComplete();
        }

		postMinigameEndEvent("minigame_finished", score);
		// The new-record flag is true only when this score strictly exceeds the previous high
		// score.
		game.setScreen(new PostMinigameScreen(game, category, minigame, roundResults, score, levelParams.getPointsPerRound(), score > oldHighscore, trainingId, training, currLevel, nextLevel));
	}


	
	public void setTime(float time, float timeMax) {
		bar.setTime(time, timeMax);
	}
	
	/**
	 * Clears colour and depth to the skin's background colour, then resets the batch tint to white
	 * so the next draw is not tinted.
	 */
	protected void clearScreen() {
		Gdx.graphics.getGL20().glClearColor(bgColor.r, bgColor.g, bgColor.b, bgColor.a);
		Gdx.graphics.getGL20().glClear(GL20.GL_COLOR_BUFFER_BIT | GL20.GL_DEPTH_BUFFER_BIT);
		renderManager.setColor(Color.WHITE);
	}
	
	@Override
	public void update(float delta) {
		super.update(delta);
		
		if (runSmallOkButtonAnim) {
			buttonSmallOkAnimState.update(delta);
			buttonSmallOkAnimState.apply(buttonSmallOkSkeleton);
			buttonSmallOkSkeleton.updateWorldTransform();
		}
		
		if (runSmallErrorButtonAnim) {
			buttonSmallErrorAnimState.update(delta);
			buttonSmallErrorAnimState.apply(buttonSmallErrorSkeleton);
			buttonSmallErrorSkeleton.updateWorldTransform();
		}
		
		if (runMediumOkButtonAnim) {
			buttonMediumOkAnimState.update(delta);
			buttonMediumOkAnimState.apply(buttonMediumOkSkeleton);
			buttonMediumOkSkeleton.updateWorldTransform();
		}
		
		if (runMediumErrorButtonAnim) {
			buttonMediumErrorAnimState.update(delta);
			buttonMediumErrorAnimState.apply(buttonMediumErrorSkeleton);
			buttonMediumErrorSkeleton.updateWorldTransform();
		}
		
		if (runLargeOkButtonAnim) {
			buttonLargeOkAnimState.update(delta);
			buttonLargeOkAnimState.apply(buttonLargeOkSkeleton);
			buttonLargeOkSkeleton.updateWorldTransform();
		}
		
		if (runLargeErrorButtonAnim) {
			buttonLargeErrorAnimState.update(delta);
			buttonLargeErrorAnimState.apply(buttonLargeErrorSkeleton);
			buttonLargeErrorSkeleton.updateWorldTransform();
		}
		
		if (screenManager.state == MinigameScreenManager.state_round_result) {
			if (lastRoundResult == 1) { //round passed
				roundPassedAnimState.update(delta);
				roundPassedAnimState.apply(roundPassedSkeleton);
				roundPassedSkeleton.updateWorldTransform();
			}else if (lastRoundResult == 0) { //round failed
				roundFailedAnimState.update(delta);
				roundFailedAnimState.apply(roundFailedSkeleton);
				roundFailedSkeleton.updateWorldTransform();
			}
		}


	}
	
	@Override
	public void render(float delta) {
		
		if (game.assetManager.getLoadingProgress() < 1) {
			game.assetManager.updateLoadingAssets();
		}
		
		if (runSmallOkButtonAnim) {
			game.renderManager.beginPolygonBatch();
			game.renderManager.drawPolySkeleton(buttonSmallOkSkeleton);
			game.renderManager.endPolybatch();
		}
		
		if (runSmallErrorButtonAnim) {
			game.renderManager.beginPolygonBatch();
			game.renderManager.drawPolySkeleton(buttonSmallErrorSkeleton);
			game.renderManager.endPolybatch();
		}
		
		if (runMediumOkButtonAnim) {
			game.renderManager.beginPolygonBatch();
			game.renderManager.drawPolySkeleton(buttonMediumOkSkeleton);
			game.renderManager.endPolybatch();
		}
		
		if (runMediumErrorButtonAnim) {
			game.renderManager.beginPolygonBatch();
			game.renderManager.drawPolySkeleton(buttonMediumErrorSkeleton);
			game.renderManager.endPolybatch();
		}
		
		if (runLargeOkButtonAnim) {
			game.renderManager.beginPolygonBatch();
			game.renderManager.drawPolySkeleton(buttonLargeOkSkeleton);
			game.renderManager.endPolybatch();
		}
		
		if (runLargeErrorButtonAnim) {
			game.renderManager.beginPolygonBatch();
			game.renderManager.drawPolySkeleton(buttonLargeErrorSkeleton);
			game.renderManager.endPolybatch();
		}
		
		renderManager.drawStage();

		// The null check lets render run before a screen manager is attached, in which case the
		// result animation is not drawn.
		if (screenManager != null && screenManager.state == MinigameScreenManager.state_round_result) {
			renderManager.setColor(Color.WHITE);
			renderManager.beginBatch();
			if (lastRoundResult == 1) { //round passed
				game.renderManager.beginPolygonBatch();
				game.renderManager.drawPolySkeleton(roundPassedSkeleton);
				game.renderManager.endPolybatch();
			}else if (lastRoundResult == 0) { //round failed
				game.renderManager.beginPolygonBatch();
				game.renderManager.drawPolySkeleton(roundFailedSkeleton);
				game.renderManager.endPolybatch();
			}
			renderManager.endBatch();
		}
	}
	
	/**
	 * Clearing actions first cancels any fade still running, so a fade-in and a fade-out never run
	 * on the same actor together.
	 */
	protected void endRoundEffect(Actor actor) {
		AlphaAction action = Actions.alpha(0, 0.75f);
		actor.clearActions();
		actor.addAction(action );
	}
	
	protected void initRoundEffect(Actor actor) {
		AlphaAction action = Actions.alpha(1, 0.75f);
		actor.clearActions();
		actor.addAction(action );
	}
	
	/**
	 * Any running tween on the sprite is killed first so only one alpha tween targets it. The new
	 * tween fades alpha to 1 over 0.75 seconds.
	 */
	protected void initRoundEffect(Sprite sprite) {
		if (game.tweenManager.containsTarget(sprite)) {
			game.tweenManager.killTarget(sprite);
		}
		
		Tween.to(sprite, SpriteTweenAccessor.TYPE_ALPHA, 0.75f).target(1).start(game.tweenManager);
	}
	
	/**
	 * Same as the fade-in, but drives alpha to 0.
	 */
	protected void endRoundEffect(Sprite sprite) {
		if (game.tweenManager.containsTarget(sprite)) {
			game.tweenManager.killTarget(sprite);
		}
		
		Tween.to(sprite, SpriteTweenAccessor.TYPE_ALPHA, 0.75f).target(0).start(game.tweenManager);
	}
	
	@Override
	public void backButtonPressed() {
		game.soundManager.playSound(game.backButtonSound);
		if (screenManager.state == MinigameScreenManager.state_pause) {
			pausePopup.hide(renderManager, new BrainTrainingPopup.HidePopupListener() {
				
				@Override
				public void popupHidden() {
					screenManager.state = MinigameScreenManager.state_playing;
				}
			});
		}else if (screenManager.state == MinigameScreenManager.state_playing){
			pausePopup.show(renderManager);
			screenManager.state = MinigameScreenManager.state_pause;
		}
	}
	
	@Override
	public void setScreenManager(ScreenManager screenManager) {
		super.setScreenManager(screenManager);
		this.screenManager = (MinigameScreenManager) screenManager;
	}
	
	@Override
	public void hide() {
		super.hide();
		assetManager.disposeMinigameAssets(category, minigame);
	}

	/**
	 * The training session id is included only for training plays; the level is the resolved one
	 * from buildStage.
	 */
	private void postMinigameBeginEvent() {
		Map<String, Object> params = new HashMap<>();
		params.put("category", category);
		params.put("minigame", minigame);
		if (trainingId >= 0) {
			params.put("training_session_id", trainingSessionId);
		}
		params.put("minigame_session_id", minigameSessionId);
		params.put("minigame_level", level);
		
		game.analyticsManager.sendEvent("minigame_begin", params);
	}
	
	/**
	 * Carries the same keys as the begin event, plus why the session ended and its score; the
	 * replay and home handlers pass a score of 0.
	 */
	private void postMinigameEndEvent(String endReason, int score) {
		Map<String, Object> params = new HashMap<>();
		params.put("category", category);
		params.put("minigame", minigame);
		if (trainingId >= 0) {
			params.put("training_session_id", trainingSessionId);
		}
		params.put("minigame_session_id", minigameSessionId);
		params.put("minigame_level", level);
		params.put("end_reason", endReason);
		params.put("score", score);
		
		game.analyticsManager.sendEvent("minigame_end", params);
	}
}
