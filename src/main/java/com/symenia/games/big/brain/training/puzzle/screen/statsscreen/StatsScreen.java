/*
 * Builds a scrolling performance screen: a cake chart, then for each training a separator, its
 * name, a description, a tappable bar chart of recent sessions and a three-column row of play
 * count, last play date and best score. The training played most recently today is moved to the
 * top. With continueTransition set, the pane scrolls to that first training, the filled bars
 * pulse, the newest bar grows in, and when that ends input is restored and either a
 * completed-trainings popup or a rating popup appears. The back key closes whichever popup is
 * open, or else opens the exit popup.
 */
package com.symenia.games.big.brain.training.puzzle.screen.statsscreen;

import static com.badlogic.gdx.scenes.scene2d.actions.Actions.delay;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.scaleTo;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.sequence;

import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenEquation;
import aurelienribon.tweenengine.equations.Back;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Label.LabelStyle;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.I18NBundle;
import com.symenia.games.big.brain.training.puzzle.BrainTrainingGame;
import com.symenia.games.big.brain.training.puzzle.assetmanager.AssetManager;
import com.symenia.games.big.brain.training.puzzle.gameparams.TrainingParamsGO;
import com.symenia.games.big.brain.training.puzzle.guiskin.GUISkin;
import com.symenia.games.big.brain.training.puzzle.popup.BrainTrainingPopup.HidePopupListener;
import com.symenia.games.big.brain.training.puzzle.popup.ExitPopup;
import com.symenia.games.big.brain.training.puzzle.popup.ExitPopup.ExitPopupListener;
import com.symenia.games.big.brain.training.puzzle.popup.RateUsPopup;
import com.symenia.games.big.brain.training.puzzle.popup.RateUsPopup.RateUsPopupListener;
import com.symenia.games.big.brain.training.puzzle.popup.TrainingsCompletedPopup;
import com.symenia.games.big.brain.training.puzzle.popup.TrainingsCompletedPopup.TrainingsCompletedPopupListener;
import com.symenia.games.big.brain.training.puzzle.savedatamanager.dailytraining.go.TrainingSaveGO;
import com.symenia.games.big.brain.training.puzzle.savedatamanager.dailytraining.go.TrainingStatsSaveGO;
import com.symenia.games.big.brain.training.puzzle.scene2d.ui.ProgressBarTable;
import com.symenia.games.big.brain.training.puzzle.screen.Screen;
import com.symenia.games.big.brain.training.puzzle.screen.menuscreen.scene2d.MenuBarTable;
import com.symenia.games.big.brain.training.puzzle.screen.statsscreen.scene2d.MinigameStatsCakeTable;
import com.symenia.games.big.brain.training.puzzle.screen.statsscreen.scene2d.TrainingStatsBarTable;
import com.symenia.games.big.brain.training.puzzle.screen.statsscreen.scene2d.TrainingStatsBarTable.TrainingStatsBarTableListener;
import com.symenia.games.big.brain.training.puzzle.screenmanager.ScreenManager;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;
import com.symenia.games.big.brain.training.puzzle.tween.ScrollPaneTweenAccessor;
import com.badlogic.gdx.utils.Align;

public class StatsScreen extends Screen{

	private MenuBarTable menuBarTable;
	
	private ScrollPane mainScrollPane;
	private RateUsPopup rateUsPopup;
	private ExitPopup exitPopup;
	private TrainingsCompletedPopup trainingsPopup;
	
	/**
	 * Stats rows (auxTable), one per training, in display order; index 0 is the top training and
	 * serves as the scroll target of the transition.
	 */
	private Array<Table> trTables;
	/**
	 * TrainingStatsBarTable of each training, in the same order as trTables; the children of index
	 * 0 are animated during the transition.
	 */
	private Array<Table> barTables;
	
	private Color bgColor;
	
	/**
	 * Formats last-play dates; its zone is set to UTC in buildStage.
	 */
	private SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yy");
	
	/**
	 * When true, buildStage runs one update and render pass during construction.
	 */
	private boolean generatingFbo;
	
	/**
	 * When true, buildStage adds the post-training animation and show() clears the input processor
	 * until that animation finishes.
	 */
	private boolean continueTransition;
	
	private Sound barFillSound;
	
	public StatsScreen(final BrainTrainingGame game) {
		this(game, false, false);
	}

