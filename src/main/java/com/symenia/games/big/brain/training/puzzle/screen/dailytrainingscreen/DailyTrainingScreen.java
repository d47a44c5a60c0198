/*
 * Builds and drives the daily-training home screen as a single scrolling table: a title, a message
 * and up to three medals for today's trainings, a seven-day calendar of completed counts, a
 * suggested-training button, one button per training with progress, and house ads placed between
 * them. Everything is built once in buildStage from the save managers and the skin, and render
 * then draws either the stage or a two-texture slide to the stats screen. When the screen is
 * reached after a finished training, today's newest result is held back so it can be animated in.
 * In the continue mode, an action chain animates today's calendar cell, captures two offscreen
 * frames and slides into the stats screen.
 */
package com.symenia.games.big.brain.training.puzzle.screen.dailytrainingscreen;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.Timeline;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenCallback;
import aurelienribon.tweenengine.TweenEquations;
import aurelienribon.tweenengine.equations.Back;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Pixmap.Format;
import com.badlogic.gdx.graphics.Texture.TextureFilter;
import com.badlogic.gdx.graphics.glutils.FrameBuffer;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Button.ButtonStyle;
import com.badlogic.gdx.scenes.scene2d.ui.Cell;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Label.LabelStyle;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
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
import com.symenia.games.big.brain.training.puzzle.savedatamanager.dailytraining.go.TrainingGameSaveGO;
import com.symenia.games.big.brain.training.puzzle.savedatamanager.dailytraining.go.TrainingSaveGO;
import com.symenia.games.big.brain.training.puzzle.scene2d.ui.listener.ZoomButtonListener;
import com.symenia.games.big.brain.training.puzzle.screen.Screen;
import com.symenia.games.big.brain.training.puzzle.screen.dailytrainingscreen.scene2d.TrainingButton;
import com.symenia.games.big.brain.training.puzzle.screen.dailytrainingscreen.scene2d.TrainingButton.TrainingButtonStyle;
import com.symenia.games.big.brain.training.puzzle.screen.dailytrainingstatescreen.DailyTrainingStateScreen;
import com.symenia.games.big.brain.training.puzzle.screen.menuscreen.scene2d.MenuBarTable;
import com.symenia.games.big.brain.training.puzzle.screen.statsscreen.StatsScreen;
import com.symenia.games.big.brain.training.puzzle.screenmanager.ScreenManager;
import com.zalmetec.houseads.HouseAdGO;

import java.util.Calendar;
import com.symenia.games.big.brain.training.puzzle.tween.CellTweenAccessor;
import com.symenia.games.big.brain.training.puzzle.tween.Vector2TweenAccessor;

public class DailyTrainingScreen extends Screen {

	/**
	 * Offscreen capture of this screen's stage, taken just before the slide to the stats screen;
	 * disposed when the slide completes.
	 */
	private FrameBuffer fbo1;
	/**
	 * Offscreen capture of the stats screen, the frame that slides in from the right and also
	 * fills the top strip given by scissors.
	 */
	private FrameBuffer fbo2;
	/**
	 * Selects the branch in render: true draws the two captured frames, false draws the live
	 * stage.
	 */
	private boolean transitionToStatsScreen;
	/**
	 * HUD-space strip at the top where fbo2 is drawn without moving during the slide.
	 */
	private Rectangle scissors;
	/**
	 * Slide progress: x is tweened from 0 to 1 and scales the horizontal offsets of both captured
	 * frames in render.
	 */
	private Vector2 transitionTime;

	/**
	 * When true, today's newest training is shown as an empty medal slot and the current-day
	 * calendar marker starts fully transparent.
	 */
	private boolean comesFromTrainingEnded;
	/**
	 * When true, today's calendar cell is animated from the previous count to the new one, then
	 * the screen slides to the stats screen; input is switched off in show for this mode.
	 */
	private boolean continueTrainingEndTransition;

	private MenuBarTable menuBarTable;

	private Color bgColor;

	private ScrollPane scrollPane;

	private Image currCalendarImage;
	/**
	 * Table holding today's calendar indicator image; set only in continue mode, where its first
	 * child is animated.
	 */
	private Table continueTrainingEndTransitionCalendar;

	/**
	 * Empty medal slot standing for the training that just ended; null unless
	 * comesFromTrainingEnded produced one.
	 */
	private Table lastTrainingTable;
	private Vector2 lastTrainingMedalPosition;

	private ExitPopup exitPopup;
	private RateUsPopup rateUsPopup;
	
	private LabelStyle calendarCompletedStyle;
	private LabelStyle calendarIncompleteStyle;
	private LabelStyle calendarActiveCompletedStyle;
	private LabelStyle calendarActiveIncompleteStyle;
	private LabelStyle calendarInactiveStyle;
	
	private Array<Label> calendars = new Array<Label>();
	
