/*
 * Builds and drives a spot-the-cell puzzle screen with two square briefcase grids stacked
 * vertically. The upper grid shows items, and the lower grid is a rotated copy in which the
 * selectable item is drawn transparent, with that item's icon shown between the two. buildStage
 * lays everything out once from the constructor, reading difficulty 0 of the analize1 params. Each
 * round, initBriefcase refills both grids and attaches touch listeners; the first accepted tap
 * reports correctCellSelected or wrongCellSelected to the manager, locks further taps and reveals
 * the hidden item. setCheckStatus marks one round's check, and setScreenManager must run before
 * any tap or hide.
 */
package com.symenia.games.big.brain.training.puzzle.minigames.analize1.screen;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Cell;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Json;
import com.symenia.games.big.brain.training.puzzle.BrainTrainingGame;
import com.symenia.games.big.brain.training.puzzle.minigames.analize1.go.gamescreen.ItemGO;
import com.symenia.games.big.brain.training.puzzle.minigames.analize1.go.levelfile.DifficultyGO;
import com.symenia.games.big.brain.training.puzzle.minigames.analize1.go.levelfile.LevelFileGO;
import com.symenia.games.big.brain.training.puzzle.minigames.analize1.screenmanager.Analize1GameScreenManager;
import com.symenia.games.big.brain.training.puzzle.screen.GameScreen;
import com.symenia.games.big.brain.training.puzzle.screenmanager.ScreenManager;

public class Analize1GameScreen extends GameScreen {
	
	private Table checksTable;
	private Table case1Table;
	private Table case2Table;
	private Table handle2Table;
	private Image handle1Image;
	private Image selectionImage;
	/**
	 * Set by the first accepted tap and cleared by initBriefcase, so each round takes at most one
	 * answer.
	 */
	private boolean itemSelected;
	
	private DifficultyGO diff;
	private LevelFileGO levelFileGO;
	
	private Drawable checkEmptyDrawable;
	private Drawable checkOkDrawable;
	private Drawable checkCancelDrawable;
	private Drawable selectedCellDrawable;
	private Drawable emptyCellDrawable;
	/**
	 * Holds icon0 to icon19 in order, so an ItemGO's itemId is used directly as the index and must
	 * be 0 to 19.
	 */
	private Array<Drawable> itemDrawables = new Array<Drawable>();
	
	private float briefcaseWidth;
	/**
	 * Side of one grid cell, briefcaseWidth divided by the grid width; item images are sized to
	 * it.
	 */
	private float cellWidth;
	
	private Analize1GameScreenManager gameScreenManager;
	
	public Analize1GameScreen(BrainTrainingGame game) {
		super(game);
		// buildStage runs here and reads hudWidth, timeBar, assetManager and renderManager, so the
		// GameScreen constructor must already have set them.
		buildStage();
	}
	
	public void setScreenManager(ScreenManager screenManager) {
		super.setScreenManager(screenManager);
		// Any other manager type throws ClassCastException here; the touch listeners and hide()
		// call through this field, so it must be set before either runs.
		gameScreenManager = ((Analize1GameScreenManager)screenManager);
	}

	@Override
	public void render(float delta) {
		Gdx.gl.glClearColor(1, 1, 1, 1);
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT | GL20.GL_DEPTH_BUFFER_BIT);

