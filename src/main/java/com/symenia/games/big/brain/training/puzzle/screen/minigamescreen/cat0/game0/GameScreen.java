/*
 * Builds and runs the screen for a minigame in which a column of priced items and a total row
 * slide in, then three buttons offer candidate totals and the player must pick the correct one.
 * buildStage reads the level JSON for the current difficulty and lays out one row and separator
 * per item, the total row and the buttons. GameScreenManager calls initRound each round with the
 * item prices and the three options; it fills the labels, draws distinct item names and staggers
 * slide-in tweens on the cell padding. Clicks count only in the playing state and are forwarded as
 * indexes 0 to 2; roundEnded animates the clicked button.
 */
package com.symenia.games.big.brain.training.puzzle.screen.minigamescreen.cat0.game0;

import aurelienribon.tweenengine.Timeline;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenEquations;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Cell;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Label.LabelStyle;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Json;
import com.symenia.games.big.brain.training.puzzle.BrainTrainingGame;
import com.symenia.games.big.brain.training.puzzle.scene2d.ui.ShadowTextButton;
import com.symenia.games.big.brain.training.puzzle.scene2d.ui.ShadowTextButton.ShadowTextButtonStyle;
import com.symenia.games.big.brain.training.puzzle.screen.minigamescreen.MinigameScreen;
import com.symenia.games.big.brain.training.puzzle.screen.minigamescreen.MinigameScreenManager;
import com.symenia.games.big.brain.training.puzzle.screen.minigamescreen.cat0.game0.go.levelfile.DifficultyGO;
import com.symenia.games.big.brain.training.puzzle.screen.minigamescreen.cat0.game0.go.levelfile.LevelFileGO;
import com.symenia.games.big.brain.training.puzzle.tween.CellTweenAccessor;

public class GameScreen extends MinigameScreen {

	/**
	 * Tweens run for 1.25 times this value (0.4125 s) and start this many seconds before each
	 * row's slot, so with an item time of 0.5 the first row moves from 0.17 s to 0.5825 s.
	 */
	private static final float item_aparition_time = 0.33f;
	
	private Table totalTable;
	private Table buttonsTable;
	private Array<Label> itemTextLabels;
	private Array<Label> itemPriceLabels;
	private LevelFileGO levelFileGO;
	private DifficultyGO diff;
	/**
	 * Item name indexes already used this round, cleared and refilled by initRound so no two rows
	 * show the same name.
	 */
	private Array<Integer> cacheArray = new Array<Integer>();
	private Array<Table> itemTables;
	private Array<Image> separators;
	private ShadowTextButton button1;
	private ShadowTextButton button2;
	private ShadowTextButton button3;
	/**
	 * Button picked this round; it is null from initRound until a valid click, and roundEnded
	 * reads it.
	 */
	private ShadowTextButton clickedButton;
	private Vector2 cacheVec = new Vector2();
	
	public GameScreen(BrainTrainingGame game, int trainingId) {
		super(game, 0, 0, trainingId);		
		
		// The manager's constructor starts round 1 and calls back initRound here, which needs the
		// tables that buildStage creates.
		setScreenManager(new GameScreenManager(this, category, minigame, hasTimer, this.level, maxRounds, time, gameParams));
	}