	private Sound numberShineSound;
	private Sound numberUpSound;
	private Sound numberDownSound;
	
	/**
	 * Plain entry: no rating prompt and none of the end-of-training effects.
	 */
	public DailyTrainingScreen(BrainTrainingGame game) {
		this(game, false, false, false);
	}

	public DailyTrainingScreen(BrainTrainingGame game, boolean checkRating, boolean comesFromTrainingEnded, boolean continueTrainingEndTransition) {
		super(game);
		this.comesFromTrainingEnded = comesFromTrainingEnded;
		this.continueTrainingEndTransition = continueTrainingEndTransition;
		// buildStage must run first because it creates rateUsPopup, which the rating check below
		// may show.
		buildStage();
		game.soundManager.playMenuMusic();

		// The rating prompt appears only when the caller asks for it and the save data says the
		// app has not been rated yet.
		if(checkRating){
			if(!game.saveDataManager.getAppRated()){
				rateUsPopup.show(renderManager);
			}
		}
	}

	/**
	 * Builds the whole widget tree and both popups, and in continue mode also starts the calendar
	 * animation that ends in the slide to the stats screen. It reads today's and this week's saved
	 * trainings, so its output reflects the save state at construction time only.
	 */
	private void buildStage(){
		setScreenManager(new ScreenManager());
		GUISkin guiSkin = game.assetManager.getAsset("atlas/gui.json", GUISkin.class);
		I18NBundle dailyTrainingBundle = assetManager.getAsset("i18n/dailytrainingscreen", I18NBundle.class);
		I18NBundle trainingsBundle = assetManager.getAsset("i18n/trainings", I18NBundle.class);
		I18NBundle popupsBundle = assetManager.getAsset("i18n/popups", I18NBundle.class);
		I18NBundle settingsBundle = assetManager.getAsset("i18n/settingsscreen", I18NBundle.class);

		numberUpSound = game.assetManager.getAsset("sfx/training_complete_number_up" + AssetManager.getMusicExtension(), Sound.class);
		numberDownSound = game.assetManager.getAsset("sfx/training_complete_number_down" + AssetManager.getMusicExtension(), Sound.class);
		numberShineSound = game.assetManager.getAsset("sfx/training_complete_number_shine" + AssetManager.getMusicExtension(), Sound.class);
		
		calendarCompletedStyle = guiSkin.get("calendar_completed", LabelStyle.class);
		calendarIncompleteStyle = guiSkin.get("calendar_incomplete", LabelStyle.class);
		calendarActiveCompletedStyle = guiSkin.get("calendar_active_completed", LabelStyle.class);
		calendarActiveIncompleteStyle = guiSkin.get("calendar_active_incomplete", LabelStyle.class);
		calendarInactiveStyle = guiSkin.get("calendar_inactive", LabelStyle.class);
		bgColor = guiSkin.getColor("background");
		
		menuBarTable = new MenuBarTable(guiSkin, game, this);
		menuBarTable.setPosition(0, hudHeight - menuBarTable.getHeight());

		//create calendar
		Calendar calendar = Calendar.getInstance();
		int currDay = calendar.get(Calendar.DAY_OF_WEEK);
		long currTime = System.currentTimeMillis();
		// days since epoch
		long currentDay = currTime / 86400000L;

		Array<Long> days = new Array<Long>();
		// DAY_OF_WEEK runs from 1 (Sunday) to 7, so this steps back to the first day of the week.
		// For example, on day 4 with counter N the week covers days N-3 to N+3.
		days.add(currentDay - currDay + 1);
		for (int i = 0; i < 6; i++) {
			days.add(days.get(days.size - 1) + 1);
		}

		Array<Integer> currDayTrainings = game.dailyTrainingSaveManager.getDayTrainings(currentDay);
		// Warm-up entries do not count toward the daily trainings. The loop walks backwards so
		// that removeIndex does not shift elements that have not been checked yet.
		for(int i = currDayTrainings.size -1; i >= 0; i--){
			if(currDayTrainings.get(i)== game.gameParams.getWarmup().getId()){
				currDayTrainings.removeIndex(i);
			}
		}

		Array<Array<Integer>> calendarTrainings = new Array<Array<Integer>>();
		for(Long day : days){
			Array<Integer> trainings = game.dailyTrainingSaveManager.getDayTrainings(day);
			for(int i = trainings.size - 1; i >= 0; i--){
				if(trainings.get(i)== game.gameParams.getWarmup().getId()){
					trainings.removeIndex(i);
				}
			}
			calendarTrainings.add(trainings);
		}
		
		//build table
		Table titleTable = new Table();
		titleTable.setBounds(0, 0, hudWidth, menuBarTable.getY());
		
		Label titleLabel = new Label(dailyTrainingBundle.get("title"), guiSkin.get("font-40-bold", LabelStyle.class));
		titleTable.add(titleLabel).padTop(20);
		
		String messageText = "";
		// The message depends on how many non-warm-up trainings were done today, with keys for 0
		// to 3.
		if(currDayTrainings.size == 0){
			messageText = dailyTrainingBundle.get("message.notrainings");
		} else if(currDayTrainings.size == 1){
			messageText = dailyTrainingBundle.get("message.1training");
		} else if(currDayTrainings.size == 2){
			messageText = dailyTrainingBundle.get("message.2trainings");
		} else if(currDayTrainings.size == 3){
			messageText = dailyTrainingBundle.get("message.3trainings");
		}
		Label messageLabel = new Label(messageText, guiSkin.get("font-24", LabelStyle.class));
		messageLabel.setWidth(hudWidth * 0.9f);
		messageLabel.setWrap(true);
		messageLabel.setAlignment(Align.center);
		titleTable.row();
		titleTable.add(messageLabel).width(messageLabel.getWidth()).padTop(20).padBottom(20);

		//medals table
		Table medalsTable = new Table();
		lastTrainingTable = null;
		// Three medal slots. A slot with a training is either a placeholder, for the training just
		// finished, or a coloured medal; a slot without one shows the locked look.
		for(int i = 0; i < 3; i++){
			
			if(i <= currDayTrainings.size - 1){
				// When coming from a finished training, the slot of the newest entry is left
				// empty: slot 0 for one training, slot 1 for two, and slot 2 once three or more
				// exist. The slot is kept in lastTrainingTable so its position can be read later.
				if(comesFromTrainingEnded &&
						(
								(currDayTrainings.size == 1 && i == 0) || 
								(currDayTrainings.size == 2 && i == 1) || 
								i == 2
										)
						){
					Table innerTable = new Table();
					innerTable.setBackground(guiSkin.getDrawable("incomplete_training_bg"));
					innerTable.setSize(110.055f, 110.055f);
					Image lockScreenIcon = new Image(guiSkin.getDrawable("training_icon"));
					innerTable.add(lockScreenIcon).size(78.706f, 42.688f);

					Table outerTable = new Table();
					outerTable.setSize(133.4f, 133.4f);
					// The inner background is sized at half of its 110.055 size, about 55.03,
					// inside the 133.4 ring cell.
					outerTable.add(innerTable).size(innerTable.getWidth() * 0.5f, innerTable.getHeight() * 0.5f);
					medalsTable.add(outerTable).size(outerTable.getWidth(), outerTable.getHeight()).padRight(10).padLeft(10);
					lastTrainingTable = outerTable;
				} else {
					// With more than three trainings only the last three are shown. For example,
					// with size 5, slots 0 to 2 read indices 2, 3 and 4.
					int trainingId = currDayTrainings.get(currDayTrainings.size < 3 ? i : currDayTrainings.size - 3 + i);
					//icon ring
					Table outerTable = new Table();
					// Ring and background drawables are tinted with the colour the skin defines
					// for that training id.
					outerTable.setBackground(
						guiSkin.newDrawable(
							guiSkin.getDrawable("completed_training_ring"), 
							guiSkin.getColor("tr." + trainingId)
						)
					);
					outerTable.setSize(133.4f, 133.4f);

					//icon bg
					Table innerTable = new Table();
					innerTable.setBackground(
						guiSkin.newDrawable(
							guiSkin.getDrawable("completed_training_bg"), 
							guiSkin.getColor("tr." + trainingId)
						)
					);
					innerTable.setSize(110.055f, 110.055f);
					Image img = new Image(guiSkin.getDrawable("icons/tr_" + trainingId + "_icon"));
					img.setOrigin(img.getWidth() * 0.5f, img.getHeight() * 0.5f);
					img.setScale(0.75f);
					innerTable.add(img);
					outerTable.add(innerTable).size(innerTable.getWidth(), innerTable.getHeight());

					medalsTable.add(outerTable).size(outerTable.getWidth(), outerTable.getHeight()).padRight(10).padLeft(10);

				}
			} else {
				Table outerTable = new Table();
				outerTable.setBackground(guiSkin.getDrawable("incomplete_training_bg"));
				outerTable.setSize(110.055f, 110.055f);
				Image lockScreenIcon = new Image(guiSkin.getDrawable("training_icon"));
				outerTable.add(lockScreenIcon).size(78.706f, 42.688f);
				
				medalsTable.add(outerTable).size(outerTable.getWidth(), outerTable.getHeight()).padRight(10).padLeft(10);
			}
		}
		titleTable.row();
		titleTable.add(medalsTable);

		//calendar
		titleTable.row();

		Table calendarTable = new Table();

		//current day indicator
		currCalendarImage = null;
		// Marker row: only the column whose index plus one equals DAY_OF_WEEK gets the current-day
		// image, and the other six cells are empty so the columns line up with the indicators
		// below.
		for(int i = 0; i < 7; i++){
			if(currDay == i + 1){
				currCalendarImage = new Image(guiSkin.getDrawable("calendar_curr")); 
				if(comesFromTrainingEnded){
					currCalendarImage.getColor().a = 0f;
				}
				calendarTable.add(currCalendarImage);
			} else {
				calendarTable.add();
			}
		}
		calendarTable.row();

		//calendar indicator
		for(int i = 0; i < 7; i++){

			// This is the same array object stored in calendarTrainings, so the removal below also
			// changes the count used for the label styles and the count restored later.
			Array<Integer> dayTrainings = calendarTrainings.get(i);
			// Drops today's newest entry so the cell first shows the count from before the
			// finished training; the continue animation then swaps in the restored count.
			if((comesFromTrainingEnded || continueTrainingEndTransition) && dayTrainings.size <= 3 && currDay == i + 1){
				dayTrainings.removeIndex(dayTrainings.size - 1);
			}
			
			Table calendarIndicatorTable = new Table();
			calendarIndicatorTable.setBackground(guiSkin.getDrawable("calendar_bg"));
			calendarIndicatorTable.setSize(72.036f, 76.038f);

			Image calendarIndicatorImage = null;
			// Picks the indicator from the day's count; any count of three or more uses the
			// complete image.
			if(dayTrainings.size == 0){ //no training
				calendarIndicatorImage = new Image(guiSkin.getDrawable("calendar_idle"));
			} else if(dayTrainings.size == 1){ //1 training
				calendarIndicatorImage = new Image(guiSkin.getDrawable("calendar_completed_1"));
			} else if(dayTrainings.size == 2){ //2 training
				calendarIndicatorImage = new Image(guiSkin.getDrawable("calendar_completed_2"));
			} else { //3 training
				calendarIndicatorImage = new Image(guiSkin.getDrawable("calendar_complete"));
			}
			calendarIndicatorTable.add(calendarIndicatorImage);

			calendarTable.add(calendarIndicatorTable).size(calendarIndicatorTable.getWidth(), calendarIndicatorTable.getHeight()).padRight(10).padLeft(10);

			if(continueTrainingEndTransition && currDay == i + 1){
				continueTrainingEndTransitionCalendar = calendarIndicatorTable;
			}
		}
		calendarTable.row();

		for(int i = 0; i < 7; i++){
			//calendar label
			LabelStyle calendarStyle;

			Array<Integer> dayTrainings = calendarTrainings.get(i);
			// A day label is bold once three or more trainings are counted for that day, after the
			// removal above.
			if(dayTrainings.size >= 3){
				calendarStyle = guiSkin.get("font-24-bold", LabelStyle.class);
			} else{
				calendarStyle = guiSkin.get("font-24", LabelStyle.class);
			}
			// Day label keys day.0 to day.6 follow the same Sunday-first order as the days array.
			calendarTable.add(new Label(dailyTrainingBundle.get("day." + i), calendarStyle));
		}
		titleTable.add(calendarTable).padTop(20).padBottom(20);

		titleTable.row();
		// Sized to its preferred size here so the scroll pane gets its content size; the bounds
		// are set again after all rows are added.
		titleTable.setSize(titleTable.getPrefWidth(), titleTable.getPrefHeight());

		scrollPane = new ScrollPane(titleTable);

		Array<HouseAdGO> houseAds = game.houseAdsManager.getHouseAds();

		int suggestedTrainingId = game.dailyTrainingSaveManager.getSuggestedTraining();

		//suggested training
		if(suggestedTrainingId == game.gameParams.getWarmup().getId()){
			Button trainingTable = new Button(guiSkin.get("training_button_suggestion", ButtonStyle.class));
			// Transform must be on for the zoom listener's scaling to show on a Group, and the
			// origin puts the scale at the button's centre.
			trainingTable.setTransform(true);
			trainingTable.setOrigin(trainingTable.getWidth() * 0.5f, trainingTable.getHeight() * 0.5f);

			Image trainingTypeImage = new Image(guiSkin.getDrawable("icons/tr_" + suggestedTrainingId + "_description_icon"));
			trainingTable.add(trainingTypeImage);

			trainingTable.row();
			Label nameLabel = new Label(dailyTrainingBundle.get("warm_up"), guiSkin.get("font-32-bold", LabelStyle.class));
			trainingTable.add(nameLabel).padTop(10);

			trainingTable.row();
			Label descriptionLabel = new Label(dailyTrainingBundle.get("warm_up_desc"), guiSkin.get("font-24", LabelStyle.class));
			trainingTable.add(descriptionLabel).padTop(10);

			//listener
			trainingTable.addListener(new ZoomButtonListener());
			trainingTable.addListener(game.buttonListener);
			trainingTable.addListener(new ClickListener() {
				@Override
				public void clicked(InputEvent event, float x, float y) {
					game.setScreen(new DailyTrainingStateScreen(game, suggestedTrainingId, false));
				}
			});

			titleTable.add(trainingTable);
			titleTable.row();

		} else {
			Button trainingTable = new Button(guiSkin.get("training_button_suggestion", ButtonStyle.class));
			trainingTable.setTransform(true);
			trainingTable.setOrigin(trainingTable.getWidth() * 0.5f, trainingTable.getHeight() * 0.5f);

			Image trainingTypeImage = new Image(guiSkin.getDrawable("icons/tr_" + suggestedTrainingId + "_description_icon"));
			trainingTable.add(trainingTypeImage);

			trainingTable.row();
			Label nameLabel = new Label(trainingsBundle.get("training." + suggestedTrainingId + ".name"), guiSkin.get("font-32-bold", LabelStyle.class));
			trainingTable.add(nameLabel).padTop(10);

			trainingTable.row();
			// The subtitle key depends on whether any non-warm-up training has been done today.
			Label suggestionLabel = new Label(dailyTrainingBundle.get((currDayTrainings.size == 0)? "suggested_training" : "suggested_training2"), guiSkin.get("font-24", LabelStyle.class));
			trainingTable.add(suggestionLabel).padTop(10);

			//listener
			trainingTable.addListener(new ZoomButtonListener());
			trainingTable.addListener(game.buttonListener);
			trainingTable.addListener(new ClickListener() {
				@Override
				public void clicked(InputEvent event, float x, float y) {
					game.setScreen(new DailyTrainingStateScreen(game, suggestedTrainingId, false));
				}
			});

			titleTable.add(trainingTable);
			titleTable.row();
		}
		for (int i = 0; i < game.gameParams.getTrainings().size; i++) {
			final TrainingParamsGO training = game.gameParams.getTrainings().get(i);
			final TrainingSaveGO savedTraining = game.dailyTrainingSaveManager.getTodayTraining(training.getId());
			
			// Progress is the share of saved games whose state is 1 or 2. For example, 2 of 4
			// games in those states gives 0.5.
			int gamesAmount = savedTraining.getGames().size;
			int gamesCompleted = 0;
			for(TrainingGameSaveGO gameSave : savedTraining.getGames()){
				if(gameSave.getState() == 1 || gameSave.getState() == 2){
					gamesCompleted++;
				}
			}
			TrainingButton trainingButton = new TrainingButton(
					guiSkin.get("tr." + training.getId(), TrainingButtonStyle.class), 
					trainingsBundle.format("training." + training.getId() + ".name"), 
					trainingsBundle.get("training." + training.getId() + ".description"), 
					dailyTrainingBundle.format("button.time", training.getCompletionTime()), 
					dailyTrainingBundle.format("button.games", training.getGamesAmount()),
					(float)gamesCompleted / (float)gamesAmount
					);
			
			trainingButton.addListener(game.buttonListener);
			
			//listener
			trainingButton.addListener(new ClickListener() {
				@Override
				public void clicked(InputEvent event, float x, float y) {
					game.setScreen(new DailyTrainingStateScreen(game, savedTraining.getTrainingId(), false));
				}
			});
			
			// The negative vertical padding pulls consecutive buttons together by 15 on each side.
			titleTable.add(trainingButton).padTop(-15).padBottom(-15);

			titleTable.row();
			
			// After every second training button, the next house ad is inserted if enough ads
			// exist: i=1 uses ad 0 and i=3 uses ad 1. Ads without an icon are skipped and leave no
			// row.
			if((i + 1) % 2 == 0 && houseAds != null && houseAds.size >=  (i + 1) / 2){
				HouseAdGO houseAd = houseAds.get((i + 1) / 2 - 1);
				if(houseAd.getIcon() != null){
					Table houseAdTable = createHouseAd(houseAd, guiSkin);
					titleTable.add(houseAdTable).padTop(-15).padBottom(-15);
					titleTable.row();
				}
			}
		}

		titleTable.row();
		// Both the content and the pane are fitted to the area below the menu bar, and culling
		// uses the pane's own rectangle.
		titleTable.setBounds(0, 0, hudWidth, menuBarTable.getY());
		scrollPane.setBounds(0, 0, hudWidth, menuBarTable.getY());
		scrollPane.setCullingArea(new Rectangle(scrollPane.getX(), scrollPane.getY(), scrollPane.getWidth(), scrollPane.getHeight()));
		
		renderManager.addStageActor(scrollPane);
		renderManager.addStageActor(menuBarTable);

		rateUsPopup = new RateUsPopup(guiSkin, settingsBundle, false, new RateUsPopupListener() {

			@Override
			public void okButtonPressed() {
				rateUsPopup.hide(renderManager, new HidePopupListener() {

					@Override
					public void popupHidden() {}
				});
				Gdx.net.openURI("https://play.google.com/store/apps/details?id=com.symenia.games.big.brain.training.puzzle");
				game.saveDataManager.setAppRated(true);
			}

			@Override
			public void neverButtonPressed() {
			}

			@Override
			public void laterButtonPressed() {
				rateUsPopup.hide(renderManager, new HidePopupListener() {

					@Override
					public void popupHidden() {}
				});
			}

			@Override
			public void quitButtonPressed() {
			}

			@Override
			public void closeButtonPressed() {
				rateUsPopup.hide(renderManager, new HidePopupListener() {

					@Override
					public void popupHidden() {}
				});
			}
		}, game.buttonListener, game.backButtonListener);
		// The two popups are centred in the HUD; they are only created here and are shown later by
		// the constructor or by backButtonPressed.
		rateUsPopup.setPosition(hudWidth * 0.5f - rateUsPopup.getWidth() * 0.5f, hudHeight * 0.5f - rateUsPopup.getHeight() * 0.5f);

		exitPopup = new ExitPopup(guiSkin, settingsBundle, game.buttonListener, game.backButtonListener, new ExitPopupListener() {

			@Override
			public void closeButtonPressed() {
				exitPopup.hide(renderManager, new HidePopupListener() {

					@Override
					public void popupHidden() {

					}
				});
			}

			@Override
			public void okButtonPressed() {
				// The application exits only from popupHidden, so the hide animation finishes
				// first.
				exitPopup.hide(renderManager, new HidePopupListener() {

					@Override
					public void popupHidden() {
						Gdx.app.exit();
					}
				});
			}
		});
		exitPopup.setPosition(hudWidth * 0.5f - exitPopup.getWidth() * 0.5f, hudHeight * 0.5f - exitPopup.getHeight() * 0.5f);
		
		// When a placeholder medal exists, the pane is scrolled to the top and one update and one
		// render are run so that the layout is computed before getLastTrainingMedalPosition
		// converts coordinates.
		if(lastTrainingTable != null){
			scrollPane.needsLayout();
			scrollPane.setScrollY(0);
			scrollPane.updateVisualScroll();
			lastTrainingTable.needsLayout();
			update(Gdx.graphics.getDeltaTime());
			render(Gdx.graphics.getDeltaTime());
		}
		
		// Continue-mode animation on today's calendar cell: fade out, swap to the restored count,
		// pop the padding while playing the up and down sounds, squash, light the current-day
		// marker, then after a pause capture the frames and start the slide.
		if(continueTrainingEndTransition && continueTrainingEndTransitionCalendar != null){
			continueTrainingEndTransitionCalendar.setClip(false);
			currCalendarImage.getColor().a = 0;
			
			// Adds back the entry removed earlier. For example, two saved trainings were shown as
			// one, so the new image is the two-training one.
			final int trainings = calendarTrainings.get(currDay - 1).size + 1;
			final Image continueCalendar = (Image)continueTrainingEndTransitionCalendar.getChildren().get(0);
			// Origin at the bottom centre so the later vertical squash to half height stays
			// anchored at the base.
			continueCalendar.setOrigin(continueCalendar.getWidth() * 0.5f, 0f);
			continueCalendar.clearActions();
			continueCalendar.addAction(Actions.sequence(
				Actions.alpha(0, 0.25f),
				Actions.run(new Runnable() {
					
					@Override
					public void run() {
						switch(trainings){
						case 0: 
							continueCalendar.setDrawable(guiSkin.getDrawable("calendar_idle"));
							break;
						case 1: 
							continueCalendar.setDrawable(guiSkin.getDrawable("calendar_completed_1"));
							break;
						case 2: 
							continueCalendar.setDrawable(guiSkin.getDrawable("calendar_completed_2"));
							break;
						default: 
							continueCalendar.setDrawable(guiSkin.getDrawable("calendar_complete"));
							break;
						}
					}
				}),
				Actions.alpha(1),
				Actions.run(new Runnable() {
					@Override
					public void run() {
						game.soundManager.playSound(numberUpSound);

						// The cell of the indicator image is tweened, not the image, so its
						// padding changes the table layout. The callback is set on the whole
						// timeline, so with the engine's default trigger the down sound plays once
						// when the full sequence completes, about one second after it starts.
						final Cell cell = ((Table)continueCalendar.getParent()).getCell(continueCalendar);
						Timeline.createSequence()
						.beginSequence()
						.beginParallel()
						.push(Tween.to(cell, CellTweenAccessor.TYPE_PADDING, 0.5f)
								.target(0, 0, 0, 140)
								.ease(TweenEquations.easeOutExpo)
								)
						.push(Tween.to(cell, CellTweenAccessor.TYPE_PADDING, 0.5f)
								.target(0, 0, -140, 0)
								.ease(TweenEquations.easeOutExpo)
								)
						.end()
						.end().beginSequence().beginParallel()
						.push(Tween.to(cell, CellTweenAccessor.TYPE_PADDING, 0.5f)
								.target(0, 0, 0, 0)
								.ease(TweenEquations.easeInExpo)
								)
						.push(Tween.to(cell, CellTweenAccessor.TYPE_PADDING, 0.5f)
								.target(0, 0, 0, 0)
								.ease(TweenEquations.easeInExpo)
								)
						.setCallback(new TweenCallback() {
							
							@Override
							public void onEvent(int type, BaseTween<?> source) {
								game.soundManager.playSound(numberDownSound);
							}
						})
								.end()
								.end().start(game.tweenManager);

					}
				}),
				Actions.delay(1),
				Actions.scaleTo(1f, 0.5f, 0.15f),
				Actions.scaleTo(1f, 1, 0.15f),
				Actions.run(new Runnable() {
					@Override
					public void run() {
						game.soundManager.playSound(numberShineSound);

						// The current-day marker, transparent until now, fades in while growing to
						// 1.5 times its size, then settles back to its normal scale.
						currCalendarImage.setOrigin(currCalendarImage.getWidth() * 0.5f, 0f);
						currCalendarImage.clearActions();
						currCalendarImage.addAction(Actions.sequence(
							Actions.parallel(
								Actions.alpha(1, 0.25f),
								Actions.scaleTo(1.5f, 1.5f, 0.25f)
								),
							Actions.scaleTo(1f, 1f, 0.25f)
						));
					}
				}),
				Actions.delay(2),
				Actions.run(new Runnable() {
					
					@Override
					public void run() {
						// Both captures are made while transitionToStatsScreen is still false, so
						// render draws the stage into fbo1; setting the flag first would make
						// render read the frame buffers before they exist.
						generateFbo1();
						generateFbo2();

						// Strip at the very top of the HUD whose height is 141/720 of the HUD
						// width. For a width of 720 it is 141 tall.
						scissors = new Rectangle(0, hudHeight - hudWidth * 141f / 720f, hudWidth, hudWidth * 141f / 720f);
						transitionToStatsScreen = true;

						transitionTime = new Vector2();
						// Back.OUT with overshoot 1 lets x pass 1 slightly before settling, so the
						// frames move a little past their final place and come back.
						Back back = Back.OUT.s(1f);
						Timeline.createSequence()
						.beginSequence()
						.push(Tween.to(transitionTime, Vector2TweenAccessor.POSITION, 1f).target(1, 1).ease(back))
						.setCallback(new TweenCallback() {

							@Override
							public void onEvent(int type, BaseTween<?> source) {
								// Only completion switches to the real stats screen, then clears
								// the flag and frees both buffers. The new screen is set before
								// the flag is cleared.
								if(type == TweenCallback.COMPLETE){
									game.setScreen(new StatsScreen(game, false, true));
									transitionToStatsScreen = false;
									fbo1.dispose();
									fbo2.dispose();
								}
							}
						}).end().start(game.tweenManager);
						
					}
				})
			));
		}
	}
	
