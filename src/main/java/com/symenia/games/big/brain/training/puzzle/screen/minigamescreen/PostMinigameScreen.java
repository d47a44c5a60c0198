/*
 * Results screen shown after a minigame ends: it shows one check per round, flies an arrow into a
 * target, counts the score up, and reveals the result, high-score and tap prompts. The constructor
 * stores the results, sends an analytics event when a daily training is complete, then builds the
 * stage. Most of the reveal runs as one chain of scene2d actions started by beginArrowAnimation,
 * while render() counts the score label toward a target that those actions raise. Taps only
 * navigate once the tap prompt is fully opaque; the back button closes the level-up popup first if
 * it is open.
 */
package com.symenia.games.big.brain.training.puzzle.screen.minigamescreen;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.I18NBundle;
import com.symenia.games.big.brain.training.puzzle.BrainTrainingGame;
import com.symenia.games.big.brain.training.puzzle.assetmanager.AssetManager;
import com.symenia.games.big.brain.training.puzzle.guiskin.GUISkin;
import com.symenia.games.big.brain.training.puzzle.popup.BrainTrainingPopup;
import com.symenia.games.big.brain.training.puzzle.popup.LevelUpPopup;
import com.symenia.games.big.brain.training.puzzle.savedatamanager.dailytraining.go.TrainingGameSaveGO;
import com.symenia.games.big.brain.training.puzzle.savedatamanager.dailytraining.go.TrainingSaveGO;
import com.symenia.games.big.brain.training.puzzle.screen.Screen;
import com.symenia.games.big.brain.training.puzzle.screen.dailytrainingscreen.DailyTrainingScreen;
import com.symenia.games.big.brain.training.puzzle.screen.dailytrainingstatescreen.DailyTrainingStateScreen;
import com.symenia.games.big.brain.training.puzzle.screen.gamedescriptionscreen.GameDescriptionScreen;
import com.symenia.games.big.brain.training.puzzle.screenmanager.ScreenManager;
import com.symenia.games.common.ads.NativeAppInstallAd.GdxNativeAppInstallAd;
import com.symenia.games.common.ads.NativeAdTable;

import java.util.HashMap;
import java.util.Map;

public class PostMinigameScreen extends Screen {
	/**
	 * Indexed by the number of passed rounds, like arrow_dest and arrow_orig; all three hold six
	 * entries, so passedRounds must be 0 to 5. True mirrors the arrow horizontally.
	 */
	private static final Array<Boolean> flipped_arrows = new Array<Boolean>() {
		{
			add(true);
			add(false);
			add(true);
			add(false);
			add(true);
			add(true);
		}
	};
	/**
	 * Where the arrow lands, as an offset from the target image's position, per passed-round
	 * count.
	 */
	private static final Array<Vector2> arrow_dest = new Array<Vector2>() {
		{
			add(new Vector2(35, 31));
			add(new Vector2(-103, 162));
			add(new Vector2(23, 126));
			add(new Vector2(-59, 173));
			add(new Vector2(-9, 152));
			add(new Vector2(-32, 155));
		}
	};
	/**
	 * Where the arrow starts, as an offset from the target image's position. Negative x starts it
	 * left of the target.
	 */
	private static final Array<Vector2> arrow_orig = new Array<Vector2>() {
		{
			add(new Vector2(455, 226));
			add(new Vector2(-460, 322));
			add(new Vector2(455, 276));
			add(new Vector2(-475, 387));
			add(new Vector2(455, 321));
			add(new Vector2(455, 341));
		}
	};

	/**
	 * Seconds the arrow takes to move from its start to its landing point.
	 */
	private static final float arrow_flight_time = 0.2f;
	/**
	 * Seconds over which the round checks appear and the score counts up; the result, high-score
	 * and level-up steps are timed from it.
	 */
	private static final float score_increase_time = 2f;

	private int category;
	private int minigame;
	/**
	 * Each element is unboxed when tested, so a null entry throws NullPointerException while the
	 * stage is built.
	 */
	private Boolean[] roundResults;
	private int score;
	private int scorePerRound;
	private boolean highScore;
	private int trainingId;
	private TrainingSaveGO trainingSave;
	private int prevLevel;
	private int currLevel;

	private GUISkin guiSkin;