	@Override
	protected void buildStage(){
		super.buildStage();
		
		Table stageTable = new Table();
		Skin skin = assetManager.getAsset("atlas/cat_"+category+"_minigame_"+minigame+".json", Skin.class);
		
		levelFileGO = new Json().fromJson(LevelFileGO.class, gameParams);
		// Levels are 1-based, so level 1 reads the first difficulty entry.
		diff = levelFileGO.getDifficulties().get(level-1);
		// GameScreenManager reads the same count from the same JSON, and initRound expects at
		// least this many item values.
		int itemCount = diff.getItems();
				
		buttonsTable = new Table();
		// These texts are only initial; initRound replaces them with the round's options.
		button1 = new ShadowTextButton("$10", skin.get("game_button", ShadowTextButtonStyle.class));
		button2 = new ShadowTextButton("$20", skin.get("game_button", ShadowTextButtonStyle.class));
		button3 = new ShadowTextButton("$30", skin.get("game_button", ShadowTextButtonStyle.class));		
		
		// The state check ignores clicks while items are still appearing or after the round is
		// decided; the index passed must match the order of optionValues that initRound used for
		// the button texts.
		button1.addListener(new ClickListener(){
			@Override
			public void clicked(InputEvent event, float x, float y) {
				if(screenManager.getState() == MinigameScreenManager.state_playing){
					clickedButton = button1;
					clickedButton.drawOnlyText(true);
					screenManager.buttonPressed(0);
				}
			}
		});
		
		button2.addListener(new ClickListener(){
			@Override
			public void clicked(InputEvent event, float x, float y) {
				if(screenManager.getState() == MinigameScreenManager.state_playing){
					clickedButton = button2;
					clickedButton.drawOnlyText(true);
					screenManager.buttonPressed(1);
				}
			}
		});
		
		button3.addListener(new ClickListener(){
			@Override
			public void clicked(InputEvent event, float x, float y) {
				if(screenManager.getState() == MinigameScreenManager.state_playing){
					clickedButton = button3;
					clickedButton.drawOnlyText(true);
					screenManager.buttonPressed(2);
				}
			}
		});
		
		buttonsTable.add(button1).pad(10);
		buttonsTable.add(button2).pad(10);
		buttonsTable.add(button3).pad(10);
		buttonsTable.pack();
		// Width is set after pack so the three buttons stay centred across the full HUD width.
		buttonsTable.setWidth(hudWidth);
		buttonsTable.setPosition(0, 50);
		
		Table itemsTable = new Table();
		// The item area fills the vertical gap between the top of the buttons and the bar's y.
		itemsTable.setSize(hudWidth, bar.getY() - buttonsTable.getY() - buttonsTable.getHeight());
		itemsTable.setPosition(0, buttonsTable.getY() + buttonsTable.getHeight());
		
		itemTextLabels = new Array<Label>();
		itemPriceLabels = new Array<Label>();		
		itemTables = new Array<Table>();
		separators = new Array<Image>();
		
		// Each item adds a row table and a separator row, and the parallel arrays keep the same
		// index so initRound can pair row i, separator i, label i and value i.
		for(int i = 0; i < itemCount; i++){
			Table itemTable = new Table();
			Label itemTextLabel = new Label("ITEM " + i, skin.get("item", LabelStyle.class));
			Label itemPriceLabel = new Label("$100", skin.get("price", LabelStyle.class));
			
			itemTextLabel.setSize(380, 40);
			itemPriceLabel.setSize(110, 40);
			itemTextLabel.setAlignment(Align.left);
			itemPriceLabel.setAlignment(Align.right);
			
			itemTable.add(itemTextLabel).size(itemTextLabel.getWidth(), itemTextLabel.getHeight());
			itemTable.add(itemPriceLabel).size(itemPriceLabel.getWidth(), itemPriceLabel.getHeight());
			
			itemsTable.add(itemTable);
			itemsTable.row();
			
			Image separator = new Image(skin.getDrawable("separator"));
			
			itemsTable.add(separator);
			itemsTable.row();
			
			itemTextLabels.add(itemTextLabel);
			itemPriceLabels.add(itemPriceLabel);
			
			itemTables.add(itemTable);
			separators.add(separator);
		}
		
		// Empty 60-pixel row keeps the total apart from the last separator.
		itemsTable.add().height(60);
		itemsTable.row();
		
		totalTable = new Table();
		totalTable.setBackground(skin.getDrawable("total_bg_colored"));
		Label totalTextLabel = new Label(minigameBundle.get("total"), skin.get("total", LabelStyle.class));
		Label totalPriceLabel = new Label("$", skin.get("total", LabelStyle.class));
		
		totalTextLabel.setSize(380, 40);
		totalPriceLabel.setSize(110, 40);
		totalTextLabel.setAlignment(Align.left);
		totalPriceLabel.setAlignment(Align.left);
		
		totalTable.add(totalTextLabel).size(totalTextLabel.getWidth(), totalTextLabel.getHeight());
		totalTable.add(totalPriceLabel).size(totalPriceLabel.getWidth(), totalPriceLabel.getHeight());
		
		itemsTable.add(totalTable);
		
		// Rows are: flexible gap, items, flexible gap, buttons, fixed 50-pixel bottom margin;
		// uniform makes the two flexible gaps share the leftover height equally.
		stageTable.setBounds(0, 0, hudWidth, bar.getY());
		stageTable.add().fillY().uniform();
		stageTable.row();
		stageTable.add(itemsTable).size(itemsTable.getWidth(), itemsTable.getHeight());
		stageTable.row();
		stageTable.add().fillY().uniform();
		stageTable.row();
		stageTable.add(buttonsTable).size(buttonsTable.getWidth(), buttonsTable.getHeight());
		stageTable.row();
		stageTable.add().height(50);
		
		renderManager.addStageActor(stageTable);
		
		roundEffectActors.add(itemsTable);
	}
	
