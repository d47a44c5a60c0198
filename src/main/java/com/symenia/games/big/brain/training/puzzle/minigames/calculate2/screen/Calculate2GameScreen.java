/*
 * Builds and draws the screen of a calorie-counting minigame. The constructor loads the first
 * difficulty from a bundled JSON file and lays out a grid of round check marks, a calories-goal
 * label, an item card with picture, name and calories, and OK and cancel buttons. The manager
 * drives the screen through setCaloriesGoal, setItem and setCheckStatus, while the buttons report
 * back through notifyObservers with one of the two action constants. setScreenManager has to run
 * before any click, because the button listeners read the manager's state to decide whether input
 * is accepted.
 */
package com.symenia.games.big.brain.training.puzzle.minigames.calculate2.screen;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Json;
import com.symenia.games.big.brain.training.puzzle.BrainTrainingGame;
import com.symenia.games.big.brain.training.puzzle.minigames.calculate2.screenmanager.Calculate2GameScreenManager;
import com.symenia.games.big.brain.training.puzzle.screen.GameScreen;
import com.symenia.games.big.brain.training.puzzle.screen.minigamescreen.cat0.game1.go.levelfile.DifficultyGO;
import com.symenia.games.big.brain.training.puzzle.screen.minigamescreen.cat0.game1.go.levelfile.LevelFileGO;
import com.symenia.games.big.brain.training.puzzle.screenmanager.ScreenManager;

public class Calculate2GameScreen extends GameScreen {

	public static final int action_ok_button_pressed = 0;
	public static final int action_cancel_button_pressed = 1;
	
	private LevelFileGO levelFileGO;
	private DifficultyGO diff;

	/**
	 * The three check images stand for not yet played, correct and wrong.
	 */
	private Drawable checkEmptyDrawable;
	private Drawable checkOkDrawable;
	private Drawable checkCancelDrawable;
	/**
	 * buildStage fills this with item1 to item10, so valid indexes for setItem are 0 to 9.
	 */
	private Array<Drawable> itemDrawables;
	private Table checksTable;
	private Label caloriesGoalLabel;
	private Table itemTable;
	private Image itemIconImage;
	private Label itemIconLabel;
	private Label itemCaloriesLabel;
	
	private Calculate2GameScreenManager gameScreenManager;
	
	public Calculate2GameScreen(BrainTrainingGame game) {
		super(game);
		// Created before buildStage, which adds to it.
		itemDrawables = new Array<Drawable>();
		buildStage();
	}
	
