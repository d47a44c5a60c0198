/*
 * Draws the calorie-counting minigame and turns its two button clicks into calls on
 * GameScreenManager, which drives the screen through showTutorial, setTargetCalories, setItem,
 * hideFood, showFood and roundEnded. buildStage must run before the others, since they all work on
 * the widgets it creates. Each round, setTargetCalories resets a pool of food icons and labels.
 * Each setItem fills the next pooled label, and each hideFood flies a shrunken copy of the current
 * item onto a row beside the calorie goal, where that label then appears.
 */
package com.symenia.games.big.brain.training.puzzle.screen.minigamescreen.cat0.game1;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.I18NBundle;
import com.symenia.games.big.brain.training.puzzle.BrainTrainingGame;
import com.symenia.games.big.brain.training.puzzle.scene2d.ui.ShadowTextButton;
import com.symenia.games.big.brain.training.puzzle.screen.minigamescreen.MinigameScreen;
import com.symenia.games.big.brain.training.puzzle.screen.minigamescreen.MinigameScreenManager;

public class GameScreen extends MinigameScreen {
	/**
	 * Indices passed to screenManager.buttonPressed; GameScreenManager switches on these same
	 * constants.
	 */
	public static final int button_ok = 0;
	public static final int button_cancel = 1;
	
	private I18NBundle gameBundle;
	private Skin gameSkin;
	
	private Table mainTable;
	private ShadowTextButton okButton;
	private ShadowTextButton cancelButton;
	private Image itemImage;
	private Array<Drawable> itemDrawables;
	private Label itemNameLabel;
	private Label itemCaloriesLabel;
	private Label targetCaloriesLabel;
	private Label tutorialCaloriesLabel;
	private Table targetCaloriesTable;
	private Table tutorialCaloriesTable;
	private Label tutorialDescriptionLabel;
	
	/**
	 * Remembers the last clicked button so roundEnded can animate it; setTargetCalories resets it
	 * to null each round.
	 */
	private ShadowTextButton selectedButton;
	
	/**
	 * foodImages and foodLabels are parallel pools of 20, so entry i of each belongs to the same
	 * eaten item.
	 */
	private Array<Image> foodImages;
	private Array<Label> foodLabels;
	/**
	 * Next slot in foodLabels that setItem writes to; reset to 0 per round.
	 */
	private int currFoodIndex;
	private Vector2 cacheVec;
	/**
	 * Stage position where the next eaten food icon lands; setTargetCalories sets it and hideFood
	 * moves it 75 units right after each use.
	 */
	private float foodPosX;
	private float foodPosY;
	
	public GameScreen(BrainTrainingGame game, int trainingId) {
		super(game, 0, 1, trainingId);
		cacheVec = new Vector2();
		// The manager receives this screen and the level settings held by MinigameScreen, and its
		// constructor starts round 1 straight away.
		setScreenManager(new GameScreenManager(this, category, minigame, hasTimer, this.level, maxRounds, time, gameParams));
	}