	// resources
	private Sound arrowFlightSound;
	private Sound arrowTargetSound;
	private Sound scoreIncrementSound;
	private Sound highScoreSound;
	private Drawable roundPassedDrawable;
	private Drawable roundFailedDrawable;

	// stage
	private Label resultLabel;
	private Image separatorImage;
	private Label scoreLabel;
	private Label.LabelStyle addScoreLabelStyle;
	private Image highScoreImage;
	private Label highScoreLabel;
	private Label tapLabel;
	private GdxNativeAppInstallAd nativeAd;
	private NativeAdTable nativeTable;
	private LevelUpPopup levelUpPopup;

	// cached data
	private Array<Image> roundChecks = new Array<Image>();
	private Vector2 cacheVec = new Vector2();
	private float scoreTime;
	private int passedRounds;
	private boolean loopPlaying;
	private Color bgColor;
	/**
	 * Layout anchor for the arrow offsets and the tinted target overlays; read only after
	 * mainTable.validate() has placed it.
	 */
	private Image targetImage;
	private Vector2 origArrow = new Vector2();
	private Vector2 destArrow = new Vector2();
	/**
	 * Reused by render() so the counting score label is updated without building a new String each
	 * frame.
	 */
	private com.badlogic.gdx.utils.StringBuilder sb = new com.badlogic.gdx.utils.StringBuilder(3);
	/**
	 * Raised by scorePerRound each time a passed round check appears; render() moves
	 * scoreLabelCurrScore toward it.
	 */
	private float scoreLabelTargetScore = 0;
	private float scoreLabelCurrScore = 0;

	public PostMinigameScreen(BrainTrainingGame game, int category, int minigame, Boolean[] roundResults, int score, int scorePerRound, boolean highScore, int trainingId, TrainingSaveGO trainingSave, int prevLevel, int currLevel) {
		super(game);

		this.category = category;
		this.minigame = minigame;
		this.roundResults = roundResults;
		this.highScore = highScore;
		this.score = score;
		this.scorePerRound = scorePerRound;
		this.trainingId = trainingId;
		this.trainingSave = trainingSave;
		this.prevLevel = prevLevel;
		this.currLevel = currLevel;

		// Runs before the stage is built and only depends on trainingId and trainingSave.
		postTrainingEndedEvent();

		buildStage();
	}

