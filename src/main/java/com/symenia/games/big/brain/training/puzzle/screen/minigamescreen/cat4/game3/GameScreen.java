/*
 * Builds the views for a remember-and-pick store minigame. buildStage parses gameParams into
 * LevelFileGO, picks the level's DifficultyGO and creates mainTable plus the shared tonel image
 * and three lina drawables. The manager calls showPaper with the products to remember, then
 * showStore with every product of the round, and each store tap is reported back through
 * itemSelected. Both views rebuild mainTable from scratch and shrink it when their preferred
 * height exceeds the space below the bar. paperTable and tutorialLabel are kept between calls so
 * showStore can end the paper's effects before swapping in the store.
 */
package com.symenia.games.big.brain.training.puzzle.screen.minigamescreen.cat4.game3;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Json;
import com.symenia.games.big.brain.training.puzzle.BrainTrainingGame;
import com.symenia.games.big.brain.training.puzzle.screen.minigamescreen.MinigameScreen;
import com.symenia.games.big.brain.training.puzzle.screen.minigamescreen.MinigameScreenManager;
import com.symenia.games.big.brain.training.puzzle.screen.minigamescreen.cat4.game3.go.levelfile.DifficultyGO;
import com.symenia.games.big.brain.training.puzzle.screen.minigamescreen.cat4.game3.go.levelfile.LevelFileGO;
import com.symenia.games.big.brain.training.puzzle.screen.minigamescreen.cat4.game3.go.screen.ProductGO;

public class GameScreen extends MinigameScreen{

	LevelFileGO levelFileGO;
	DifficultyGO diff;
	
	Array<Drawable> linaImages;
	ProductGO tonelImage;
	Label tutorialLabel;
	
	Table mainTable;
	Table paperTable;
	Table storeTable;
	
	/**
	 * Category 4, minigame 3. The manager's constructor already reaches showPaper through
	 * initRound(1), so mainTable and the skins that showPaper uses must exist by the time that
	 * call is made.
	 */
	public GameScreen(BrainTrainingGame game, int trainingId) {
		super(game, 4, 3, trainingId);
		setScreenManager(new GameScreenManager(this, category, minigame, hasTimer, this.level, maxRounds, time, gameParams));
	}

	@Override
	protected void buildStage() {
		super.buildStage();
		
		// gameParams is JSON for LevelFileGO; level is 1-based, so level 1 reads difficulty index
		// 0.
		levelFileGO = new Json().fromJson(LevelFileGO.class, gameParams);
		diff = levelFileGO.getDifficulties().get(level-1);
		
		mainTable = new Table();
		// Fills the full HUD width from y 0 up to the bar's bottom edge, and the centred origin
		// makes later setScale calls shrink it around its middle.
		mainTable.setBounds(0, 0, hudWidth, bar.getY());
		mainTable.setOrigin(mainTable.getWidth() * 0.5f, mainTable.getHeight() * 0.5f);
		renderManager.addStageActor(mainTable);
		
		// Created once and added to each new store table; a scene2d actor has one parent, so
		// adding it to a new table detaches it from the old one.
		tonelImage = new ProductGO(gameSkin.getDrawable("tonel_foreground_colored"));
		tonelImage.setBackground(gameSkin.getDrawable("tonel_background"), Color.WHITE);
		
		// Three interchangeable separators; one is picked at random after each product row in the
		// store.
		linaImages = new Array<Drawable>();
		linaImages.add(gameSkin.getDrawable("lina_1"));
		linaImages.add(gameSkin.getDrawable("lina_2"));
		linaImages.add(gameSkin.getDrawable("lina_3"));
	}
	