	@Override
	protected void buildStage() {
		super.buildStage();
		gameSkin = assetManager.getAsset("atlas/cat_0_minigame_1.json", Skin.class);
		gameBundle = assetManager.getAsset("i18n/cat_0_minigame_1", I18NBundle.class);
		
		mainTable = new Table();
		// Fills the HUD width and the height up to the bar's bottom edge.
		mainTable.setBounds(0, 0, hudWidth, bar.getY());
		mainTable.add().height(30);
		mainTable.row();
		
		targetCaloriesTable = new Table();
		targetCaloriesTable.setBackground(gameSkin.getDrawable("calories_goal_icon"));
		targetCaloriesTable.setSize(115, 90);
		
		// The goal number exists twice: this copy sits in the layout, and the tutorial copy below
		// floats over the stage. The placeholder text is replaced by setTargetCalories.
		targetCaloriesLabel = new Label("2500", gameSkin.get("target_calories", Label.LabelStyle.class));
		targetCaloriesTable.add(targetCaloriesLabel).width(targetCaloriesTable.getWidth()).padLeft(180);
		
		tutorialCaloriesTable = new Table();
		tutorialCaloriesTable.setBackground(gameSkin.getDrawable("calories_goal_icon"));
		tutorialCaloriesTable.setSize(115, 90);
		
		tutorialCaloriesLabel = new Label("2500", gameSkin.get("target_calories", Label.LabelStyle.class));
		tutorialCaloriesTable.add(tutorialCaloriesLabel).width(tutorialCaloriesTable.getWidth()).padLeft(180);
		
		tutorialDescriptionLabel = new Label(gameBundle.get("tutorial"), gameSkin.get("font_32_bold", Label.LabelStyle.class));
		tutorialDescriptionLabel.setAlignment(Align.center);
		tutorialDescriptionLabel.setWrap(true);
		tutorialDescriptionLabel.setWidth(360);
		
		mainTable.add(targetCaloriesTable).size(targetCaloriesTable.getWidth(), targetCaloriesTable.getHeight()).left().expandX().fillX().padLeft(35);
		mainTable.row();
		// This empty cell and those added later with expand().uniform() split the leftover height
		// equally, spacing out the item and the buttons.
		mainTable.add().fill().expand().uniform();
		mainTable.row();
		
		itemDrawables = new Array<Drawable>();
		// Float.MIN_VALUE is the smallest positive float, not the most negative one; that is
		// enough here because drawable sizes are not negative.
		float maxWidth = Float.MIN_VALUE;
		float maxHeight = Float.MIN_VALUE;
		
		// Loads item_1..item_21 into indices 0..20; setItem's imageIndex addresses this array, so
		// any index from the manager must stay below 21.
		for (int i=1; i<=21; i++) {
			Drawable d = gameSkin.getDrawable("item_" + i);
			itemDrawables.add(d);
			if (d.getMinWidth() > maxWidth) {
				maxWidth = d.getMinWidth();
			}
			if (d.getMinHeight() > maxHeight) {
				maxHeight = d.getMinHeight();
			}
		}
		// Sized to the largest drawable so switching items never shifts the rows below it.
		Table itemMaxSizeTable = new Table();
		itemMaxSizeTable.setSize(maxWidth, maxHeight);
		itemImage = new Image(itemDrawables.first());
		Table itemTable = new Table();
		itemTable.add(itemImage).size(itemImage.getWidth(), itemImage.getHeight());
		itemMaxSizeTable.add(itemTable).size(itemTable.getWidth(), itemTable.getHeight());
		mainTable.add(itemMaxSizeTable).size(itemMaxSizeTable.getWidth(), itemMaxSizeTable.getHeight());
		mainTable.row();
		mainTable.add().height(15);
		mainTable.row();
		
		itemNameLabel = new Label("GRAPE", gameSkin.get("item_name", Label.LabelStyle.class));
		mainTable.add(itemNameLabel);
		mainTable.row();
		itemCaloriesLabel = new Label("250 KCAL", gameSkin.get("item_calories", Label.LabelStyle.class));
		mainTable.add(itemCaloriesLabel);
		mainTable.row();
		
		mainTable.add().fill().expand().uniform();
		mainTable.row();
		Table buttonsTable = new Table();
		okButton = new ShadowTextButton(minigameBundle.get("button.eat"), gameSkin.get("ok_button", ShadowTextButton.ShadowTextButtonStyle.class));
		cancelButton = new ShadowTextButton(minigameBundle.get("button.noteat"), gameSkin.get("cancel_button", ShadowTextButton.ShadowTextButtonStyle.class));
		okButton.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				// Clicks outside state_playing (tutorial, food being added) are ignored.
				// selectedButton is set before buttonPressed so it is already in place for
				// roundEnded.
				if (screenManager.getState() == MinigameScreenManager.state_playing) {
					selectedButton = okButton;
					screenManager.buttonPressed(button_ok);
				}
			}
		});
		cancelButton.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				if (screenManager.getState() == MinigameScreenManager.state_playing) {
					selectedButton = cancelButton;
					screenManager.buttonPressed(button_cancel);
				}
			}
		});
		buttonsTable.add(okButton).pad(5);
		buttonsTable.add(cancelButton).pad(5);
		mainTable.add(buttonsTable);
		mainTable.row();
		mainTable.add().fill().expand().uniform();
		mainTable.row();
		
		foodImages = new Array<Image>();
		foodLabels = new Array<Label>();
		// The pooled actors go straight onto the stage, outside mainTable, so hideFood can place
		// them freely in stage coordinates.
		for (int i=0; i<20; i++) {
			Image img = new Image();
			roundEffectActors.add(img);
			renderManager.addStageActor(img);
			foodImages.add(img);
			
			Label l = new Label("", gameSkin.get("calories_count", Label.LabelStyle.class));
			roundEffectActors.add(l);
			renderManager.addStageActor(l);
			foodLabels.add(l);
		}
		
		// scene2d draws actors in the order they are added, so the tutorial copy and text are
		// drawn over mainTable.
		renderManager.addStageActor(mainTable);
		renderManager.addStageActor(tutorialCaloriesTable);
		renderManager.addStageActor(tutorialDescriptionLabel);
		roundEffectActors.add(targetCaloriesTable);
		roundEffectActors.add(itemMaxSizeTable);
		roundEffectActors.add(itemNameLabel);
		roundEffectActors.add(itemCaloriesLabel);
		
	}
	
	/**
	 * Hides the layout and shows a 1.5x goal copy with a description that fades in after 0.5s.
	 * After tutorial_time - 0.3 = 2.7s, the copy moves and shrinks onto the real goal icon over
	 * 0.3s, ending at 3s together with the manager's tutorial countdown. The layout is then shown
	 * again.
	 */
	public void showTutorial(int targetCaloriesValue) {
		mainTable.setVisible(false);
		tutorialCaloriesTable.setVisible(true);
		tutorialCaloriesTable.setTransform(true);
		tutorialCaloriesTable.setScale(1.5f);
		tutorialDescriptionLabel.setVisible(true);
		
		tutorialDescriptionLabel.getColor().a = 0;
		tutorialDescriptionLabel.clearActions();
		tutorialDescriptionLabel.addAction(Actions.sequence(Actions.delay(0.5f), Actions.alpha(1, 0.25f)));
		
		// Scale is applied first so centring uses the scaled size: 115 wide at 1.5x is 172.5, so x
		// = hudWidth/2 - 86.25 - 50.
		tutorialCaloriesTable.setPosition(hudWidth * 0.5f - tutorialCaloriesTable.getWidth() * 0.5f * tutorialCaloriesTable.getScaleX() - 50,
				hudHeight * 0.5f - tutorialCaloriesTable.getHeight() * 0.5f * tutorialCaloriesTable.getScaleY());
		// Lays out mainTable so targetCaloriesTable has its final position before it is converted
		// to stage coordinates for the move target.
		mainTable.validate();
		targetCaloriesLabel.setText("" + targetCaloriesValue);
		tutorialCaloriesLabel.setText("" + targetCaloriesValue);
		tutorialCaloriesLabel.validate();
		// Centres the description horizontally, 70 units below the goal copy.
		tutorialDescriptionLabel.setPosition(hudWidth * 0.5f - tutorialDescriptionLabel.getWidth() * 0.5f, tutorialCaloriesTable.getY() - tutorialDescriptionLabel.getHeight() - 70);
		
		tutorialCaloriesTable.clearActions();
		cacheVec.set(0, 0);
		targetCaloriesTable.localToStageCoordinates(cacheVec);
		tutorialCaloriesTable.addAction(Actions.sequence(Actions.delay(GameScreenManager.tutorial_time - 0.3f), 
				Actions.parallel(Actions.moveTo(cacheVec.x, cacheVec.y, 0.3f), Actions.scaleTo(1, 1, 0.3f)),
				Actions.run(new Runnable() {
					@Override
					public void run() {
						mainTable.setVisible(true);
						tutorialCaloriesTable.setVisible(false);
						tutorialDescriptionLabel.setVisible(false);
					}
				})));
		
		// Also resets per-round state, exactly as for later rounds.
		setTargetCalories(targetCaloriesValue);
	}
	
	public void setTargetCalories(int caloriesValue) {
		targetCaloriesLabel.setText("" + caloriesValue);
		tutorialCaloriesLabel.setText("" + caloriesValue);
		// Restarts the label pool, shows both buttons in full again and clears the previous
		// selection.
		currFoodIndex = 0;
		okButton.drawOnlyText(false);
		cancelButton.drawOnlyText(false);
		selectedButton = null;
		
		for (Image img : foodImages) {
			img.setVisible(false);
		}
		
		for (Label l : foodLabels) {
			l.setVisible(false);
		}
		
		cacheVec.set(0, 0);
		// Depends on mainTable being laid out; in round 1, showTutorial validates it before this
		// call.
		targetCaloriesLabel.localToStageCoordinates(cacheVec);
		
		// The eaten food row starts 50 units right of the goal label's right edge, on the same
		// baseline.
		foodPosX = cacheVec.x + targetCaloriesLabel.getWidth() + 50;
		foodPosY = cacheVec.y;
		// hideFood only flies a copy while a drawable is set, so the item stays blank until
		// setItem assigns one.
		itemImage.setDrawable(null);
	}
	
	public void setItem(int imageIndex, String name, int calories) {
		itemImage.setDrawable(itemDrawables.get(imageIndex));
		// Resizes the image and its cell in itemTable to the new drawable's preferred size, so
		// each item keeps its natural size inside the fixed-size box.
		itemImage.setSize(itemImage.getPrefWidth(), itemImage.getPrefHeight());
		((Table)itemImage.getParent()).getCell(itemImage).size(itemImage.getWidth(), itemImage.getHeight());
		itemCaloriesLabel.setText(gameBundle.format("calories", calories));
		// name is used as a key into the minigame bundle, not shown directly.
		itemNameLabel.setText(gameBundle.get(name));
		// The calorie number is written now to the pooled label at currFoodIndex; hideFood reveals
		// that label later under the matching image.
		foodLabels.get(currFoodIndex).setText("" + calories);
		currFoodIndex++;
	}
	
	@Override
	public void roundEnded(boolean success) {
		// With no button clicked this round, nothing is animated.
		if (selectedButton != null) {
			selectedButton.drawOnlyText(true);
			cacheVec.set(0, 0);
			selectedButton.localToStageCoordinates(cacheVec);
			// Converts the button's centre to stage coordinates for the large ok or error
			// animation.
			float selX = cacheVec.x + selectedButton.getWidth() * 0.5f;
			float selY = cacheVec.y + selectedButton.getHeight() * 0.5f;
			if (success) {
				initLargeButtonOkAnimation(selX, selY);
				selectedButton.initOkAnimation();
			}
			else {
				initLargeButtonErrorAnimation(selX, selY);
				selectedButton.initErrorAnimation();
			}
		}
	}
	
	public void hideFood() {
		// Only an item with a drawable is flown to the food row; the big image is hidden either
		// way.
		if (itemImage.getDrawable() != null) {
			// Brings layout up to date so itemImage's stage position is current before it is read.
			mainTable.validate();
			Image img = null;
			int foodIndex = 0;
			// pick the first food image not yet shown
			for (int i=0; i<foodImages.size; i++) {
				Image foodImg = foodImages.get(i);
				if (!foodImg.isVisible() && img == null) {
					foodIndex = i;
					img = foodImg;
				}
			}
			final int finalFoodIndex = foodIndex;
			final Image finalFoodImage = img;
			img.clearActions();
			img.setVisible(true);
			img.setDrawable(itemImage.getDrawable());
			// Resets the scale, since this pooled image may still be at 0.2 from an earlier round.
			img.setScale(1);
			img.setSize(img.getPrefWidth(), img.getPrefHeight());
			cacheVec.set(0, 0);
			itemImage.localToStageCoordinates(cacheVec);
			img.setPosition(cacheVec.x, cacheVec.y);
			final float scale = 0.2f;
			// Shrinks to 0.2 and moves in 0.4s. Subtracting half the scaled width centres the icon
			// on foodPosX; for a 200-wide image, x = foodPosX - 20.
			img.addAction(Actions.sequence(Actions.parallel(Actions.scaleTo(scale, scale, 0.4f), Actions.moveTo(foodPosX - img.getWidth() * 0.5f * scale, foodPosY, 0.4f)),
					Actions.run(new Runnable() {
						@Override
						public void run() {
							// Once the flight ends, shows the label with the same pool index,
							// centred under the shrunken icon.
							Label foodLabel = foodLabels.get(finalFoodIndex);
							foodLabel.setVisible(true);
							foodLabel.pack();
							cacheVec.set(0, 0);
							finalFoodImage.localToStageCoordinates(cacheVec);
							foodLabel.setPosition(cacheVec.x + finalFoodImage.getWidth() * 0.5f * finalFoodImage.getScaleY() - foodLabel.getWidth() * 0.5f,
									cacheVec.y - foodLabel.getHeight());
						}
					})));
			foodPosX += 75;
		}
		
		// The big item stays hidden until showFood, which the manager calls 0.5s later.
		itemImage.setVisible(false);
	}
	
	public void showFood() {
		itemImage.setVisible(true);
	}
	
	@Override
	public void render(float delta) {
		clearScreen();
		super.render(delta);
	}
}