	private void buildStage() {
		setScreenManager(new ScreenManager());

		// initialise member variables
		scoreTime = 0;

		// load resources
		guiSkin = assetManager.getAsset("atlas/gui.json", GUISkin.class);
		I18NBundle minigameBundle = assetManager.getAsset("i18n/minigamescreen", I18NBundle.class);
		I18NBundle settingsBundle = assetManager.getAsset("i18n/settingsscreen", I18NBundle.class);
		I18NBundle minigamesBundle = assetManager.getAsset("i18n/minigames", I18NBundle.class);
		arrowFlightSound = assetManager.getAsset("sfx/arrow_launch" + AssetManager.getMusicExtension(),
				Sound.class);
		arrowTargetSound = assetManager.getAsset("sfx/arrow_on_target" + AssetManager.getMusicExtension(),
				Sound.class);
		scoreIncrementSound = assetManager.getAsset("sfx/score_increment" + AssetManager.getMusicExtension(),
				Sound.class);
		highScoreSound = assetManager.getAsset("sfx/high_score" + AssetManager.getMusicExtension(),
				Sound.class);

		roundPassedDrawable = guiSkin.getDrawable("round_check_ok2");
		roundFailedDrawable = guiSkin.getDrawable("round_check_cancel2");
		bgColor = guiSkin.getColor("background");

		nativeAd = game.nativeAdsManager.getNativeAd();

		// tables
		Table roundTable = new Table();
		// Counted here rather than passed in; it selects the result text and the arrow path.
		passedRounds = 0;
		for (int i = 0; i < roundResults.length; i++) {
			Image roundImage = new Image();
			if (roundResults[i]) {
				passedRounds++;
				roundImage.setDrawable(roundPassedDrawable);
			} else {
				roundImage.setDrawable(roundFailedDrawable);
			}
			roundTable.add(roundImage).pad(5);
			roundChecks.add(roundImage);
		}

		Table mainTable = new Table();
		// Fills the whole HUD; the empty expanding cells added above and below centre the content
		// vertically.
		mainTable.setBounds(0, 0, hudWidth, hudHeight);

		targetImage = new Image(guiSkin.getDrawable("arrow_target"));
		Image targetBackImage = new Image(guiSkin.newDrawable("arrow_target_bg", guiSkin.getColor("cat." + category)));
		Image targetForegroundImage = new Image(guiSkin.newDrawable("arrow_target_foreground", guiSkin.getColor("cat." + category)));
		// Empty expanding cell above the target. A matching one closes the table, and the uniform
		// cells around the ad split the leftover height evenly.
		mainTable.add().expand().fill();
		mainTable.row();
		mainTable.add(targetImage).size(targetImage.getWidth(), targetImage.getHeight()).padTop(100);
		mainTable.row();
		mainTable.add().height(100);

		mainTable.row();
		roundTable.setSize(roundTable.getPrefWidth(), roundTable.getPrefHeight());
		mainTable.add(roundTable).size(roundTable.getWidth(), roundTable.getHeight());

		mainTable.row();
		resultLabel = new Label(minigameBundle.get("minigame_result_" + passedRounds), guiSkin
				.get("font-32-bold", Label.LabelStyle.class));
		mainTable.add(resultLabel).padTop(30).padBottom(10);

		mainTable.row();
		separatorImage = new Image(guiSkin.getDrawable("line_separator"));
		// The visible separator is its own stage actor so it can slide in. The empty anchor below
		// reserves the same 430x2 space in the table and marks where the slide ends.
		separatorImage.setSize(430, 2);
		Image separatorAnchor = new Image();
		separatorAnchor.setSize(430, 2);
		mainTable.add(separatorAnchor).size(separatorAnchor.getWidth(), separatorAnchor.getHeight()).padBottom(10);

		mainTable.row();
		addScoreLabelStyle = new Label.LabelStyle();
		addScoreLabelStyle.font = guiSkin.getFont("orator-24");
		addScoreLabelStyle.fontColor = guiSkin.getColor("font-bold");
		Label.LabelStyle scoreStyle = new Label.LabelStyle();
		scoreStyle.font = guiSkin.getFont("orator-48");
		scoreStyle.fontColor = guiSkin.getColor("cat." + category);
		scoreLabel = new Label("0", scoreStyle);
		mainTable.add(scoreLabel);

		mainTable.row();
		highScoreImage = new Image(guiSkin.getDrawable("icon_high_score"));
		highScoreLabel = new Label(minigameBundle.get("minigame_result_high_score"), guiSkin.get(
				"font-24-bold", Label.LabelStyle.class));
		// When there is no high score, these two actors are never added to the table. update()
		// then drives their actions by hand.
		if (highScore) {
			mainTable.add(highScoreImage).padBottom(10);
			mainTable.row();
			mainTable.add(highScoreLabel);
			mainTable.row();
		}

		mainTable.add().fill().expand().uniform();
		mainTable.row();

		if (nativeAd != null) {
			nativeTable = new NativeAdTable(nativeAd, game.nativeAdsManager, renderManager.getHudWidth(),
					renderManager.getHudHeight());
			mainTable.add(nativeTable).size(nativeTable.getWidth(), nativeTable.getHeight());
			mainTable.row();
			mainTable.add().fill().expand().uniform();
			mainTable.row();
		}

		tapLabel = new Label(minigameBundle.get("minigame_result_tap"), guiSkin.get("font-24",
				Label.LabelStyle.class));
		mainTable.add(tapLabel).padBottom(50);
		mainTable.row();

		mainTable.add().expand().fill();
		mainTable.row();

		// Forces layout now so the target and anchor positions read below are final.
		mainTable.validate();

		mainTable.setTouchable(Touchable.enabled);
		mainTable.addListener(new ClickListener() {
			public void clicked(InputEvent event, float x, float y) {
				// The tap prompt reaches full alpha 2.25 s after the score phase starts, so
				// earlier taps are ignored.
				if (tapLabel.getColor().a == 1) {
					nextScreen();
				}
			}
		});

		// fix scale if it doesn't fit
		if (mainTable.getPrefHeight() > mainTable.getHeight()) {
			mainTable.setOrigin(mainTable.getWidth() * 0.5f, mainTable.getHeight() * 0.5f);
			mainTable.setTransform(true);
			mainTable.setScale(mainTable.getHeight() / mainTable.getPrefHeight());
			targetBackImage.setScale(mainTable.getScaleX());
			targetForegroundImage.setScale(mainTable.getScaleX());
		}

		// position target images
		targetForegroundImage.setPosition(targetImage.getX() + targetImage.getWidth() * 0.5f - targetImage.getWidth()
				* 0.5f * mainTable.getScaleX() + 6 * mainTable.getScaleX(), targetImage.getY()
				+ targetImage.getHeight() * 0.5f - targetImage.getHeight() * 0.5f * mainTable.getScaleX() + 65
				* mainTable.getScaleX());
		targetBackImage.setPosition(targetImage.getX() + targetImage.getWidth() * 0.5f - targetImage.getWidth() * 0.5f
				* mainTable.getScaleX() - 58 * mainTable.getScaleX(), targetImage.getY() + targetImage.getHeight()
				* 0.5f - targetImage.getHeight() * 0.5f * mainTable.getScaleX() - 5 * mainTable.getScaleX());

		// position separator
		separatorImage.setPosition(separatorAnchor.getX() - hudWidth, separatorAnchor.getY());

		// Stage actors are drawn in the order added: both tinted target images go under the table,
		// and the separator goes above it.
		renderManager.addStageActor(targetBackImage);
		renderManager.addStageActor(targetForegroundImage);
		renderManager.addStageActor(mainTable);
		renderManager.addStageActor(separatorImage);

		// Everything revealed by the animation starts fully transparent.
		for (Image image : roundChecks) {
			image.getColor().a = 0;
		}

		resultLabel.getColor().a = 0;
		scoreLabel.getColor().a = 0;
		highScoreImage.getColor().a = 0;
		highScoreLabel.getColor().a = 0;
		tapLabel.getColor().a = 0;

		// level up popup
		levelUpPopup = new LevelUpPopup(guiSkin, settingsBundle, minigamesBundle, category, minigame, prevLevel,
				game.backButtonListener, renderManager, game.gameParams, new LevelUpPopup.LevelUpPopupListener() {
					@Override
					public void closeButtonPressed() {
						levelUpPopup.hide(renderManager, new BrainTrainingPopup.HidePopupListener() {
							@Override
							public void popupHidden() {
								if (nativeTable != null) {
									nativeTable.setVisible(true);
								}
							}
						});
					}
				}, game.tweenManager);
		// Centres the popup in the HUD; it is only shown later, when the level went up.
		levelUpPopup.setPosition(hudWidth * 0.5f - levelUpPopup.getWidth() * 0.5f, hudHeight * 0.5f
				- levelUpPopup.getHeight() * 0.5f);

		// start arrow animation
		beginArrowAnimation();
	}

