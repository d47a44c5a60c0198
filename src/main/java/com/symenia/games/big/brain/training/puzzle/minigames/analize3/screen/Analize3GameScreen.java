/*
 * Builds the stock comparison screen: a grid of per-round check marks, a bottom strip of stock
 * buttons and a column of comparator rows, all sized from the fifth difficulty entry of the
 * parameter JSON. The manager calls initRound with the comparators, the stock ids and their
 * results, and the screen sets button icons and arrow pairs from that data. A button click sends
 * the stock id it currently shows to selectedStock, and setCheckState records each round's
 * outcome. setScreenManager must run before any click, because the listeners use the manager it
 * stores.
 */
package com.symenia.games.big.brain.training.puzzle.minigames.analize3.screen;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Json;
import com.symenia.games.big.brain.training.puzzle.BrainTrainingGame;
import com.symenia.games.big.brain.training.puzzle.minigames.analize3.go.levelfile.DifficultyGO;
import com.symenia.games.big.brain.training.puzzle.minigames.analize3.go.levelfile.LevelFileGO;
import com.symenia.games.big.brain.training.puzzle.screen.minigamescreen.cat2.game4.go.gamescreen.StockComparator;
import com.symenia.games.big.brain.training.puzzle.minigames.analize3.go.screen.StockComparatorTable;
import com.symenia.games.big.brain.training.puzzle.minigames.analize3.screenmanager.Analize3GameScreenManager;
import com.symenia.games.big.brain.training.puzzle.screen.GameScreen;
import com.symenia.games.big.brain.training.puzzle.screenmanager.ScreenManager;

public class Analize3GameScreen extends GameScreen {
	
	private Array<Drawable> stockIconDrawables;
	private Drawable checkEmptyDrawable;
	private Drawable checkOkDrawable;
	private Drawable checkCancelDrawable;
	private Drawable upArrowDrawable;
	private Drawable downArrowDrawable;
	
	private Array<Button> buttons;
	private Array<StockComparatorTable> comparatorTables;
	private Array<Integer> buttonResults;
	private Table buttonsTable;
	private Table checksTable;
	
	private Analize3GameScreenManager gameScreenManager;
	private LevelFileGO levelFileGO;
	private DifficultyGO diff;
	
	public Analize3GameScreen(BrainTrainingGame game) {
		super(game);
		
		stockIconDrawables = new Array<Drawable>();
		buttons = new Array<Button>();
		comparatorTables = new Array<StockComparatorTable>();
		buttonResults = new Array<Integer>();
		
		buildStage();
	}
	