	/**
	 * Builds a tappable ad card: a shadow background holding a lightly greyed button panel with a
	 * 50-wide spacer, a 139-square icon and a 430-wide column holding an upper-cased title, a
	 * wrapped description and a right-aligned call to action. A tap opens the ad's URL.
	 */
	private Table createHouseAd(final HouseAdGO houseAd, Skin skin){
		final Table houseAdTable = new Table();
		houseAdTable.setBackground(skin.getDrawable("training_button_shadow"));
		
		Table table = new Table();
		table.setBackground(skin.getDrawable("training_button"));
		houseAdTable.add(table).size(table.getPrefWidth(), table.getPrefHeight());
		
		table.setColor(.95f, .95f, .95f, 1);
		// Transform is needed for the zoom listener's scaling to show, and the origin set at the
		// end centres that scale on the inner panel.
		houseAdTable.setTransform(true);
		houseAdTable.addListener(new ZoomButtonListener());
		houseAdTable.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				Gdx.net.openURI(houseAd.getUrl());
			}
		});
		// scene2d tables ignore touches on themselves by default, so this is needed for the click
		// listener to fire on the card's empty areas.
		houseAdTable.setTouchable(Touchable.enabled);
		
		Image icon = new Image(houseAd.getIcon());
		icon.setSize(139f, 139f);
		table.add().width(50f);
		table.add(icon).size(icon.getWidth(), icon.getHeight());
		
		Table labels = new Table();
		
		Label title = new Label(houseAd.getTitle().toUpperCase(), skin.get("font-32-bold", LabelStyle.class));
		title.setWidth(430f);
		title.setAlignment(Align.left);
		Label desc = new Label(houseAd.getDescription().toUpperCase(), skin.get("font-24", LabelStyle.class));
		desc.setWrap(true);
		desc.setAlignment(Align.left);
		desc.setWidth(430f);
		Label cta = new Label(houseAd.getCallToAction().toUpperCase(), skin.get("font-32", LabelStyle.class));
		cta.setWidth(430f);
		cta.setAlignment(Align.right);
		labels.add(title).width(title.getWidth());
		labels.row();
		labels.add(desc).width(desc.getWidth());
		labels.row();
		labels.add(cta).width(cta.getWidth());
		
		
		table.add(labels).padLeft(20f).expandX();
		table.setSize(table.getPrefWidth(), table.getPrefHeight());
		
		houseAdTable.setSize(houseAdTable.getPrefWidth(), houseAdTable.getPrefHeight());
		houseAdTable.setOrigin(table.getWidth() * 0.5f, table.getHeight() * 0.5f);
		return houseAdTable;
	}
	
	/**
	 * Returns the centre of the placeholder medal in stage coordinates, recomputed on each call
	 * after invalidating the layout. If no placeholder was built, the field is never set and null
	 * is returned.
	 */
	public Vector2 getLastTrainingMedalPosition(){
		if(lastTrainingTable != null){
			scrollPane.invalidateHierarchy();
			lastTrainingTable.invalidateHierarchy();
			lastTrainingMedalPosition = new Vector2(lastTrainingTable.getWidth() * 0.5f, lastTrainingTable.getHeight() * 0.5f);
			lastTrainingTable.localToStageCoordinates(lastTrainingMedalPosition);
		}
		
		return lastTrainingMedalPosition;
	}
	
	@Override
	public void render(float delta){
		Gdx.gl.glClearColor(bgColor.r, bgColor.g, bgColor.b, bgColor.a);
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT | GL20.GL_DEPTH_BUFFER_BIT);

		if(transitionToStatsScreen){
			
			renderManager.setHudCamera();
			renderManager.beginBatch();
			renderManager.drawTexture(fbo1.getColorBufferTexture(), -hudWidth * transitionTime.x , 0, hudWidth, hudHeight);
			renderManager.drawTexture(fbo2.getColorBufferTexture(), hudWidth - hudWidth * transitionTime.x, 0, hudWidth, hudHeight);
			// The batch is flushed before the clip starts so the full-size slide draws are not cut
			// by the scissor rectangle.
			renderManager.flushBatcher();
			renderManager.beginHudClip(scissors);
			renderManager.drawTexture(fbo2.getColorBufferTexture(), 0, 0, hudWidth, hudHeight);
			renderManager.flushBatcher();
			renderManager.endHudClip();
			renderManager.endBatch();
		} else {
			renderManager.drawStage();
		}
	}
	
	@Override
	public void show(){
		super.show();
		
		// In continue mode input is cleared, so taps and the back button cannot interrupt the
		// animation or the slide.
		if(continueTrainingEndTransition){
			Gdx.input.setInputProcessor(null);
		}
	}
	
	/**
	 * Renders this screen once into a new window-sized RGBA buffer without depth or stencil;
	 * linear filtering smooths it when it is drawn at HUD size.
	 */
	private void generateFbo1(){
		Gdx.gl.glClearColor(0, 0, 0, 0);
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
		
		fbo1 = new FrameBuffer(Format.RGBA8888, Gdx.graphics.getWidth(), Gdx.graphics.getHeight(), false, false);
		fbo1.begin();
		render(Gdx.graphics.getDeltaTime());
		fbo1.end();
		fbo1.getColorBufferTexture().setFilter(TextureFilter.Linear, TextureFilter.Linear);
	}
	
	/**
	 * The only work between begin and end is constructing a StatsScreen with its first flag set,
	 * so fbo2 holds whatever that constructor draws into the bound buffer.
	 */
	private void generateFbo2(){
		Gdx.gl.glClearColor(0, 0, 0, 0);
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
		
		fbo2 = new FrameBuffer(Format.RGBA8888, Gdx.graphics.getWidth(), Gdx.graphics.getHeight(), false);
		fbo2.begin();
		new StatsScreen(game, true, false);
		fbo2.end();
		fbo2.getColorBufferTexture().setFilter(TextureFilter.Linear, TextureFilter.Linear);
	}

	@Override
	public void backButtonPressed() {
		game.soundManager.playSound(game.backButtonSound);
		
		if(rateUsPopup != null && rateUsPopup.getParent() != null){
			rateUsPopup.hide(renderManager, new HidePopupListener() {
				
				@Override
				public void popupHidden() {}
			});
		} else if(exitPopup != null && exitPopup.getParent() != null){
			exitPopup.hide(renderManager, new HidePopupListener() {
				
				@Override
				public void popupHidden() {}
			});
		}  else {
			exitPopup.show(renderManager);
		}
		
	}
}