	private void beginArrowAnimation() {
		final Image arrowImage = new Image(guiSkin.getDrawable("arrow"));
		// Pivot at the arrow's bottom-right corner: the mirror below and the wobble rotation both
		// turn about that point.
		arrowImage.setOrigin(arrowImage.getWidth(), 0);
		arrowImage.setScaleX((flipped_arrows.get(passedRounds)) ? -1 : 1);

		// The start and end points depend on how many rounds passed; e.g. 0 passed starts at
		// target + (455, 226) and lands at target + (35, 31).
		arrowImage.setPosition(targetImage.getX() + arrow_orig.get(passedRounds).x,
				targetImage.getY() + arrow_orig.get(passedRounds).y);
		final Image arrowDotsImage = new Image(guiSkin.getDrawable("arrow_dots"));
		if (arrowImage.getScaleX() == -1) {
			arrowDotsImage.setScaleX(-1);
		}
		arrowDotsImage.setPosition(arrowImage.getX(), arrowImage.getY());
		arrowDotsImage.setVisible(false);
		// Chain: wait 1 s, play the launch sound, fly for arrow_flight_time, then on impact play
		// the hit sound, wobble, slide the separator in and start the score phase.
		arrowImage.addAction(Actions.sequence(Actions.delay(1), Actions.run(new Runnable() {
			public void run() {
				game.soundManager.playSound(arrowFlightSound);
			}
		}), Actions.moveTo(targetImage.getX() + arrow_dest.get(passedRounds).x, targetImage.getY()
				+ arrow_dest.get(passedRounds).y, arrow_flight_time), Actions.run(new Runnable() {
			public void run() {
				game.soundManager.playSound(arrowTargetSound);

				// Five wobbles of 5° out and back, each with two 0.01 s pauses.
				arrowImage.addAction(Actions.sequence(
						Actions.repeat(
								5,
								Actions.sequence(Actions.delay(0.01f), Actions.rotateTo(5), Actions.delay(0.01f),
										Actions.rotateTo(0))), Actions.run(new Runnable() {
							public void run() {
								// The dots show only during the wobble; they are made visible at
								// impact, below.
								arrowDotsImage.setVisible(false);
								separatorImage.addAction(Actions.sequence(Actions.moveBy(hudWidth, 0, 0.5f),
										Actions.run(new Runnable() {
											public void run() {
												// Shown instantly while still reading "0"; render()
												// updates it as the target score rises.
												scoreLabel.getColor().a = 1;

												int delayStep = 0;
												for (int i = 0; i < roundChecks.size; i++) {
													final Image check = roundChecks.get(i);
													final int index = i;
													// Check i appears after score_increase_time*i/size
													// seconds; with 5 rounds that is 0, 0.4, 0.8, 1.2
													// and 1.6 s.
													check.addAction(Actions
															.sequence(
																	Actions.delay(score_increase_time
																			* delayStep / roundChecks.size),
																	Actions.alpha(1),
																	Actions.run(new Runnable() {
																		public void run() {
																			if (check.getDrawable() == roundPassedDrawable) {
																				// One looping increment sound covers a run of passed
																				// checks; a failed check or the end of the last
																				// check stops it.
																				if (!loopPlaying) {
																					game.soundManager.playSound(
																							scoreIncrementSound,
																							true);
																					loopPlaying = true;
																				}

																				// On the last check the loop is stopped 0.5 s after
																				// it appears, since no later check will stop it.
																				if (index == roundChecks.size - 1) {
																					check.addAction(Actions.sequence(
																							Actions.delay(0.5f),
																							Actions.run(new Runnable() {
																								public void run() {
																									game.soundManager
																											.stopSound(scoreIncrementSound);
																									loopPlaying = false;
																								}
																							})));
																				}

																				// cacheVec is a shared scratch vector, filled and
																				// read immediately within this callback.
																				cacheVec.set(0, 0);
																				check.localToStageCoordinates(cacheVec);

																				// Floating "+points" label centred above the check:
																				// it rises 30 units over 1 s and fades out during
																				// the second half.
																				final Label label = new Label("+"
																						+ scorePerRound,
																						addScoreLabelStyle);
																				label.setPosition(cacheVec.x
																						+ check.getWidth() * 0.5f
																						- label.getWidth() * 0.5f,
																						cacheVec.y + check.getHeight());
																				label.addAction(Actions.sequence(
																						Actions.moveBy(0, 30, 1),
																						Actions.sequence(Actions.delay(0.5f),
																								Actions.alpha(0, 0.5f))));
																				renderManager.addStageActor(label);

																				scoreLabelTargetScore += scorePerRound;
																			} else {
																				game.soundManager
																						.stopSound(scoreIncrementSound);
																				loopPlaying = false;
																			}
																		}
																	})));

													delayStep++;
												}

												// Result text and high-score badge appear at the end
												// of the score phase; the tap prompt follows 0.25 s
												// later.
												resultLabel.addAction(Actions.sequence(Actions.delay(score_increase_time),
														Actions.alpha(1)));
												tapLabel.addAction(Actions.sequence(
														Actions.delay(score_increase_time + 0.25f), Actions.alpha(1)));

												if (highScore) {
													highScoreImage.addAction(Actions.sequence(
															Actions.delay(score_increase_time), Actions.alpha(1)));
													highScoreLabel.addAction(Actions.sequence(
															Actions.delay(score_increase_time), Actions.alpha(1),
															Actions.run(new Runnable() {
																public void run() {
																	game.soundManager.playSound(highScoreSound);
																}
															})));
												}

												// The popup show is hosted on highScoreLabel's
												// actions after the same 2 s delay. It relies on
												// that label being acted even when it is not on the
												// stage.
												if (currLevel > prevLevel) {
													highScoreLabel.addAction(Actions.sequence(
															Actions.delay(score_increase_time), Actions.run(new Runnable() {
																@Override
																public void run() {
																	if (nativeTable != null) {
																		nativeTable.setVisible(false);
																	}
																	levelUpPopup.show(renderManager);
																}
															})));
												}
											}
										})));
							}
						})));

				// Places the trail behind the arrow: 260 to the right when mirrored, 30 to the
				// left otherwise, and 30 up.
				arrowDotsImage.setPosition(arrowImage.getX() + ((arrowImage.getScaleX() == -1) ? 260 : -30),
						arrowImage.getY() + 30);
				arrowDotsImage.setVisible(true);
			}
		})));

		renderManager.addStageActor(arrowImage);
		renderManager.addStageActor(arrowDotsImage);
	}

