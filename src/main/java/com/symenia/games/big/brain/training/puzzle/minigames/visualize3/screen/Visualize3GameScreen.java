/*
 * Builds and updates the screen of an item counting game. The stage holds a grid of store rows
 * filled with item icons, a row of item buttons, a question label and a table of per-round check
 * marks. The manager sets the board each round through initStoreItems, which fills the grid and
 * puts distinct item ids on the buttons. It records results through setCheckState. Clicks reach
 * the manager through gameScreenManager, so setScreenManager must run before any click.
 */
package com.symenia.games.big.brain.training.puzzle.minigames.visualize3.screen;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Cell;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Json;
import com.symenia.games.big.brain.training.puzzle.BrainTrainingGame;
import com.symenia.games.big.brain.training.puzzle.minigames.visualize3.go.gamescreen.ItemButton;
import com.symenia.games.big.brain.training.puzzle.minigames.visualize3.go.levelfile.DifficultyGO;
import com.symenia.games.big.brain.training.puzzle.minigames.visualize3.go.levelfile.LevelFileGO;
import com.symenia.games.big.brain.training.puzzle.minigames.visualize3.screenmanager.Visualize3GameScreenManager;
import com.symenia.games.big.brain.training.puzzle.screen.GameScreen;
import com.symenia.games.big.brain.training.puzzle.screenmanager.ScreenManager;

public class Visualize3GameScreen extends GameScreen {

	private Visualize3GameScreenManager gameScreenManager;
	
	private LevelFileGO levelFileGO;
	private DifficultyGO diff;
	
	private Drawable storeDrawable;
	private Array<Drawable> itemDrawables = new Array<Drawable>();
	private Array<Table> stores = new Array<Table>();
	private Array<ItemButton> buttons = new Array<ItemButton>();
	private Array<Integer> items = new Array<Integer>();
	private Label textLabel;
	
	private static final String theLeastText = "Which item has the least?";
	private static final String theMostText = "Which item has te most?";
	
	private Table checksTable;
	private Drawable checkEmptyDrawable;
	private Drawable checkOkDrawable;
	private Drawable checkCancelDrawable;
	
	
	public Visualize3GameScreen(BrainTrainingGame game) {
		super(game);
		
		buildStage();
		
	}

