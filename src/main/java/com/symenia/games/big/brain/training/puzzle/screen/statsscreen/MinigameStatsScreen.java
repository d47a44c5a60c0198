/*
 * Builds a stats screen for one category: a progress icon for the category, a "score/possible"
 * total, one bar per entry from getLastPlays whose fill style is chosen from its score, and a
 * lower panel area where a category summary table and a per-play session table slide sideways. The
 * constructor lays everything out once through buildStage. Clicking a bar calls barPressed, which
 * moves the two panels by hudWidth and fills the session table with that play's data while it is
 * out of view. Both panels rest at statsTablePos, which is read only after the root table has been
 * validated. The on-screen back button and backButtonPressed both open a new StatsScreen.
 */
package com.symenia.games.big.brain.training.puzzle.screen.statsscreen;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.I18NBundle;
import com.symenia.games.big.brain.training.puzzle.BrainTrainingGame;
import com.symenia.games.big.brain.training.puzzle.gameparams.CategoryParamsGO;
import com.symenia.games.big.brain.training.puzzle.gameparams.MinigameParamsGO;
import com.symenia.games.big.brain.training.puzzle.guiskin.GUISkin;
import com.symenia.games.big.brain.training.puzzle.savedatamanager.go.MinigameSaveData;
import com.symenia.games.big.brain.training.puzzle.savedatamanager.minigame.go.MinigameSaveGO;
import com.symenia.games.big.brain.training.puzzle.savedatamanager.minigame.go.MinigameStatsSaveGO;
import com.symenia.games.big.brain.training.puzzle.scene2d.ui.ProgressBarTable;
import com.symenia.games.big.brain.training.puzzle.scene2d.ui.ShadowImage;
import com.symenia.games.big.brain.training.puzzle.scene2d.ui.listener.ZoomButtonListener;
import com.symenia.games.big.brain.training.puzzle.screen.Screen;
import com.symenia.games.big.brain.training.puzzle.screen.menuscreen.scene2d.MenuCategoryIcon;
import com.symenia.games.big.brain.training.puzzle.screenmanager.ScreenManager;

import java.text.SimpleDateFormat;
import java.util.Date;

public class MinigameStatsScreen extends Screen {

	private GUISkin guiSkin;

	private Color bgColor;
	
	private Table stage;
	private Table statsTable;
	private Table catStatsTable;
	private Table sessionStatsTable;
	/**
	 * Resting spot shared by catStatsTable and sessionStatsTable, copied from the empty statsTable
	 * cell after layout; every off-screen position is this point shifted by plus or minus
	 * hudWidth.
	 */
	private Vector2 statsTablePos;

	private Label titleLabel;
	private Label roundsLabel;
	
	private Drawable roundOkDrawable;
	private Drawable roundCancelDrawable;
	
	private Array<MinigameSaveGO> minigameSaves;
	/**
	 * Bar tables in the same order as minigameSaves, so a bar index is also an index into
	 * minigameSaves.
	 */
	private Array<Table> bars = new Array<Table>();
	/**
	 * Index of the selected bar, or -1 when no bar is selected and the category summary is the
	 * panel in view.
	 */
	private int currBar = -1;
	/**
	 * Marker shown over the selected bar; it is hidden until a bar is picked.
	 */
	private ShadowImage progressBarSelectionImage;

	/**
	 * Scratch vector reused by every bar click for the local-to-stage conversion.
	 */
	private Vector2 vec = new Vector2();

	private int category;
	private int minigame;
	
	private Label sessionGameName;
	private Label sessionLevelLabel;
	private Image sessionRound1Image;
	private Image sessionRound2Image;
	private Image sessionRound3Image;
	private Image sessionRound4Image;
	private Image sessionRound5Image;
	private Image sessionImage;
	
	private I18NBundle minigamesBundle;
	
	/**
	 * category is stored before buildStage runs, because buildStage builds skin style names from
	 * it.
	 */
	public MinigameStatsScreen(BrainTrainingGame game, int category, int minigame) {
		super(game);
		this.category = category;
		this.minigame = minigame;
		buildStage();
	}
	