	@Override
	public void update(float delta) {
		super.update(delta);

		// Without a high score these two actors are off the stage, so the stage never acts them.
		// Calling act here keeps their queued actions running, including the level-up popup
		// trigger.
		if (!highScore) {
			highScoreImage.act(delta);
			highScoreLabel.act(delta);
		}
	}

	@Override
	public void render(float delta) {
		if (scoreLabelCurrScore < scoreLabelTargetScore) {
			// Counts at scorePerRound*size/score_increase_time per second, matching how fast
			// checks add points; e.g. 100 points, 5 rounds, 2 s gives 250/s, or 100 per 0.4 s
			// check.
			scoreLabelCurrScore += (delta * scorePerRound / score_increase_time) * roundChecks.size;

			// Clamp so the label never overshoots the points revealed so far.
			if (scoreLabelCurrScore > scoreLabelTargetScore) {
				scoreLabelCurrScore = scoreLabelTargetScore;
			}

			sb.setLength(0);
			sb.append((int) scoreLabelCurrScore);
			scoreLabel.setText(sb);
		}

		Gdx.graphics.getGL20().glClearColor(bgColor.r, bgColor.g, bgColor.b, bgColor.a);
		Gdx.graphics.getGL20().glClear(GL20.GL_COLOR_BUFFER_BIT | GL20.GL_DEPTH_BUFFER_BIT);

		renderManager.drawStage();
	}