	/**
	 * Both flags are stored before buildStage because buildStage reads them.
	 */
	public StatsScreen(final BrainTrainingGame game, boolean generatingFbo, boolean continueTransition) {
		super(game);
		this.generatingFbo = generatingFbo;
		this.continueTransition = continueTransition;
		buildStage();
	}
	
	private void buildStage(){
		setScreenManager(new ScreenManager());
		// Day numbers here are whole days since the epoch taken from currentTimeMillis, which are
		// UTC days, so formatting in UTC prints the same calendar day they were counted from.
		sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
		
		GUISkin skin = assetManager.getAsset("atlas/gui.json", GUISkin.class);
		
		I18NBundle bundle = assetManager.getAsset("i18n/performancescreen", I18NBundle.class);
		I18NBundle trbundle = assetManager.getAsset("i18n/trainings", I18NBundle.class);
		I18NBundle popupBundle = assetManager.getAsset("i18n/popups", I18NBundle.class);
		I18NBundle settingsBundle = assetManager.getAsset("i18n/settingsscreen", I18NBundle.class);
		
		bgColor = skin.getColor("background");
		
		menuBarTable = new MenuBarTable(skin, game, this);
		// Pins the menu bar to the top of the HUD; the scroll pane below fills the remaining
		// height.
		menuBarTable.setPosition(0, hudHeight - menuBarTable.getHeight());
		
		barFillSound = game.assetManager.getAsset("sfx/training_complete_bar_fill" + AssetManager.getMusicExtension(), Sound.class);
		
		//main table, later added as actor to the scrollPane
		Table mainTable = new Table();
		
		Label titleLabel = new Label(bundle.get("title"), skin.get("font-40-bold", LabelStyle.class));
		mainTable.add(titleLabel).padBottom(20).padTop(50);
		
		mainTable.row();
		
		Label subLabel = new Label(bundle.get("cake_description"), skin.get("font-24", LabelStyle.class));
		subLabel.setWrap(true);
		subLabel.setAlignment(Align.center);
		mainTable.add(subLabel).width(hudWidth);
		
		mainTable.row();
		
		MinigameStatsCakeTable cakeTable = new MinigameStatsCakeTable(skin, game);
		mainTable.add(cakeTable).size(cakeTable.getWidth(), cakeTable.getHeight()).padBottom(20);
		
		mainTable.row();

		// Base padding between the parts of each training block; separators get twice this.
		final int margin = 10;
		
		trTables = new Array<Table>();
		barTables = new Array<Table>();
		Array<TrainingParamsGO> trgos = new Array<TrainingParamsGO>();
		// The trainings are copied into a new Array, so the reordering below leaves the game's own
		// list untouched.
		trgos.addAll(game.gameParams.getTrainings());
		
		//check if necessary to move any training
		long today = System.currentTimeMillis() / (1000*60*60*24);
		Array<Integer> daytrainingsids = game.dailyTrainingSaveManager.getDayTrainings(today);
		// The last id in today's list is treated as the latest training and moved to index 0; e.g.
		// order [1,2,3] with today's ids [2,3] becomes [3,1,2], so the transition animates the
		// first block.
		if(daytrainingsids != null && daytrainingsids.size > 0){
			TrainingParamsGO trgo = null;
			for(int i = 0; i < trgos.size; i++){
				if(trgos.get(i).getId() == daytrainingsids.get(daytrainingsids.size - 1)){
					trgo = trgos.removeIndex(i);
					break;
				}
			}
			if(trgo != null)
				trgos.insert(0, trgo);
		}
		
		for(final TrainingParamsGO trgo : trgos){
			// May be empty when the training was never played; the description then switches to
			// the no-data text.
			final Array<TrainingSaveGO> trainings = game.dailyTrainingSaveManager.getLastTrainings(trgo.getId());
			
			TrainingStatsSaveGO stats = game.dailyTrainingSaveManager.getTrainingStats(trgo.getId());
			
			Image separatorImage = new Image(skin.getDrawable("line_separator"));
			separatorImage.setWidth(630);
			mainTable.add(separatorImage).width(separatorImage.getWidth()).padBottom(margin * 2);
			
			mainTable.row();
			
			Label trainingNameLabel = new Label(trbundle.get("training." + trgo.getId() + ".name"), skin.get("font-40-bold", LabelStyle.class));
			trainingNameLabel.setWrap(true);
			trainingNameLabel.setAlignment(Align.center);
			mainTable.add(trainingNameLabel).padBottom(margin).width(hudWidth);
			
			mainTable.row();
			
			Label trainingDescriptionLabel = new Label(bundle.get("training_description"), skin.get("font-24", LabelStyle.class));
			trainingDescriptionLabel.setWrap(true);
			trainingDescriptionLabel.setAlignment(Align.center);
			
			if(trainings == null || trainings.size == 0){
				trainingDescriptionLabel.setText(bundle.get("training_nodata"));
			}
			
			Table trainingDesriptionTable = new Table();
			trainingDesriptionTable.add(trainingDescriptionLabel).width(700);
			
			mainTable.add(trainingDesriptionTable).padBottom(margin).width(hudWidth);
			
			mainTable.row();
			
			// A tap on a bar opens the daily stats screen with the tapped position plus one,
			// together with this training's session list and completion time.
			TrainingStatsBarTable barTable = new TrainingStatsBarTable(skin, trainings, trgo.getId(), new TrainingStatsBarTableListener() {
				@Override
				public void statsBarPressed(int pos) {
					game.soundManager.playSound(game.buttonSound);
					game.setScreen(new DailyTrainingStatsScreen(game, trainings, pos + 1, trgo.getCompletionTime()));
				}
			});
			mainTable.add(barTable).size(barTable.getWidth(), barTable.getHeight()).padBottom(margin);
			
			mainTable.row();
			
			barTables.add(barTable);
			
			// Three columns laid out as a row of icons, a row of values, then a row of captions.
			Table auxTable = new Table();
			auxTable.setWidth(hudWidth);
			Drawable icTimesPlayed = skin.getDrawable("icon_times_played");
			Drawable icLastPlay = skin.getDrawable("icon_last_play");
			Drawable icHighScore = skin.getDrawable("icon_high_score");
			auxTable.add(new Image(icTimesPlayed)).size(icTimesPlayed.getMinWidth(), icTimesPlayed.getMinHeight()).fillX().expandX();
			auxTable.add(new Image(icLastPlay)).size(icLastPlay.getMinWidth(), icLastPlay.getMinHeight()).fillX().expandX();
			auxTable.add(new Image(icHighScore)).size(icHighScore.getMinWidth(), icHighScore.getMinHeight()).fillX().expandX();
			
			auxTable.row();
			
			auxTable.add(new Label(stats.getTotalPlays() + "", skin.get("font-24-bold", LabelStyle.class)));
			// The stored date is a day number, so multiplying by milliseconds per day gives
			// midnight UTC of that day; with no sessions, dashes are shown instead.
			auxTable.add(new Label(trainings.size > 0 ? sdf.format(new Date(trainings.get(trainings.size - 1).getDate() * 1000L * 60 * 60 * 24)) : "-----", skin.get("font-24-bold", LabelStyle.class)));
			auxTable.add(new Label(bundle.format("minigame_best_score", stats.getHighScore()), skin.get("font-24-bold", LabelStyle.class)));
			
			auxTable.row();
			
			auxTable.add(new Label(bundle.get("minigame_times_played"), skin.get("font-24", LabelStyle.class)));
			auxTable.add(new Label(bundle.get("minigame_last_game"), skin.get("font-24", LabelStyle.class)));
			auxTable.add(new Label(bundle.get("minigame_best_result"), skin.get("font-24", LabelStyle.class)));
			
			mainTable.add(auxTable).padBottom(30).width(auxTable.getWidth());
			
			mainTable.row();
			
			trTables.add(auxTable);
		}

		mainScrollPane = new ScrollPane(mainTable);
		// The pane's height stops below the menu bar, so content scrolls beneath it rather than
		// under it.
		mainScrollPane.setBounds(0, 0, hudWidth, hudHeight - menuBarTable.getHeight());
		
		renderManager.addStageActor(mainScrollPane);
		// Added after the scroll pane, so the menu bar is drawn on top of scrolled content.
		renderManager.addStageActor(menuBarTable);
		
		exitPopup = new ExitPopup(skin, 
				settingsBundle, 
				game.buttonListener, 
				game.backButtonListener, new ExitPopupListener() {
			
			@Override
			public void closeButtonPressed() {
				exitPopup.hide(renderManager, new HidePopupListener() {
					@Override
					public void popupHidden() {}
				});
			}
			
			@Override
			public void okButtonPressed() {
				exitPopup.hide(renderManager, new HidePopupListener() {
					@Override
					public void popupHidden() {
						Gdx.app.exit();
					}
				});
			}
		});
		
		exitPopup.setPosition(hudWidth * 0.5f - exitPopup.getWidth() * 0.5f, hudHeight * 0.5f - exitPopup.getHeight() * 0.5f);
		
		// Draws the stage once right away, before the rate and completed popups are created.
		if (generatingFbo) {
			update(Gdx.graphics.getDeltaTime());
			render(Gdx.graphics.getDeltaTime());
		}
		
		rateUsPopup = new RateUsPopup(skin, settingsBundle, false, new RateUsPopupListener() {
			
			@Override
			public void closeButtonPressed() {
				rateUsPopup.hide(renderManager, new HidePopupListener() {
					@Override
					public void popupHidden() {}
				});
			}
			
			@Override
			public void neverButtonPressed() {}
			
			@Override
			public void okButtonPressed() {
				rateUsPopup.hide(renderManager, new HidePopupListener() {
					@Override
					public void popupHidden() {}
				});
				// Opens the store page and records the app as rated, which stops the rating popup
				// from being offered again at the end of a later transition.
				Gdx.net.openURI("https://play.google.com/store/apps/details?id=com.symenia.games.big.brain.training.puzzle");
				game.saveDataManager.setAppRated(true);
			}
			
			@Override
			public void laterButtonPressed() {
				rateUsPopup.hide(renderManager, new HidePopupListener() {
					@Override
					public void popupHidden() {}
				});
			}

			@Override
			public void quitButtonPressed() {}
		}, game.buttonListener, game.backButtonListener);
		
		rateUsPopup.setPosition(hudWidth * 0.5f - rateUsPopup.getWidth() * 0.5f, hudHeight * 0.5f - rateUsPopup.getHeight() * 0.5f);
		
		// Layout is forced first so that the row positions read below hold final values before the
		// scroll distance is computed.
		if(continueTransition){
			mainScrollPane.layout();
			mainScrollPane.updateVisualScroll();
			mainTable.layout();
			
			Table trTable = trTables.get(0);
			Table bTable = barTables.get(0);
			// Distance is the pane's maximum scroll minus the first stats row's Y, plus 100; at
			// 2000 units per second, a distance of 1000 takes 0.5 s.
			final float sclDistance = mainScrollPane.getMaxY() - trTable.getY() + 100;
			float sclDuration = sclDistance / 2000;
			// Back.OUT overshoots slightly before settling at the target.
			TweenEquation sclEquation = Back.OUT.s(.5f);
			Tween.to(mainScrollPane, ScrollPaneTweenAccessor.SCROLLING, sclDuration).target(0, sclDistance).ease(sclEquation).start(game.tweenManager);
			
			// Each bar starts 0.1 s after the previous one, once the scroll has finished.
			float childDelayFactor = 0.1f;
			// Defaults to the last child when no empty slot is found.
			int limit = bTable.getChildren().size - 1;
			Table barHeaderTable = null;
			// limit is the index just before the first child Table holding exactly two children
			// (an empty slot), or the last bar when all slots are filled; bars before it pulse,
			// and the bar at limit grows in.
			for(int i = 0; i < bTable.getChildren().size; i++){
				if(bTable.getChildren().get(i) instanceof Table){
					if(((Table) bTable.getChildren().get(i)).getChildren().size == 2){
						limit = i - 1;
						break;
					}
				}
			}
			
			// Added with no delay, so the fill sound starts as soon as the stage acts, alongside
			// the scroll.
			mainTable.addAction(Actions.run(new Runnable() {
				@Override
				public void run() {
					game.soundManager.playSound(barFillSound);
				}
			}));
			
			
			// Child 1 of each bar slot is its ProgressBarTable; e.g. with limit 3 and a 0.5 s
			// scroll, pulses to 1.05 start at 0.5, 0.6 and 0.7 s.
			for(int i = 0; i < limit; i++){
				Table trainingBarTable = (Table)bTable.getChildren().get(i);
				ProgressBarTable barTable = (ProgressBarTable)trainingBarTable.getChildren().get(1);
				barTable.clearActions();
				barTable.setTransform(true);
				barTable.setOrigin(barTable.getWidth() * 0.5f, 0);
				barTable.addAction(sequence(delay(childDelayFactor * i + sclDuration), scaleTo(1.05f, 1.05f, .1f), delay(.1f), scaleTo(1, 1, .1f)));
			}
			
			// The bar at limit is the one that grows: its header (child 0) and its bar are
			// squashed to zero height about a bottom origin.
			Table beforeBarTable = (Table)bTable.getChildren().get(limit);
			ProgressBarTable growingBar = (ProgressBarTable)beforeBarTable.getChildren().get(1);
			barHeaderTable = (Table)beforeBarTable.getChildren().get(0);
			
			barHeaderTable.setTransform(true);
			barHeaderTable.setOrigin(barHeaderTable.getWidth() * 0.5f, 0);
			barHeaderTable.setScale(1, 0);
			growingBar.setScale(1, 0);
			growingBar.clearActions();
			barHeaderTable.clearActions();
			
			// E.g. limit 3 and a 0.5 s scroll give 0.8 s; the bar grows for 1 s, and the header
			// then grows from 1.8 s to 2.3 s.
			float time = childDelayFactor * limit + sclDuration;
			
			growingBar.addAction(sequence(delay(time), scaleTo(1, 1, 1, Interpolation.swingOut)));
			barHeaderTable.addAction(sequence(delay(time + 1), scaleTo(1, 1, .5f, Interpolation.swingOut), Actions.run(new Runnable() {
				@Override
				public void run() {
					// Restores the input that show() cleared, since the animation is now over.
					setMultiplexer();
					
					long today = System.currentTimeMillis() / (1000*60*60*24);
					Array<Integer> daytrainingsids = game.dailyTrainingSaveManager.getDayTrainings(today);
					// Exactly three trainings today shows the completed popup, built from each
					// one's latest session; otherwise the rating popup opens if the app is not yet
					// marked rated.
					if(daytrainingsids.size == 3){
						Array<TrainingSaveGO> tr1 = game.dailyTrainingSaveManager.getLastTrainings(daytrainingsids.get(0));
						Array<TrainingSaveGO> tr2 = game.dailyTrainingSaveManager.getLastTrainings(daytrainingsids.get(1));
						Array<TrainingSaveGO> tr3 = game.dailyTrainingSaveManager.getLastTrainings(daytrainingsids.get(2));
						trainingsPopup = new TrainingsCompletedPopup(skin, popupBundle, 
								tr1.get(tr1.size - 1), 
								tr2.get(tr2.size - 1), 
								tr3.get(tr3.size - 1),
								game.backButtonListener,
								game.tweenManager, new TrainingsCompletedPopupListener() {
							
							@Override
							public void closeButtonPressed() {
								trainingsPopup.hide(renderManager, new HidePopupListener() {
									@Override
									public void popupHidden() {}
								});
							}
						});
						trainingsPopup.show(renderManager);
					}else if(!game.saveDataManager.getAppRated()){
						rateUsPopup.show(renderManager);
					}
				}
			})));
			return;
		}
	}