	private void buildStage() {
		
		levelFileGO = new Json().fromJson(LevelFileGO.class, Gdx.files.internal("params/analize3GameParams.json"));
		diff = levelFileGO.getDifficulties().get(4);
		
		// The atlas comes from the superclass asset manager, so it must already be loaded.
		TextureAtlas atlas = assetManager.getAsset("atlas/analize_3.atlas", TextureAtlas.class);
		Skin skin = new Skin(atlas);
		
		Button.ButtonStyle buttonStyle = new Button.ButtonStyle();
		buttonStyle.up = skin.getDrawable("button");
		buttonStyle.down = skin.getDrawable("button_pressed");
		
		checkEmptyDrawable = skin.getDrawable("check_empty");
		checkOkDrawable = skin.getDrawable("check_ok");
		checkCancelDrawable = skin.getDrawable("check_cancel");
		
		upArrowDrawable = skin.getDrawable("arrow_up");
		downArrowDrawable = skin.getDrawable("arrow_down");
		
		// Stock ids index this list directly, so the ids in use run from 0 to 9.
		stockIconDrawables.add(skin.getDrawable("icon0"));
		stockIconDrawables.add(skin.getDrawable("icon1"));
		stockIconDrawables.add(skin.getDrawable("icon2"));
		stockIconDrawables.add(skin.getDrawable("icon3"));
		stockIconDrawables.add(skin.getDrawable("icon4"));
		stockIconDrawables.add(skin.getDrawable("icon5"));
		stockIconDrawables.add(skin.getDrawable("icon6"));
		stockIconDrawables.add(skin.getDrawable("icon7"));
		stockIconDrawables.add(skin.getDrawable("icon8"));
		stockIconDrawables.add(skin.getDrawable("icon9"));
		
		checksTable = new Table();
		checksTable.setBackground(skin.getDrawable("checks_bg"));
		// One check per round, with a new row after every seventh, so 10 rounds give rows of 7 and
		// 3.
		for(int i = 1; i <= diff.getRounds(); i++) {
			Image check = new Image(checkEmptyDrawable);
			check.setSize(40, 40);
			checksTable.add(check).size(check.getWidth(), check.getHeight());
			if (i%7 == 0) {
				checksTable.row();
			}
		}
		checksTable.pack();
		// Centred horizontally, with a 10 px gap below the time bar.
		checksTable.setPosition(hudWidth*0.5f-checksTable.getWidth()*0.5f, timeBar.getY()-checksTable.getHeight()-10);
		
		// The button pool is sized for the largest stock count, and each button's first cell holds
		// the icon image that initRound replaces.
		for (int i = 0; i < diff.getMaxCompanies(); i++) {
			Button button = new Button(buttonStyle);
			button.setSize(120, 120);
			button.add(new Image()).size(75,75);
			buttons.add(button);
			buttonResults.add(-1);
			// A final copy is captured so each listener keeps its own slot, and it reads
			// buttonResults at click time, so it always reports the stock from the latest round
			// and -1 before any round.
			final int index = i;
			button.addListener(new ClickListener(){
				@Override
				public void clicked (InputEvent event, float x, float y) {
					gameScreenManager.selectedStock(buttonResults.get(index));
				}
			});
		}
		
		buttonsTable = new Table();
		// The button strip covers the bottom 200 px of the HUD.
		buttonsTable.setBounds(0, 0, hudWidth, 200);
		
		Table table = new Table();
		for (int i = 0; i < diff.getComparators(); i++) {
			StockComparatorTable stockComparatorTable = new StockComparatorTable(skin);
			table.add(stockComparatorTable).size(stockComparatorTable.getWidth(),stockComparatorTable.getHeight()).pad(5);
			table.row();
			comparatorTables.add(stockComparatorTable);
		}
		table.pack();
		// Vertically centred between the top of the button strip and the bottom of the check grid:
		// with checks at y 900 and a table 400 high, 900-(700*0.5)-200 = 350, so the table spans
		// 350..750 around the midpoint 550.
		table.setPosition(hudWidth*0.5f-table.getWidth()*0.5f, checksTable.getY()-(checksTable.getY()-buttonsTable.getHeight())*0.5f-table.getHeight()*0.5f);
		
		renderManager.addStageActor(checksTable);
		renderManager.addStageActor(buttonsTable);
		renderManager.addStageActor(table);
	}
	
	public void setScreenManager(ScreenManager screenManager) {
		super.setScreenManager(screenManager);
		// This cast stores the manager that the click listeners depend on.
		gameScreenManager = (Analize3GameScreenManager)screenManager;
	}
	
	public void setCheckState(int index, boolean ok) {
		// Cells form one flat list in add order, so a round's index maps to its check even across
		// rows.
		Image check = (Image)checksTable.getCells().get(index).getActor();
		check.setDrawable(ok?checkOkDrawable:checkCancelDrawable);
	}
	