	/**
	 * Lays out a 50-pixel spacer, the tonel image, then product rows up to 666 pixels wide, each
	 * followed by a random lina image, then a final spacer. productIds are indices into
	 * levelFileGO's product list, and each tap reports its index to the manager.
	 */
	public void showStore(final Array<Integer> productIds){
		storeTable = new Table();
		
		storeTable.add().height(50f);
		storeTable.row();
		storeTable.add(tonelImage).size(tonelImage.getWidth(), tonelImage.getHeight());
		storeTable.row();
		Table productsTable = new Table();
		
		float tableWidth = 0;
		
		// The loop variable is final so each listener keeps its own product index.
		for(final int selectedProduct : productIds){
			com.symenia.games.big.brain.training.puzzle.screen.minigamescreen.cat4.game3.go.levelfile.ProductGO selectedProdGO = levelFileGO.getProducts().get(selectedProduct);
			ProductGO productImage = new ProductGO(gameSkin.getDrawable(selectedProdGO.getForeground()));
			productImage.setTouchable(Touchable.enabled);
			productImage.addListener(new ClickListener(){
				@Override
				public boolean touchDown(InputEvent event, float x, float y,
						int pointer, int button) {
					// Disabling and dimming the tapped product keeps it from being reported twice. Only a
					// tap that counts (state 0) does it, so a tap while the store fades in loses nothing.
					if(screenManager.getState() == MinigameScreenManager.state_playing){
						event.getTarget().setTouchable(Touchable.disabled);
						event.getTarget().getColor().a = 0.5f;
					}
					((GameScreenManager)screenManager).itemSelected(selectedProduct);
					return super.touchDown(event, x, y, pointer, button);
				}
			});
			if(selectedProdGO.getBackground() != null){
				productImage.setBackground(gameSkin.getDrawable(selectedProdGO.getBackground()), gameSkin.getColor("color-" + selectedProdGO.getBgColor()));
			}
			
			// Packs products left to right. Example with widths 300, 300 and 100: 0+300 and
			// 300+300=600 fit, but 600+100=700 exceeds 666, so the third product starts a new row.
			if(productImage.getWidth() + tableWidth <= 666){
				productsTable.add(productImage).bottom().expandY().expandX().size(productImage.getWidth(), productImage.getHeight());
			} else {
				// Closes the full row, adds a lina separator, and starts a new row with the
				// product that did not fit; tableWidth goes to 0 and then takes that product's
				// width below.
				storeTable.add(productsTable).size(productsTable.getPrefWidth(), productsTable.getPrefHeight());
				storeTable.row();
				Image linaImage = new Image(linaImages.random());
				storeTable.add(linaImage).size(linaImage.getWidth(),linaImage.getHeight());
				storeTable.row();
				productsTable = new Table();
				productsTable.add(productImage).bottom().expandY().expandX().size(productImage.getWidth(), productImage.getHeight());
				tableWidth = 0;
			}
			tableWidth += productImage.getWidth();
		}
		
		// The last row is only added after the loop, so it gets its separator and bottom spacer
		// here.
		storeTable.add(productsTable).size(productsTable.getPrefWidth(), productsTable.getPrefHeight());
		
		storeTable.row();
		Image linaImage = new Image(linaImages.random());
		storeTable.add(linaImage).size(linaImage.getPrefWidth(),linaImage.getPrefHeight());
		storeTable.row();
		storeTable.add().height(50f);
		
		// The store table itself is not transformed; any fitting scale is applied to mainTable.
		storeTable.setTransform(false);
		
		// Null checks skip the effect when showPaper has not built these yet.
		if(paperTable != null){
			endRoundEffect(paperTable);
		}
		
		if(tutorialLabel != null){
			endRoundEffect(tutorialLabel);
		}

		// The swap happens after 0.75 of resultTime, while the manager waits the full resultTime
		// before play starts. Example: with resultTime 2, the store appears at 1.5 and taps count
		// from 2.
		genericActor.addAction(Actions.sequence(Actions.delay(levelFileGO.getResultTime() * 0.75f), Actions.run(new Runnable() {
			
			@Override
			public void run() {
				if(paperTable != null){
					renderManager.removeStageActor(paperTable);
				}
				// A new label replaces the paper's label; it starts at alpha 0 like the store
				// table.
				tutorialLabel = new Label(minigameBundle.get("tutorial2"), guiSkin.get("font-32-bold", Label.LabelStyle.class));
				tutorialLabel.setWrap(true);
				tutorialLabel.setAlignment(Align.center);
				tutorialLabel.getColor().a = 0f;
				tutorialLabel.setWidth(hudWidth);
				tutorialLabel.setHeight(tutorialLabel.getPrefHeight());
				
				storeTable.getColor().a = 0f;
				
				// Clearing the table and resetting the scale to 1 first lets the preferred height
				// below be compared against the unscaled height.
				mainTable.clear();
				mainTable.setScale(1f);
				mainTable.add().height(20f);
				mainTable.row();
				mainTable.add(tutorialLabel).size(tutorialLabel.getWidth(),tutorialLabel.getHeight());
				mainTable.row();
				mainTable.add(storeTable).size(storeTable.getPrefWidth(), storeTable.getPrefHeight());
				mainTable.row();
				mainTable.add().height(20f);
				// Example: available height 800 and preferred 1000 give scale 0.8 around the
				// centred origin.
				if(mainTable.getPrefHeight() > mainTable.getHeight()){
					mainTable.setTransform(true);
					mainTable.setScale(mainTable.getHeight() / mainTable.getPrefHeight());
				}
				// Both actors are registered before initRoundEffect runs on them, and both start
				// at alpha 0.
				roundEffectActors.add(storeTable);
				roundEffectActors.add(tutorialLabel);
				initRoundEffect(storeTable);
				initRoundEffect(tutorialLabel);
			}
		})));
		
	}
	