	private void buildStage() {
		setScreenManager(new ScreenManager());
		guiSkin = assetManager.getAsset("atlas/gui.json", GUISkin.class);

		I18NBundle performanceBundle = assetManager.getAsset("i18n/performancescreen", I18NBundle.class);
		minigamesBundle = assetManager.getAsset("i18n/minigames", I18NBundle.class);
		I18NBundle categoriesBundle = assetManager.getAsset("i18n/categories", I18NBundle.class);
		// Style name is built from the category id, e.g. category 2 gives
		// "cat.2.progress_bar_selected".
		progressBarSelectionImage = new ShadowImage(guiSkin.get("cat." + category + ".progress_bar_selected", ShadowImage.ShadowImageStyle.class));
		progressBarSelectionImage.setVisible(false);
		progressBarSelectionImage.setSize(57, 23);

		bgColor = guiSkin.getColor("background");
		roundOkDrawable = guiSkin.getDrawable("round_check_ok");
		roundCancelDrawable = guiSkin.getDrawable("round_check_cancel");
		
		CategoryParamsGO categoryGo = game.gameParams.getCategories().get(category);

		// Top category
		stage = new Table();
		stage.setBounds(0, 0, hudWidth, hudHeight);
		stage.add().height(30);
		stage.row();

		MenuCategoryIcon menuCategoryIcon = new MenuCategoryIcon(categoriesBundle.get(categoryGo.getName()), guiSkin.get("cat." + categoryGo.getId(), MenuCategoryIcon.MenuCategoryIconStyle.class));
		stage.add(menuCategoryIcon);
		stage.row();
		
		// Each minigame in the category adds the global level count to totalLevels and its saved
		// level minus one to the completed count, so a saved level of 1 counts as nothing done;
		// e.g. three minigames with 10 levels each at saved levels 4, 1 and 11 give (3+0+10)/30.
		int totalLevels = 0;
		int totalLevelsComplete = 0;
		for(MinigameParamsGO minigameParams : categoryGo.getMinigames()) {
			MinigameSaveData minigameSaveData = game.saveDataManager.getMinigameSaveData(category, minigameParams.getId());
			totalLevels += game.gameParams.getScoreParams().getLevels().size;
			totalLevelsComplete += (minigameSaveData.getLevel()-1);
		}
		menuCategoryIcon.setProgress(((float)totalLevelsComplete) / ((float)totalLevels));
		
		// This local table holds the bar layout and shadows the bars field; the field is filled
		// separately at the end of each loop pass.
		Table bars = new Table();
		bars.setSize(720, 300);
		minigameSaves = game.minigameSaveManager.getLastPlays(category);		
		int totalScore = 0;
		int totalPoints = 0;
		int maxPoints = 0;
		for(MinigameSaveGO minigameSaveGO : minigameSaves) {
			// Possible points for a play are rounds times points-per-round at that play's level,
			// which is 1-based, hence the -1; e.g. 5 rounds at 20 points give 100. maxPoints keeps
			// the largest of these so every bar is scaled against the same ceiling.
			int points = game.gameParams.getScoreParams().getRounds() * game.gameParams.getScoreParams().getLevels().get(minigameSaveGO.getLevel()-1).getPointsPerRound();
			totalPoints += points;
			totalScore += minigameSaveGO.getScore();
			if(points > maxPoints)
				maxPoints = points;
		}
		// Header reads the summed scores over the summed possible points of all listed plays, e.g.
		// "310/500".
		titleLabel = new Label(totalScore + "/" + totalPoints, guiSkin.get("font-24", Label.LabelStyle.class));
		stage.add(titleLabel);
		stage.row();

		stage.add().expand().fill().uniform();
		stage.row();

		Label.LabelStyle fontStyle24Bold = guiSkin.get("font-24-bold", Label.LabelStyle.class);
		Label.LabelStyle fontStyle24 = guiSkin.get("font-24", Label.LabelStyle.class);
		Label.LabelStyle fontStyle16Bold = guiSkin.get("font-16-bold", Label.LabelStyle.class);
		int count = 1;
		for(final MinigameSaveGO save : minigameSaves) {
			// id is the zero-based bar index captured by the click listener, while count is the
			// 1-based number printed under the bar.
			final int id = count - 1;
			
			// Score over maxPoints is scaled to 0..10 and truncated, then multiplied by 10 to pick
			// a style in steps of ten: score 73 with max 100 gives 7, so "70". A zero result gives
			// "0", which the check below pads to "00", so the style key always ends in two or more
			// digits.
			int starNumber = (int) ((((float)save.getScore()) / ((float)maxPoints))*10);
			String scoreString = ""+starNumber*10;
			if(scoreString.length() < 2)
				scoreString += "0";
			
			Table barTable = new Table();
			barTable.setWidth(45);
			barTable.add().expand().fill();
			barTable.row();
			barTable.add(new Label(""+save.getScore(), fontStyle24Bold)).padBottom(10);
			barTable.row();
			// Fill style key combines the category and the bucket, e.g. "cat.2.progress_bar_70".
			ProgressBarTable progressBarTable = new ProgressBarTable(guiSkin.get("cat." + category + ".progress_bar_"+scoreString, ProgressBarTable.ProgressBarTableStyle.class));
			progressBarTable.addListener(new ZoomButtonListener());
			progressBarTable.addListener(new ClickListener() {
				@Override
				public void clicked(InputEvent event, float x, float y) {
					barPressed(id);
				}
			});
			barTable.add(progressBarTable);
			barTable.row();
			barTable.add(new Label(""+count, fontStyle24)).padTop(10);
			// Padding and vertical fill let every bar column stretch to the 300-unit height of the
			// bar layout, with the empty top cell taking the spare space.
			bars.add(barTable).pad(11).expandY().fillY();
			count++;
			
			this.bars.add(barTable);
		}
		stage.add(bars).size(bars.getWidth(), bars.getHeight());
		stage.row();

		stage.add().expand().fill().uniform();
		stage.row();
		
		statsTable = new Table();
		statsTable.setSize(620, 170);
		stage.add(statsTable).size(statsTable.getWidth(), statsTable.getHeight());
		stage.row();
		
		// Times played and high score come from the category stats record, while the last-play
		// date comes from the final entry of minigameSaves.
		MinigameStatsSaveGO minigameStatsSaveGO = game.minigameSaveManager.getMinigameStats(category);
		// Game statistics
		int timesPlayed = minigameStatsSaveGO.getTotalPlays();
		int bestResult = minigameStatsSaveGO.getHighScore();
		long lastPlayDateLong = minigameSaves.get(minigameSaves.size-1).getDate();
		
		stage.add().expand().fill().uniform();
		stage.row();		
		
		// Validating here lays out the root table so statsTable has its real position before it is
		// copied into statsTablePos; the root table sits at 0,0, so that position is also in stage
		// coordinates.
		stage.validate();
		
		renderManager.addStageActor(stage);
	
		// Back button
		Button backButton = new Button(guiSkin.get("back", Button.ButtonStyle.class));
		backButton.setPosition(0, hudHeight - backButton.getHeight());
		backButton.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				game.setScreen(new StatsScreen(game));
			}
		});
		// Each of these actors is added to the stage directly instead of to the root table, so
		// they can be positioned and moved freely.
		renderManager.addStageActor(backButton);
		
		statsTablePos = new Vector2(statsTable.getX(), statsTable.getY());
		
		catStatsTable = new Table();
		catStatsTable.setSize(620, 170);
		Drawable timesPlayedIconDrawable = guiSkin.getDrawable("icon_times_played");
		Drawable lastPlayIconDrawable = guiSkin.getDrawable("icon_last_play");
		Drawable bestResultIconDrawable = guiSkin.getDrawable("icon_high_score");
		
		// The last-play date is shown as month/day/two-digit year.
		SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yy");
		Date lastPlayDate = new Date(lastPlayDateLong);
		
		// Category Stats
		catStatsTable.add(new Image(timesPlayedIconDrawable)).size(timesPlayedIconDrawable.getMinWidth(), timesPlayedIconDrawable.getMinHeight()).fill().expandX().uniform().padBottom(5);
		catStatsTable.add(new Image(lastPlayIconDrawable)).size(lastPlayIconDrawable.getMinWidth(), lastPlayIconDrawable.getMinHeight()).fill().expandX().uniform().padBottom(5);
		catStatsTable.add(new Image(bestResultIconDrawable)).size(bestResultIconDrawable.getMinWidth(), bestResultIconDrawable.getMinHeight()).fill().expandX().uniform().padBottom(5);
		catStatsTable.row();
		catStatsTable.add(new Label("x"+timesPlayed, guiSkin.get("font-24-bold", Label.LabelStyle.class))).padBottom(5);
		catStatsTable.add(new Label(sdf.format(lastPlayDate), guiSkin.get("font-24-bold", Label.LabelStyle.class))).padBottom(5);
		catStatsTable.add(new Label(performanceBundle.format("minigame_best_score",bestResult), guiSkin.get("font-24-bold", Label.LabelStyle.class))).padBottom(5);
		catStatsTable.row();
		catStatsTable.add(new Label(performanceBundle.get("minigame_times_played"), guiSkin.get("font-24", Label.LabelStyle.class)));
		catStatsTable.add(new Label(performanceBundle.get("minigame_last_game"), guiSkin.get("font-24", Label.LabelStyle.class)));
		catStatsTable.add(new Label(performanceBundle.get("minigame_best_result"), guiSkin.get("font-24", Label.LabelStyle.class)));

		// The category summary starts in view at the resting spot.
		catStatsTable.setPosition(statsTablePos.x, statsTablePos.y);
		
		// Per game stats
		sessionStatsTable = new Table();
		sessionStatsTable.setSize(620, 170);
		// The icon, game name, level and round images set here are all overwritten inside
		// barPressed before the session table slides into view.
		sessionImage = new Image(guiSkin.getDrawable("icons/cat_"+0+"_game_"+0+"_icon"));
		sessionImage.setSize(147, 132);
		sessionStatsTable.add(sessionImage).size(sessionImage.getWidth(), sessionImage.getHeight()).padLeft(32).padRight(32);
		Table sessionStatsListTable = new Table();
		sessionStatsTable.add(sessionStatsListTable);
		sessionStatsTable.add().fill().expand();
		sessionStatsTable.setBackground(guiSkin.getDrawable("minigame_stats_bg"));
		
		sessionGameName = new Label("HOUSE EXPENSES", guiSkin.get("font-24-bold", Label.LabelStyle.class));
		sessionLevelLabel = new Label("7/10", guiSkin.get("font-24-bold", Label.LabelStyle.class));
		sessionRound1Image = new Image(roundOkDrawable);
		sessionRound2Image = new Image(roundCancelDrawable);
		sessionRound3Image = new Image(roundOkDrawable);
		sessionRound4Image = new Image(roundCancelDrawable);
		sessionRound5Image = new Image(roundOkDrawable);
		
		Table roundsTable = new Table();
		roundsTable.add(sessionRound1Image).padLeft(5).padRight(5);
		roundsTable.add(sessionRound2Image).padLeft(5).padRight(5);
		roundsTable.add(sessionRound3Image).padLeft(5).padRight(5);
		roundsTable.add(sessionRound4Image).padLeft(5).padRight(5);
		roundsTable.add(sessionRound5Image).padLeft(5).padRight(5);
		
		sessionStatsListTable.add(new Label(performanceBundle.get("minigame_stats_game"), guiSkin.get("font-24", Label.LabelStyle.class))).right().fill().expand();
		sessionStatsListTable.add(sessionGameName).left().fill().expand();
		sessionStatsListTable.row();
		sessionStatsListTable.add(new Label(performanceBundle.get("minigame_stats_level"), guiSkin.get("font-24", Label.LabelStyle.class))).right().fill().expand();
		sessionStatsListTable.add(sessionLevelLabel).left().fill().expand();
		sessionStatsListTable.row();
		sessionStatsListTable.add(new Label(performanceBundle.get("minigame_stats_rounds"), guiSkin.get("font-24", Label.LabelStyle.class))).right().fill().expand();
		sessionStatsListTable.add(roundsTable).left();
		
		// The session table starts one screen width to the right, outside the view.
		sessionStatsTable.setPosition(statsTablePos.x+hudWidth, statsTablePos.y);
		
		renderManager.addStageActor(catStatsTable);
		renderManager.addStageActor(sessionStatsTable);
		renderManager.addStageActor(progressBarSelectionImage);
	}
	
	/**
	 * Switches the panel area between the category summary and the data of the play at index id,
	 * or back to the summary when the selected bar is clicked again.
	 */
	private void barPressed(final int id) {
		
		// Clicks are ignored while either panel still has a running action, so a slide is never
		// cut short by the position resets below.
		if(sessionStatsTable.getActions().size == 0 && catStatsTable.getActions().size == 0) {

			// Deselect: all bars become opaque again, the marker hides, the session panel slides
			// left out of view, and only after it finishes does the category panel slide in from
			// the right to the resting spot, 1 second in total.
			if(id == currBar) {
				currBar = -1;
				progressBarSelectionImage.setVisible(false);
				for(Table t : bars) {
					t.setColor(t.getColor().r, t.getColor().g, t.getColor().b, 1);
				}
				sessionStatsTable.setPosition(statsTablePos.x, statsTablePos.y);
				catStatsTable.setPosition(statsTablePos.x+hudWidth, catStatsTable.getY());
				sessionStatsTable.addAction(Actions.sequence(Actions.moveBy(-hudWidth, 0, 0.5f, Interpolation.exp5In),Actions.run(new Runnable() {
					@Override
					public void run() {
						catStatsTable.addAction(Actions.moveBy(-hudWidth, 0, 0.5f, Interpolation.exp5In));
					}
				})));
			} else {
				// Select: every bar is dimmed to half alpha, then the chosen one is set back to
				// full alpha.
				for(Table t : bars) {
					t.setColor(t.getColor().r, t.getColor().g, t.getColor().b, 0.5f);
				}
				bars.get(id).setColor(bars.get(id).getColor().r, bars.get(id).getColor().g, bars.get(id).getColor().b, 1);
				progressBarSelectionImage.setVisible(true);
				
				// Cell 1 of a bar table is its score label, so the marker is centered horizontally
				// on that label and placed on its top edge; with the 57-wide marker, half width is
				// 28.5.
				Actor actor = bars.get(id).getCells().get(1).getActor();
				vec.set(0, 0);
				actor.localToStageCoordinates(vec);
				float halfImgWidth = progressBarSelectionImage.getWidth()*0.5f;
				progressBarSelectionImage.setPosition(vec.x + actor.getWidth()*0.5f - halfImgWidth, vec.y + actor.getHeight());

				// The first selection moves the category panel out to the left from the resting
				// spot. When switching between bars, the category panel is already hidden at minus
				// hudWidth and only moves further left. In both cases the session panel starts at
				// or left of the resting spot.
				if(currBar == -1) {
					catStatsTable.setPosition(statsTablePos.x, statsTablePos.y);
					sessionStatsTable.setPosition(statsTablePos.x - hudWidth, statsTablePos.y);
				} else {
					catStatsTable.setPosition(statsTablePos.x - hudWidth, statsTablePos.y);
					sessionStatsTable.setPosition(statsTablePos.x, statsTablePos.y);
				}
				catStatsTable.addAction(Actions.moveBy(-hudWidth, 0, 0.5f, Interpolation.exp5In));
				
				// After the session panel slides out, the runnable loads the new play's data,
				// jumps the panel to the right edge and slides it back to the resting spot, so the
				// data changes while it is off screen.
				sessionStatsTable.addAction(Actions.sequence(Actions.moveBy(-hudWidth, 0, 0.5f, Interpolation.exp5In), Actions.run(new Runnable() {
					@Override
					public void run() {
						// id comes from the listener, so it indexes the same entry whose bar was
						// clicked; the round results need at least five entries for the reads
						// below.
						MinigameSaveGO minigameSave = minigameSaves.get(id);
						sessionImage.setDrawable(guiSkin.getDrawable("icons/cat_" + minigameSave.getCategoryId() + "_game_" + minigameSave.getMinigameId() + "_icon"));
						sessionGameName.setText(minigamesBundle.get("cat." + minigameSave.getCategoryId() + ".minigame." + minigameSave.getMinigameId() + ".name"));
						// Level label is the play's level over the total level count, e.g. level 7
						// of 10 shows "7/10".
						sessionLevelLabel.setText(minigameSave.getLevel() + "/" + game.gameParams.getScoreParams().getLevels().size);
						sessionRound1Image.setDrawable(minigameSave.getRoundResults().get(0) ? roundOkDrawable : roundCancelDrawable);
						sessionRound2Image.setDrawable(minigameSave.getRoundResults().get(1) ? roundOkDrawable : roundCancelDrawable);
						sessionRound3Image.setDrawable(minigameSave.getRoundResults().get(2) ? roundOkDrawable : roundCancelDrawable);
						sessionRound4Image.setDrawable(minigameSave.getRoundResults().get(3) ? roundOkDrawable : roundCancelDrawable);
						sessionRound5Image.setDrawable(minigameSave.getRoundResults().get(4) ? roundOkDrawable : roundCancelDrawable);
						sessionStatsTable.setPosition(statsTablePos.x+hudWidth, statsTablePos.y);
						sessionStatsTable.addAction(Actions.moveBy(-hudWidth, 0, 0.5f, Interpolation.exp5In));
					}
				})));
				
				// currBar updates at once rather than after the slide; the action check at the top
				// blocks further clicks until the slide ends.
				currBar = id;
			}
		}
	}
	
	@Override
	public void render(float delta) {
		// Each frame clears color and depth with the skin's background color before drawing the
		// stage.
		Gdx.graphics.getGL20().glClearColor(bgColor.r, bgColor.g, bgColor.b, bgColor.a);
		Gdx.graphics.getGL20().glClear(GL20.GL_COLOR_BUFFER_BIT | GL20.GL_DEPTH_BUFFER_BIT);
		renderManager.drawStage();
	}

	@Override
	public void backButtonPressed() {
		// Device back does the same as the on-screen back button and returns to a new StatsScreen.
		game.setScreen(new StatsScreen(game));
	}

}