	/**
	 * Lays out every actor once from the first difficulty; the grid, button and check counts are
	 * fixed here and are not rebuilt per round.
	 */
	private void buildStage() {
		Json json = new Json();
		levelFileGO = json.fromJson(LevelFileGO.class, Gdx.files.internal("params/visualize3GameParams.json"));
		diff = levelFileGO.getDifficulties().get(0);
		
		TextureAtlas atlas = assetManager.getAsset("atlas/visualize_3.atlas", TextureAtlas.class);
		Skin skin = new Skin(atlas);
		
		storeDrawable = skin.getDrawable("store");
		
		BitmapFont font = assetManager.getAsset("roboto32.ttf", BitmapFont.class);
		Label.LabelStyle labelStyle = new Label.LabelStyle();
		labelStyle.font = font;
		labelStyle.fontColor = Color.BLACK;
		
		Button.ButtonStyle buttonStyle = new Button.ButtonStyle();
		buttonStyle.up = skin.getDrawable("button");
		buttonStyle.down = skin.getDrawable("button_pressed");
		
		int itemCount = diff.getItems();
		// Button side is an equal share of the HUD width less 40 of margin; for example, a width
		// of 720 with 4 items gives 180 - 40 = 140.
		float size = hudWidth/itemCount;
		size -= 40;
		
		// Loads icon0 to icon19, so every item id passed to initStoreItems must lie in 0 to 19.
		for(int i= 0; i< 20; i++){
			itemDrawables.add(skin.getDrawable("icon"+i));
		}
		
		Table itemsTable = new Table();
		itemsTable.setBounds(0, 0, hudWidth, size+40);
		for(int i= 0; i< itemCount; i++){
			final ItemButton button = new ItemButton(buttonStyle);
			button.setSize(size, size);
			// Icon 0 is a placeholder until initStoreItems sets the real icon; the image fills 85%
			// of the button.
			Image image = new Image(itemDrawables.get(0));
			Cell<Image> imageCell = button.add(image);
			
			float scale = 0.85f;
			imageCell.size(scale*size, scale*size);
			button.addListener(new ClickListener() {
				@Override
				public void clicked(InputEvent event, float x, float y) {
					// Ignores clicks unless the manager is in its player input state, and sends
					// the id set by initStoreItems, not the button's position.
					if(gameScreenManager.state == Visualize3GameScreenManager.state_player_input){
						gameScreenManager.selectedItem(button.getItemId());
					}
				}
			});
			buttons.add(button);

			itemsTable.add(button).size(button.getWidth(), button.getHeight()).fill().expand().uniform();
		}
				
		textLabel = new Label(theLeastText, labelStyle);
		textLabel.setSize(hudWidth, 50);
		textLabel.setAlignment(Align.center);
		textLabel.setPosition(0, itemsTable.getHeight());
		
		Table storesTable = new Table();
		// Each row table is one store with diff.getColumns() image cells of 50 by 50;
		// initStoreItems later fills these cells in row order.
		for(int i = 0; i< diff.getRows();i++){
			final Table row = new Table();
			row.setBackground(storeDrawable);
			stores.add(row);
			for(int j=0; j<diff.getColumns(); j++){
				Image image = new Image();
				image.setSize(50, 50);
				row.add(image).size(image.getWidth(), image.getHeight());
			}
			row.pack();
			storesTable.add(row).size(row.getWidth(), row.getHeight());
			storesTable.row();
		}
		storesTable.pack();
		// Transform must be on for the later setScale to change how the table and its children are
		// drawn.
		storesTable.setTransform(true);
		storesTable.setPosition(hudWidth*0.5f-storesTable.getWidth()*0.5f, hudHeight*0.5f-storesTable.getHeight()*0.5f);
		
		
		
		checkEmptyDrawable = skin.getDrawable("check_empty");
		checkOkDrawable = skin.getDrawable("check_ok");
		checkCancelDrawable = skin.getDrawable("check_cancel");
		
		checksTable = new Table();
		checksTable.setBackground(skin.getDrawable("checks_bg"));
		// One 40 by 40 check per round, wrapping after every 7; setCheckState indexes the flat
		// cell list, so wrapping does not shift indices.
		for(int i = 1; i<= diff.getRounds();i++){
			Image image = new Image(checkEmptyDrawable);
			image.setSize(40, 40);
			checksTable.add(image).size(image.getWidth(), image.getHeight());
			if(i%7 == 0)
				checksTable.row();
		}
		checksTable.pack();
		checksTable.setPosition(hudWidth*0.5f-checksTable.getWidth()*0.5f, timeBar.getY()-checksTable.getHeight()-10);
		
		float storesTableMaxWidth = hudWidth-40 ;
		float storesTableMaxHeight = checksTable.getY()-textLabel.getY()-textLabel.getHeight()-40;
		float storesTableScale = 3f;
		// Shrinks the scale from 3 in steps of 0.1 until the scaled grid fits both limits; for
		// example, a grid 300 wide with 680 allowed stops at about 2.2 (660).
		while(storesTable.getWidth()*storesTableScale > storesTableMaxWidth || storesTable.getHeight()*storesTableScale > storesTableMaxHeight){
			storesTableScale-=0.1f;
		}
		
		storesTable.setScale(storesTableScale);
		// With the origin at the centre, scaling grows the table around its middle, and checksY -
		// maxHeight/2 - 20 is the midpoint of the free space below the checks table.
		storesTable.setOrigin(storesTable.getWidth()*0.5f, storesTable.getHeight()*0.5f);
		storesTable.setPosition(hudWidth *0.5f-storesTable.getWidth()*0.5f, checksTable.getY()-storesTableMaxHeight*0.5f-20-storesTable.getHeight()*0.5f);
		
		renderManager.addStageActor(checksTable);
		renderManager.addStageActor(storesTable);
		renderManager.addStageActor(itemsTable);
		renderManager.addStageActor(textLabel);
		
	}

	@Override
	public void setScreenManager(ScreenManager screenManager) {
		super.setScreenManager(screenManager);
		gameScreenManager = (Visualize3GameScreenManager)screenManager;
	}

	/**
	 * storesItems needs one id per grid cell, read row by row. Distinct ids then go on the buttons
	 * in first-seen order: [3, 5, 3, 7] gives buttons 3, 5, 7. More distinct ids than buttons
	 * makes buttons.get throw. With fewer, the remaining buttons keep their earlier icon and id.
	 */
	public void initStoreItems(Array<Integer> storesItems, boolean theLeast) {
		items.clear();
		
		int count = 0;
		for(int i = 0; i< stores.size;i++){
			for (int j = 0; j < stores.get(i).getCells().size; j++) {
				Cell<Image> cell = (Cell<Image>) stores.get(i).getCells().get(j);
				cell.getActor().setDrawable(itemDrawables.get(storesItems.get(count)));
				count++;
			}
		}
		
		for(Integer itemId : storesItems){
			if(!items.contains(itemId, false))
				items.add(itemId);
		}
		
		for(int i = 0; i<items.size; i++){
			Drawable randomDrawable = itemDrawables.get(items.get(i));
			((Image)buttons.get(i).getCells().get(0).getActor()).setDrawable(randomDrawable);
			buttons.get(i).setItemId(items.get(i));
		}
		
		if(theLeast){
			textLabel.setText(theLeastText);
		}
		else
			textLabel.setText(theMostText);
		
	}
	
	@Override
	public void render(float delta) {
		Gdx.gl.glClearColor(1, 1, 1, 1);
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT | GL20.GL_DEPTH_BUFFER_BIT);
		
		renderManager.drawStage();
	}

	/**
	 * round is a 0-based index into the checks; success shows the ok mark, and failure shows the
	 * cancel mark.
	 */
	public void setCheckState(int round, boolean success) {
		((Image)checksTable.getCells().get(round).getActor()).setDrawable(success?checkOkDrawable:checkCancelDrawable);
	}
}