	/**
	 * Shows the products to remember on a paper sheet: a rotated text header, then product rows up
	 * to 360 pixels wide with no separators, and the first tutorial label above the sheet.
	 */
	public void showPaper(Array<Integer> selectedProductIds){
		Array<ProductGO> productImages = new Array<ProductGO>();
		
		
		mainTable.clear();
		mainTable.setScale(1f);
		
		paperTable = new Table();
		paperTable.setBackground(gameSkin.getDrawable("paper"));
		// Sized before any cell is added, so the size comes from the empty table with its paper
		// background.
		paperTable.setSize(paperTable.getPrefWidth(), paperTable.getPrefHeight());
		
		Label text = new Label(minigameBundle.get("paper.text"), gameSkin.get("paper", Label.LabelStyle.class));
		text.setAlignment(Align.left);
		Table textTable = new Table();
		textTable.add(text).left().expandX().fillX();
		// Rotation only renders on a transformed group, so transform must be on for the 5-degree
		// tilt.
		textTable.setTransform(true);
		textTable.setRotation(5);
		
		paperTable.add().height(50f);
		paperTable.row();
		paperTable.add(textTable).left().expandX().fillX().padLeft(20f);
		paperTable.row();
		// This cell and the one added at the end both expand and are uniform, so they split the
		// spare height equally and centre the product rows.
		paperTable.add().expand().uniform();
		paperTable.row();
		
		Table productsTable = new Table();
		
		float tableWidth = 0;
		
		for(Integer selectedProduct : selectedProductIds){
			com.symenia.games.big.brain.training.puzzle.screen.minigamescreen.cat4.game3.go.levelfile.ProductGO selectedProdGO = levelFileGO.getProducts().get(selectedProduct);
			ProductGO productImage = new ProductGO(gameSkin.getDrawable(selectedProdGO.getForeground()));
			if(selectedProdGO.getBackground() != null){
				productImage.setBackground(gameSkin.getDrawable(selectedProdGO.getBackground()), gameSkin.getColor("color-" + selectedProdGO.getBgColor()));
			}
			
			// Example with widths of 150 each: 150 and 300 fit, but 300+150=450 exceeds 360, so
			// the third product starts a new row.
			if(productImage.getWidth() + tableWidth <= 360){
				productsTable.add(productImage).size(productImage.getWidth(), productImage.getHeight()).bottom().expandY().fillY();	
			} else {
				paperTable.add(productsTable).size(productsTable.getPrefWidth(), productsTable.getPrefHeight());
				paperTable.row();
				productsTable = new Table();
				productsTable.add(productImage).size(productImage.getWidth(), productImage.getHeight()).bottom().expandY().fillY();	
				tableWidth = 0;
			}
			tableWidth += productImage.getWidth();
			productImages.add(productImage);
		}
		
		paperTable.add(productsTable).size(productsTable.getPrefWidth(), productsTable.getPrefHeight());
		paperTable.row();
		// Matches the 50-pixel spacer plus text height above, so the product block sits
		// symmetrically inside the paper.
		paperTable.add().height(textTable.getPrefHeight() + 50f);
		paperTable.row();
		paperTable.add().expand().uniform();
		
		tutorialLabel = new Label(minigameBundle.get("tutorial1"), guiSkin.get("font-32-bold", Label.LabelStyle.class));
		tutorialLabel.setWidth(hudWidth);
		tutorialLabel.setWrap(true);
		tutorialLabel.setAlignment(Align.center);
		tutorialLabel.getColor().a = 0f;
		
		mainTable.add().expand().fill();
		mainTable.row();
		mainTable.add(tutorialLabel).width(tutorialLabel.getWidth());
		mainTable.row();
		mainTable.add().expand().fill();
		mainTable.row();
		mainTable.add(paperTable);
		// The empty rows added after this check have no preferred height, so checking here gives
		// the same result as checking after them.
		if(mainTable.getPrefHeight() > mainTable.getHeight()){
			mainTable.setTransform(true);
			mainTable.setScale(mainTable.getHeight() / mainTable.getPrefHeight());
		}
		mainTable.row();
		mainTable.add().expand().fill();
		mainTable.row();
		mainTable.add().expand().fill();
		mainTable.row();
		
		// The paper and the label (set at 618) both start at alpha 0 before initRoundEffect.
		paperTable.getColor().a = 0f;
		initRoundEffect(paperTable);
		initRoundEffect(tutorialLabel);
	}
	
	@Override
	public void render(float delta) {
		// Clears the frame before the base class draws over it.
		clearScreen();
		super.render(delta);
	}
}