	@Override
	public void backButtonPressed() {
		game.soundManager.playSound(game.backButtonSound);
		
		if(rateUsPopup != null && rateUsPopup.getParent() != null){
			rateUsPopup.hide(renderManager, new HidePopupListener() {
				@Override
				public void popupHidden() {}
			});
		} else if(trainingsPopup != null && trainingsPopup.getParent() != null){
			trainingsPopup.hide(renderManager, new HidePopupListener() {
				@Override
				public void popupHidden() {}
			});
		} else if(exitPopup != null && exitPopup.getParent() != null){
			exitPopup.hide(renderManager, new HidePopupListener() {
				@Override
				public void popupHidden() {}
			});
		} else
			exitPopup.show(renderManager);
	}
	
	@Override
	public void render(float delta) {
		//clear background
		Gdx.graphics.getGL20().glClearColor(bgColor.r, bgColor.g, bgColor.b, bgColor.a);
		Gdx.graphics.getGL20().glClear(GL20.GL_COLOR_BUFFER_BIT | GL20.GL_DEPTH_BUFFER_BIT);
		
		//render
		renderManager.drawStage();
		
		
	}
	
	@Override
	public void show() {
		// The base show runs first; in a transition the input processor is then cleared so taps
		// cannot interrupt the animation until setMultiplexer restores it.
		super.show();
		
		if(continueTransition)
			Gdx.input.setInputProcessor(null);
	}
}