	@Override
	public void backButtonPressed() {
		// A parent means the popup is on the stage; back then only closes it. Unlike a tap, back
		// navigates without waiting for the prompt.
		if (levelUpPopup.getParent() != null) {
			levelUpPopup.hide(renderManager, new BrainTrainingPopup.HidePopupListener() {
				@Override
				public void popupHidden() {
					if (nativeTable != null) {
						nativeTable.setVisible(true);
					}
				}
			});
		} else {
			nextScreen();
		}
	}

	private void nextScreen() {
		// A negative id means the minigame was played outside a training: an interstitial is shown
		// and play returns to the game description. Otherwise trainingSave must be non-null.
		if (trainingId < 0) {
			game.interstitialAdsManager.showInterstitial();
			game.setScreen(new GameDescriptionScreen(game, category, minigame, true));
		} else if (trainingSave.getState() == TrainingSaveGO.state_incomplete) {
			game.setScreen(new DailyTrainingStateScreen(game, trainingId, false));
		} else {
			// A completed warm-up returns to the daily training screen; other completed trainings
			// open their state screen with true.
			if (trainingId == game.gameParams.getWarmup().getId()) {
				game.setScreen(new DailyTrainingScreen(game, false, false, false));
			} else {
				game.setScreen(new DailyTrainingStateScreen(game, trainingId, true));
			}
		}
	}

	@Override
	public void show() {
		super.show();

		// show ad
		if (nativeAd != null) {
			nativeTable.setVisible(true);
		}
	}

	@Override
	public void hide() {
		super.hide();

		// hide ad
		if (nativeAd != null) {
			// The ad is hidden and then deleted through the manager each time the screen is
			// hidden.
			game.nativeAdsManager.setAdVisibility(nativeAd.getId(), false);
			game.nativeAdsManager.deleteNativeAd(nativeAd);
		}
	}

	private void postTrainingEndedEvent() {
		// Sent only for a training session that is saved as complete. The reported score is the
		// sum over every game in the save; with no games it is 0.
		if (trainingId >= 0 && trainingSave != null && trainingSave.getState() == TrainingSaveGO.state_complete) {
			Map<String, Object> map = new HashMap<String, Object>();

			int totalScore = 0;
			for (TrainingGameSaveGO gameSave : trainingSave.getGames()) {
				totalScore += gameSave.getScore();
			}

			map.put("training_id", trainingSave.getTrainingId());
			map.put("training_session_id", trainingSave.getSessionId());
			map.put("score", totalScore);

			game.analyticsManager.sendEvent("training_end", map);
		}
	}
}