	private void buildStage() {
		levelFileGO = new Json().fromJson(LevelFileGO.class, Gdx.files.internal(
				"params/calculate2GameParams.json"));
		// Only the first difficulty is read; its round count sets how many check marks appear.
		diff = levelFileGO.getDifficulties().get(0);
		
		TextureAtlas atlas = assetManager.getAsset("atlas/calculate_2.atlas", TextureAtlas.class);
		Skin skin = new Skin(atlas);
		
		itemDrawables.add(skin.getDrawable("item1"));
		itemDrawables.add(skin.getDrawable("item2"));
		itemDrawables.add(skin.getDrawable("item3"));
		itemDrawables.add(skin.getDrawable("item4"));
		itemDrawables.add(skin.getDrawable("item5"));
		itemDrawables.add(skin.getDrawable("item6"));
		itemDrawables.add(skin.getDrawable("item7"));
		itemDrawables.add(skin.getDrawable("item8"));
		itemDrawables.add(skin.getDrawable("item9"));
		itemDrawables.add(skin.getDrawable("item10"));
		
		BitmapFont roboto32 = assetManager.getAsset("roboto32.ttf", BitmapFont.class);
		BitmapFont roboto64 = assetManager.getAsset("roboto64.ttf", BitmapFont.class);
		
		Label.LabelStyle labelStyle = new Label.LabelStyle();
		labelStyle.font = roboto32;
		labelStyle.fontColor = Color.BLACK;
		
		Label.LabelStyle labelStyleBig = new Label.LabelStyle();
		labelStyleBig.font = roboto64;
		labelStyleBig.fontColor = Color.BLACK;
		
		Button.ButtonStyle okButtonStyle = new Button.ButtonStyle();
		okButtonStyle.up = skin.getDrawable("ok_button");
		okButtonStyle.down = skin.getDrawable("ok_button_pressed");
		
		Button.ButtonStyle cancelButtonStyle = new Button.ButtonStyle();
		cancelButtonStyle.up = skin.getDrawable("cancel_button");
		cancelButtonStyle.down = skin.getDrawable("cancel_button_pressed");
		
		checkEmptyDrawable = skin.getDrawable("check_empty");
		checkOkDrawable = skin.getDrawable("check_ok");
		checkCancelDrawable = skin.getDrawable("check_cancel");
		
		checksTable = new Table();
		checksTable.setBackground(skin.getDrawable("checks_bg"));
		// Adds one 40x40 check per round and wraps after every seventh, so 10 rounds give a row of
		// 7 and a row of 3.
		for (int i = 1; i <= diff.getRounds(); i++) {
			Image check = new Image(checkEmptyDrawable);
			check.setSize(40, 40);
			checksTable.add(check).size(check.getWidth(), check.getHeight());
			if (i%7 == 0) checksTable.row();
		}
		// Packed first so its size is known before it is centered under the time bar with a
		// 10-pixel gap.
		checksTable.pack();
		checksTable.setPosition(hudWidth * 0.5f - checksTable.getWidth() * 0.5f, 
				timeBar.getY() - checksTable.getHeight() - 10);
		
		Label caloriesGoalStringLabel = new Label("Calories Goal: ", labelStyle);
		caloriesGoalStringLabel.setPosition(50, checksTable.getY() - caloriesGoalStringLabel.getHeight() - 30);
		
		// Placed right after the caption text so the two read as one line; "100" is only shown
		// until setCaloriesGoal runs.
		caloriesGoalLabel = new Label("100", labelStyle);
		caloriesGoalLabel.setPosition(caloriesGoalStringLabel.getX() + caloriesGoalStringLabel.getWidth(),
				caloriesGoalStringLabel.getY());
		
		itemTable = new Table();
		itemIconImage = new Image();
		itemIconImage.setSize(250, 250);
		itemIconLabel = new Label("Item", labelStyle);
		itemCaloriesLabel = new Label("100", labelStyle);
		Label caloriesLabel = new Label("Calories: ", labelStyle);
		// The picture spans both columns so it sits above the two-column calories row, where the
		// caption aligns right and the value aligns left so they meet in the middle.
		itemTable.add(itemIconImage).size(itemIconImage.getWidth(), itemIconImage.getHeight())
				.colspan(2).pad(10);
		itemTable.row();
		itemTable.add(itemIconLabel).colspan(2).pad(10);
		itemTable.row();
		itemTable.add(caloriesLabel).right();
		itemTable.add(itemCaloriesLabel).left();
		itemTable.pack();
		itemTable.setPosition(hudWidth * 0.5f - itemTable.getWidth() * 0.5f, 
				hudHeight * 0.5f - itemTable.getHeight() * 0.5f);
		
		Button okButton = new Button(okButtonStyle);
		Button cancelButton = new Button(cancelButtonStyle);
		okButton.setSize(150, 150);
		cancelButton.setSize(150, 150);
		
		okButton.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				// Clicks are ignored unless the manager is waiting for the player, so taps during
				// other states send nothing.
				if (gameScreenManager.state == Calculate2GameScreenManager.state_player_action) 
					notifyObservers(Calculate2GameScreen.class, action_ok_button_pressed);
			}
		});
		
		cancelButton.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				if (gameScreenManager.state == Calculate2GameScreenManager.state_player_action) 
					notifyObservers(Calculate2GameScreen.class, action_cancel_button_pressed);
			}
		});
		
		Table buttonsTable = new Table();
		buttonsTable.setSize(hudWidth, 150);
		buttonsTable.add(okButton).size(okButton.getWidth(), okButton.getHeight())
				.center().expand();
		buttonsTable.add(cancelButton).size(cancelButton.getWidth(), cancelButton.getHeight())
				.center().expand();
		
		// Centers the button row halfway between the screen bottom and the item card; with the
		// card at y 400, the row's middle is at 200 and its y is 125.
		buttonsTable.setPosition(0, itemTable.getY()*0.5f - buttonsTable.getHeight() * 0.5f);
		
		renderManager.addStageActor(checksTable);
		renderManager.addStageActor(caloriesGoalStringLabel);
		renderManager.addStageActor(itemTable);
		renderManager.addStageActor(caloriesGoalLabel);
		renderManager.addStageActor(buttonsTable);
	}

	public void setCheckStatus(int check, boolean ok) {
		// Cells are indexed in the order the checks were added, so check 0 is the first round
		// however the rows wrap.
		Image image = (Image) checksTable.getCells().get(check).getActor();
		image.setDrawable(ok ? checkOkDrawable : checkCancelDrawable);
	}
	
	public void setCaloriesGoal(int goal) {
		caloriesGoalLabel.setText("" + goal);
	}
	
	public void setItem(int drawableIndex, int calories, String name) {
		// Throws if drawableIndex is outside the ten loaded drawables.
		itemIconImage.setDrawable(itemDrawables.get(drawableIndex));
		itemCaloriesLabel.setText("" + calories);
		itemIconLabel.setText(name);
	}
	
	@Override
	public void setScreenManager (ScreenManager screenManager) {
		super.setScreenManager(screenManager);
		// Kept as the concrete type so the button listeners can read its state field.
		gameScreenManager = (Calculate2GameScreenManager) screenManager;
	}
	
	@Override
	public void render(float deltaTime) {
		// Clears to white each frame so the black labels sit on a plain background before the
		// stage is drawn.
		Gdx.gl.glClearColor(1, 1, 1, 1);
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT | GL20.GL_DEPTH_BUFFER_BIT);
		
		renderManager.drawStage();
	}
}