	public void initRound(Array<Float> itemValues, Array<Float> optionValues){
		Cell totalTableCell = ((Table)totalTable.getParent()).getCell(totalTable);
		Cell buttonsTableCell = ((Table)buttonsTable.getParent()).getCell(buttonsTable);
		
		// A left pad of minus twice the HUD width pushes each row off the left edge, and tweening
		// every pad back to zero slides it into place; invalidateHierarchy makes the layout pick
		// up the new pad.
		totalTableCell.padLeft(-hudWidth * 2f);
		buttonsTableCell.padLeft(-hudWidth * 2f);
		
		totalTable.invalidateHierarchy();
		buttonsTable.invalidateHierarchy();
		
		// The total row follows the last item by one slot and the buttons by two: with 4 items and
		// an item time of 0.5, the total starts at 2.17 s and the buttons at 2.67 s, while the
		// manager switches to playing at 3.0 s.
		Timeline.createSequence()
		.beginSequence()
			.delay((itemValues.size + 1) * diff.getItemAparitionTime() - item_aparition_time)
			.push(Tween.to(totalTableCell, CellTweenAccessor.TYPE_PADDING, item_aparition_time * 1.25f).target(0, 0, 0, 0).ease(TweenEquations.easeNone))
		.end()
		.start(game.tweenManager);
		
		Timeline.createSequence()
		.beginSequence()
			.delay((itemValues.size + 2) * diff.getItemAparitionTime() - item_aparition_time)
			.push(Tween.to(buttonsTableCell, CellTweenAccessor.TYPE_PADDING, item_aparition_time * 1.25f).target(0, 0, 0, 0).ease(TweenEquations.easeNone))
		.end()
		.start(game.tweenManager);
		
		for(int i = 0; i < itemTables.size; i++){
			Table it = itemTables.get(i);
			Cell itemTableCell = ((Table)it.getParent()).getCell(it);
			itemTableCell.padLeft(-hudWidth * 2f);
			it.invalidateHierarchy();
			
			Image s = separators.get(i);
			Cell separatorCell = ((Table)s.getParent()).getCell(s);
			separatorCell.padLeft(-hudWidth * 2f);
			s.invalidateHierarchy();
			
			// Row and separator of item i share one delay, so they slide in together.
			Timeline.createSequence()
			.beginSequence()
				.delay((i + 1) * diff.getItemAparitionTime() - item_aparition_time)
				.push(Tween.to(itemTableCell, CellTweenAccessor.TYPE_PADDING, item_aparition_time * 1.25f).target(0, 0, 0, 0).ease(TweenEquations.easeNone))
			.end()
			.start(game.tweenManager);
			
			Timeline.createSequence()
			.beginSequence()
				.delay((i + 1) * diff.getItemAparitionTime() - item_aparition_time)
				.push(Tween.to(separatorCell, CellTweenAccessor.TYPE_PADDING, item_aparition_time * 1.25f).target(0, 0, 0, 0).ease(TweenEquations.easeNone))
			.end()
			.start(game.tweenManager);
		}
		
		// Resets the previous round's pressed look and choice before showing the new options.
		button1.drawOnlyText(false);
		button2.drawOnlyText(false);
		button3.drawOnlyText(false);
		clickedButton = null;		
		// String.valueOf on a Float keeps a trailing ".0" for whole values, so 12 is shown as
		// "$12.0".
		button1.setText("$" + String.valueOf(optionValues.get(0)));
		button2.setText("$" + String.valueOf(optionValues.get(1)));
		button3.setText("$" + String.valueOf(optionValues.get(2)));
		
		cacheArray.clear();
		
		for(int i = 0; i < itemPriceLabels.size; i++){
			itemPriceLabels.get(i).setText("$" + String.valueOf(itemValues.get(i)));
			// There are nine name keys, item.0 to item.8; each row redraws until it gets an index
			// not yet in cacheArray.
			int random = MathUtils.random(0, 8);
			while(cacheArray.contains(random, false))
				random = MathUtils.random(0, 8);
			cacheArray.add(random);
			itemTextLabels.get(i).setText(minigameBundle.get("item." + random));
		}
	}
	
	@Override
	public void render(float delta) {
		// Clears the frame first so the base class draws on an empty screen.
		clearScreen();
		super.render(delta);
	}

	@Override
	public void roundEnded(boolean passed) {
		// If no button was clicked this round, no result animation plays.
		if(clickedButton != null){
			cacheVec.set(0, 0);
			// Converts the button's local origin (its bottom-left corner) to stage coordinates;
			// adding half the size gives its centre, where the effect is drawn.
			clickedButton.localToStageCoordinates(cacheVec);
			float x = cacheVec.x + clickedButton.getWidth() * 0.5f;
			float y = cacheVec.y + clickedButton.getHeight() * 0.5f;
			
			if(passed){
				initMediumButtonOkAnimation(x, y);
				clickedButton.initOkAnimation();
			} else {
				initMediumButtonErrorAnimation(x, y);
				clickedButton.initErrorAnimation();
			}
		}
	}
}