	public void initRound(Array<StockComparator> comparators, Array<Integer> stocks, Array<Integer> stockResults) {
		// Only the first stocks.size pooled buttons are added back, so stocks must not outnumber
		// maxCompanies.
		buttonsTable.clear();
		for (int i = 0; i < stocks.size; i++) {
			int stockIndex = stocks.get(i);
			Button button = buttons.get(i);
			Image icon = ((Image)button.getCells().get(0).getActor());
			icon.setDrawable(stockIconDrawables.get(stockIndex));
			buttonsTable.add(button).size(button.getWidth(), button.getHeight()).expand().uniform().fill();
			// Slot i now holds the stock id shown on button i, which the click listener sends
			// back.
			buttonResults.set(i, stocks.get(i));
		}
		// Each comparator fills the row at the same position, so their count must not exceed the
		// comparator rows built.
		for (int i = 0; i < comparators.size; i++) {
			StockComparator stockComparator = comparators.get(i);
			StockComparatorTable stockComparatorTable = comparatorTables.get(i);
			
			// indexOf with identity false compares by equals, so boxed ids match by value, and
			// each position indexes stockResults in parallel with stocks.
			int index1 = stocks.indexOf(stockComparator.getStock1(), false);
			int index2 = stocks.indexOf(stockComparator.getStock2(), false);
			
			int r1 = stockResults.get(index1);
			int r2 = stockResults.get(index2);
			
			int stock1 = stockComparator.getStock1();
			int stock2 = stockComparator.getStock2();
			// The stock with the smaller result always gets the up arrow, and ties give stock1 the
			// down arrow; the random branch only swaps which stock is drawn on the left and keeps
			// each arrow with its stock.
			if(diff.isSwitchArrows()) {
				if(MathUtils.randomBoolean()) {
					if (r1<r2) {
						stockComparatorTable.getArrow1Image().setDrawable(upArrowDrawable);
						stockComparatorTable.getIcon1Image().setDrawable(stockIconDrawables.get(stock1));
						stockComparatorTable.getArrow2Image().setDrawable(downArrowDrawable);
						stockComparatorTable.getIcon2Image().setDrawable(stockIconDrawables.get(stock2));
					} else {
						stockComparatorTable.getArrow1Image().setDrawable(downArrowDrawable);
						stockComparatorTable.getIcon1Image().setDrawable(stockIconDrawables.get(stock1));
						stockComparatorTable.getArrow2Image().setDrawable(upArrowDrawable);
						stockComparatorTable.getIcon2Image().setDrawable(stockIconDrawables.get(stock2));
					}
				} else {
					if (r1<r2) {
						stockComparatorTable.getArrow1Image().setDrawable(downArrowDrawable);
						stockComparatorTable.getIcon1Image().setDrawable(stockIconDrawables.get(stock2));
						stockComparatorTable.getArrow2Image().setDrawable(upArrowDrawable);
						stockComparatorTable.getIcon2Image().setDrawable(stockIconDrawables.get(stock1));
					} else {
						stockComparatorTable.getArrow1Image().setDrawable(upArrowDrawable);
						stockComparatorTable.getIcon1Image().setDrawable(stockIconDrawables.get(stock2));
						stockComparatorTable.getArrow2Image().setDrawable(downArrowDrawable);
						stockComparatorTable.getIcon2Image().setDrawable(stockIconDrawables.get(stock1));
					}
				}
			} else {
				if (r1<r2) {
					stockComparatorTable.getArrow1Image().setDrawable(upArrowDrawable);
					stockComparatorTable.getIcon1Image().setDrawable(stockIconDrawables.get(stock1));
					stockComparatorTable.getArrow2Image().setDrawable(downArrowDrawable);
					stockComparatorTable.getIcon2Image().setDrawable(stockIconDrawables.get(stock2));
				} else {
					stockComparatorTable.getArrow1Image().setDrawable(downArrowDrawable);
					stockComparatorTable.getIcon1Image().setDrawable(stockIconDrawables.get(stock1));
					stockComparatorTable.getArrow2Image().setDrawable(upArrowDrawable);
					stockComparatorTable.getIcon2Image().setDrawable(stockIconDrawables.get(stock2));
				}
			}
		}
	}
	
	@Override
	public void render(float delta) {
		// Clears to white each frame before drawing the stage.
		Gdx.graphics.getGL20().glClearColor(1, 1, 1, 1);
		Gdx.graphics.getGL20().glClear(GL20.GL_COLOR_BUFFER_BIT | GL20.GL_DEPTH_BUFFER_BIT);
		
		renderManager.drawStage();
	}
}