		// Clears to opaque white before drawing the stage each frame.
		renderManager.drawStage();
	}
	
	private void buildStage() {
		levelFileGO = new Json().fromJson(LevelFileGO.class, Gdx.files.internal("params/analize1GameParams.json"));
		// Layout uses the first difficulty only: its rounds decide the number of checks and its
		// grid width the number of cells.
		diff = levelFileGO.getDifficulties().get(0);

		TextureAtlas atlas = assetManager.getAsset("atlas/analize_1.atlas", TextureAtlas.class);
		Skin skin = new Skin(atlas);
		
		checkEmptyDrawable = skin.getDrawable("check_empty");
		checkOkDrawable = skin.getDrawable("check_ok");
		checkCancelDrawable = skin.getDrawable("check_cancel");
		Drawable separatorDrawable = skin.getDrawable("separator");
		Drawable handleDrawable = skin.getDrawable("handle");
		selectedCellDrawable = skin.getDrawable("selected_cell");
		emptyCellDrawable = skin.getDrawable("empty_cell");
		
		for (int i=0; i<20; i++) {
			Drawable drawable = skin.getDrawable("icon" + i);
			itemDrawables.add(drawable);
		}
		
		// create checksTable
		checksTable = new Table();
		checksTable.setBackground(skin.getDrawable("checks_bg"));
		
		// añado check vacío las veces necesarias
		for (int i = 1; i<=diff.getRounds(); i++) {
			Image check = new Image(checkEmptyDrawable);
			check.setSize(40, 40);
			checksTable.add(check).size(check.getWidth(), check.getHeight());
			// Starts a new table row after every seventh check, so 10 rounds give a row of 7 and a
			// row of 3.
			if (i % 7 == 0) {
				checksTable.row();
			}
		}
		
		
		checksTable.pack();
		// Centers the checks horizontally and puts their top edge 10 units below the time bar.
		checksTable.setPosition(hudWidth * 0.5f - checksTable.getWidth() * 0.5f, timeBar.getY() - checksTable.getHeight() - 10);
		
		// crear tablas del maletín
		
		float gapFromChecksToBottom = checksTable.getY() - 40;
		float gapFromMarginToMargin = hudWidth - 40;
		
		briefcaseWidth = 720;
		// probar si entra
		while (briefcaseWidth + briefcaseWidth * 0.4 > gapFromMarginToMargin || briefcaseWidth*2 + briefcaseWidth * 0.8f > gapFromChecksToBottom) {
			briefcaseWidth--;
		}
		
		case1Table = new Table();
		case2Table = new Table();
		// Transform is enabled so the setRotation in initBriefcase turns case2Table with its
		// children; the origin set below makes it spin about its center.
		case2Table.setTransform(true);
		
		case1Table.setBackground(skin.getDrawable("briefcase"));
		case2Table.setBackground(skin.getDrawable("briefcase"));
		
		case1Table.setSize(briefcaseWidth, briefcaseWidth);
		case2Table.setSize(briefcaseWidth, briefcaseWidth);
		
		case2Table.setOrigin(case2Table.getWidth() * 0.5f, case2Table.getHeight() * 0.5f);
		
		cellWidth = briefcaseWidth / diff.getGridWidth();
		// Fills each grid with gridWidth x gridWidth empty cells row by row from the top, so
		// getCellIndex can later address them by index.
		for (int i = 0; i<diff.getGridWidth(); i++) {
			for (int j = 0; j<diff.getGridWidth(); j++) {
				case1Table.add().size(cellWidth, cellWidth);
				case2Table.add().size(cellWidth, cellWidth);
			}
			case1Table.row();
			case2Table.row();
		}
		
		// Both cases are centered on half the checks' y, with case1 shifted 0.7 of its height up
		// and case2 0.7 down, which leaves a gap of 0.4 of the briefcase width between them.
		case1Table.setPosition(hudWidth * 0.5f - case1Table.getWidth() * 0.5f, checksTable.getY() * 0.5f - case1Table.getHeight() * 0.5f + case1Table.getHeight() * 0.7f);
		case2Table.setPosition(hudWidth * 0.5f - case2Table.getWidth() * 0.5f, checksTable.getY() * 0.5f - case2Table.getHeight() * 0.5f - case1Table.getHeight() * 0.7f);
		
		case2Table.setTouchable(Touchable.enabled);
		
		selectionImage = new Image();
		// The selection image fills that gap as a square sitting right on top of case2.
		selectionImage.setSize(case1Table.getY() - case2Table.getY() - case2Table.getHeight(), case1Table.getY() - case2Table.getY() - case2Table.getHeight());
		selectionImage.setPosition(hudWidth * 0.5f - selectionImage.getWidth() * 0.5f, case2Table.getY() + case2Table.getHeight());
		
		handle1Image = new Image(handleDrawable);
		// Handle sizes are fixed fractions of the briefcase width, about 4/7 wide by 1/5 tall.
		handle1Image.setSize(briefcaseWidth * 0.5714f, briefcaseWidth * 0.2f);
		handle2Table = new Table();
		handle2Table.setBackground(handleDrawable);
		handle2Table.setTransform(true);
		handle2Table.setSize(briefcaseWidth * 0.5714f, briefcaseWidth * 0.2f);
		
		handle1Image.setPosition(case1Table.getX() + case1Table.getWidth() * 0.5f - handle1Image.getWidth() * 0.5f, case1Table.getY() + case1Table.getHeight());
		handle2Table.setPosition(case2Table.getX() + case2Table.getWidth() * 0.5f - handle2Table.getWidth() * 0.5f, case2Table.getY() + case2Table.getHeight());
		// handle2Table sits on case2's top edge, so an origin of minus half the case height puts
		// its pivot at case2's center and both rotate about the same point.
		handle2Table.setOrigin(handle2Table.getWidth() * 0.5f, -case2Table.getHeight() * 0.5f);
		
		// Add order is draw order, and the separators added below are drawn over the cells.
		renderManager.addStageActor(checksTable);
		renderManager.addStageActor(case1Table);
		renderManager.addStageActor(case2Table);
		renderManager.addStageActor(handle1Image);
		renderManager.addStageActor(handle2Table);
		renderManager.addStageActor(selectionImage);
		
		// añadir separadores
		
		float x = case1Table.getX();
		float y = case1Table.getY();
		// Each loop adds gridWidth - 1 separators, 4 units thick and centered on inner cell
		// boundaries; the first two loops cover case1's horizontal and vertical lines, the last
		// two case2's.
		for (int i = 0; i<diff.getGridWidth()-1; i++) {
			y += briefcaseWidth / diff.getGridWidth();
			Image sep = new Image(separatorDrawable);
			sep.setBounds(x, y - 2, briefcaseWidth, 4);
			renderManager.addStageActor(sep);
		}
		
		x = case1Table.getX();
		y = case1Table.getY();
		for (int i = 0; i<diff.getGridWidth()-1; i++) {
			x += briefcaseWidth / diff.getGridWidth();
			Image sep = new Image(separatorDrawable);
			sep.setBounds(x - 2, y, 4, briefcaseWidth);
			renderManager.addStageActor(sep);
		}
		
		x = case2Table.getX();
		y = case2Table.getY();
		for (int i = 0; i<diff.getGridWidth()-1; i++) {
			y += briefcaseWidth / diff.getGridWidth();
			Image sep = new Image(separatorDrawable);
			sep.setBounds(x, y - 2, briefcaseWidth, 4);
			renderManager.addStageActor(sep);
		}
		
		x = case2Table.getX();
		y = case2Table.getY();
		for (int i = 0; i<diff.getGridWidth()-1; i++) {
			x += briefcaseWidth / diff.getGridWidth();
			Image sep = new Image(separatorDrawable);
			sep.setBounds(x - 2, y, 4, briefcaseWidth);
			renderManager.addStageActor(sep);
		}
	}
	
	/**
	 * Called per round with the items to place and the rotation in degrees for the lower case and
	 * its handle; nulling every cell first discards the previous round's contents and listeners.
	 */
	public void initBriefcase(Array<ItemGO> items, int rotation) {
		
		itemSelected = false;
		
		// limpio celdas
		for (Cell c : case1Table.getCells()) {
			c.setActor(null);
		}
		
		for (Cell c : case2Table.getCells()) {
			c.setActor(null);
		}
		
		// roto la segunda tabla
		case2Table.setRotation(rotation);
		handle2Table.setRotation(rotation);
		
		for (ItemGO itemGO : items) {
			Image item1 = new Image(itemDrawables.get(itemGO.getItemId()));
			Image item2 = new Image(itemDrawables.get(itemGO.getItemId()));
			Table ct1 = new Table();
			final Table ct2 = new Table();
			ct1.setBackground(emptyCellDrawable);
			ct2.setBackground(emptyCellDrawable);
			ct1.add(item1).size(cellWidth, cellWidth);
			ct2.add(item2).size(cellWidth, cellWidth);
			// Both grids use the same index, so the lower copy differs only by the table rotation.
			int index = getCellIndex(itemGO.getPosX(), itemGO.getPosY(), diff.getGridWidth());
			case1Table.getCells().get(index).setActor(ct1);
			case2Table.getCells().get(index).setActor(ct2);
			if (itemGO.isSelectable()) {
				// If several items are selectable, the last one's icon ends up in selectionImage.
				selectionImage.setDrawable(itemDrawables.get(itemGO.getItemId()));
				// The answer item in the lower case starts fully transparent until showHiddenItem
				// turns it white again after a tap.
				item2.setColor(Color.CLEAR);
				ct2.setTouchable(Touchable.enabled);
				ct2.addListener(new ClickListener() {
					@Override
					public boolean touchDown(InputEvent event, float x,
							float y, int pointer, int button) {
						
						// Taps count only in the manager's player-input state and before any cell
						// was chosen; returning false leaves the touch unclaimed by this listener.
						if (gameScreenManager.state == Analize1GameScreenManager.state_player_input && !itemSelected) {
							
							gameScreenManager.correctCellSelected();
							ct2.setBackground(selectedCellDrawable);
							itemSelected = true;
							showHiddenItem();
						}
						
						return false;
					}
				});
			} else {
				ct2.setTouchable(Touchable.enabled);
				ct2.addListener(new ClickListener() {
					@Override
					public boolean touchDown(InputEvent event, float x,
							float y, int pointer, int button) {
						if (gameScreenManager.state == Analize1GameScreenManager.state_player_input && !itemSelected) {
							
							gameScreenManager.wrongCellSelected();
							ct2.setBackground(selectedCellDrawable);
							itemSelected = true;
							showHiddenItem();
						}
						
						return false;
					}
				});
			}
		}
		
		// añado los listeners a los "falsos vacíos" de la tabla 2
		for (Cell c : case2Table.getCells()) {
			// Cells still empty get a blank table so that taps on them also count as wrong
			// answers.
			if (c.getActor() == null) {
				final Table ct = new Table();
				ct.setBackground(emptyCellDrawable);
				ct.setTouchable(Touchable.enabled);
				ct.addListener(new ClickListener() {
					@Override
					public boolean touchDown(InputEvent event, float x,
							float y, int pointer, int button) {
						if (gameScreenManager.state == Analize1GameScreenManager.state_player_input && !itemSelected) {
							
							gameScreenManager.wrongCellSelected();
							ct.setBackground(selectedCellDrawable);
							itemSelected = true;
							showHiddenItem();
						}
						return false;
					}
				});
				c.setActor(ct);
			}
		}
	}
	
	/**
	 * Resets every icon in the lower case to white, which changes only the answer item, since
	 * initBriefcase tints no other icon; blank tables have no cells and are skipped by the size
	 * check.
	 */
	private void showHiddenItem() {
		for (Cell c : case2Table.getCells()) {
			if (c.getActor() != null && c.getActor() instanceof Table) {
				Table ct = (Table)c.getActor();
				if (ct.getCells() != null && ct.getCells().size > 0) {
					if (ct.getCells().get(0).getActor() instanceof Image) {
						((Image)ct.getCells().get(0).getActor()).setColor(Color.WHITE);
					}
				}
				
			}
		}
	}
	
	/**
	 * checkIndex counts checks in the order buildStage added them, starting at 0; ok picks the ok
	 * icon, otherwise the cancel icon.
	 */
	public void setCheckStatus(int checkIndex, boolean ok) {
		((Image)checksTable.getCells().get(checkIndex).getActor()).setDrawable(ok ? checkOkDrawable : checkCancelDrawable);
	}
	
	private int getCellIndex(int i, int j, int width) {
		// Table cells are numbered from the top row down, so j is flipped to make j = 0 the bottom
		// row; with width 4, (1, 0) gives 4*3+1 = 13, the second cell of the last row.
		return width * (width - j - 1) + i;
	}
	
	@Override
	public void hide() {
		super.hide();
		// gameScreenManager is set only in setScreenManager, which therefore must have run before
		// hide.
		gameScreenManager.disposePools();
	}
}
