/*
 * Builds and drives the view for a vending-machine change-counting minigame: a centred machine
 * image, nine price labels placed at offsets read from the level file, a table of tappable bills
 * and coins below the machine, and a grid of round result marks. The screen holds no game logic;
 * the manager set through setScreenManager pushes prices, the active label, the money on offer and
 * each round's result into it. Taps on money toggle its selection and report its value to the
 * observers as an add or remove event, which the manager's onNotify sums. Taps are only handled
 * after setScreenManager has run, because the click listener reads the manager's state.
 */
package com.symenia.games.big.brain.training.puzzle.minigames.calculate4.screen;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Json;
import com.symenia.games.big.brain.training.puzzle.BrainTrainingGame;
import com.symenia.games.big.brain.training.puzzle.minigames.calculate4.go.gamescreen.Bill1Image;
import com.symenia.games.big.brain.training.puzzle.minigames.calculate4.go.gamescreen.Bill2Image;
import com.symenia.games.big.brain.training.puzzle.minigames.calculate4.go.gamescreen.Bill5Image;
import com.symenia.games.big.brain.training.puzzle.minigames.calculate4.go.gamescreen.BillImage;
import com.symenia.games.big.brain.training.puzzle.minigames.calculate4.go.gamescreen.Coin10Image;
import com.symenia.games.big.brain.training.puzzle.minigames.calculate4.go.gamescreen.Coin1Image;
import com.symenia.games.big.brain.training.puzzle.minigames.calculate4.go.gamescreen.Coin25Image;
import com.symenia.games.big.brain.training.puzzle.minigames.calculate4.go.gamescreen.Coin50Image;
import com.symenia.games.big.brain.training.puzzle.minigames.calculate4.go.gamescreen.Coin5Image;
import com.symenia.games.big.brain.training.puzzle.minigames.calculate4.go.gamescreen.ProductLabel;
import com.symenia.games.big.brain.training.puzzle.minigames.calculate4.go.levelfile.DifficultyGO;
import com.symenia.games.big.brain.training.puzzle.minigames.calculate4.go.levelfile.LevelFileGO;
import com.symenia.games.big.brain.training.puzzle.minigames.calculate4.screenmanager.Calculate4GameScreenManager;
import com.symenia.games.big.brain.training.puzzle.screen.GameScreen;
import com.symenia.games.big.brain.training.puzzle.screenmanager.ScreenManager;

/**
 * Created with the game and built once in the constructor; per-round content is replaced by the
 * manager's calls rather than by rebuilding the stage.
 */
public class Calculate4GameScreen extends GameScreen {
	/**
	 * Event codes sent with a money value as the notification object; the manager's onNotify
	 * switches on these same constants.
	 */
	public static final int event_add_coin = 0;
	public static final int event_remove_coin = 1;
	
	/**
	 * Holds one mark image per round in cell order, so cell index round-1 belongs to that round.
	 */
	private Table checksTable;
	
	private Drawable checkEmptyDrawable;
	private Drawable checkOkDrawable;
	private Drawable checkCancelDrawable;
	
	/**
	 * Label i sits at vendor position i and shows price i, so indices here, in the level file and
	 * in the manager's product list must stay aligned.
	 */
	private Array<ProductLabel> productLabels = new Array<ProductLabel>();
	
	private Table billsTable;

	private LevelFileGO levelFileGO;
	private DifficultyGO diff;
	private Skin skin;
	
	private Calculate4GameScreenManager gameScreenManager;
	
	public Calculate4GameScreen(BrainTrainingGame game) {
		super(game);
		
		buildStage();
	}
	
	private void buildStage() {
		// The screen parses the same parameter file as the manager and likewise takes only the
		// first difficulty, so both agree on the round count.
		levelFileGO = new Json().fromJson(LevelFileGO.class, Gdx.files.internal("params/calculate4GameParams.json"));
		diff = levelFileGO.getDifficulties().get(0);
		
		BitmapFont fontSmall = assetManager.getAsset("roboto32.ttf", BitmapFont.class);
		BitmapFont fontBig = assetManager.getAsset("roboto64.ttf", BitmapFont.class);
		// Linear filtering keeps the font glyphs smooth when scaled instead of blocky.
		fontSmall.getRegion().getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
		fontBig.getRegion().getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
		
		TextureAtlas textureAtlas = assetManager.getAsset("atlas/calculate_4.atlas", TextureAtlas.class);
		skin = new Skin(textureAtlas);
		skin.add("smallFont", fontSmall, BitmapFont.class);
		skin.add("largeFont", fontBig, BitmapFont.class);
		
		Image vendingMachLeftImage = new Image(skin.getDrawable("vending_machine"));
		vendingMachLeftImage.setSize(400, 425);
		// Centres the machine on the HUD; its bottom-left corner becomes the origin for the price
		// label offsets.
		vendingMachLeftImage.setPosition(hudWidth*0.5f - vendingMachLeftImage.getWidth()*0.5f, hudHeight*0.5f - vendingMachLeftImage.getHeight()*0.5f);
		
		billsTable = new Table();
		// The money area spans the full width from the bottom of the HUD up to the machine's lower
		// edge.
		billsTable.setBounds(0, 0, hudWidth, vendingMachLeftImage.getY());
		
		ProductLabel productLabel1 = new ProductLabel(skin);
		ProductLabel productLabel2 = new ProductLabel(skin);
		ProductLabel productLabel3 = new ProductLabel(skin);
		ProductLabel productLabel4 = new ProductLabel(skin);
		ProductLabel productLabel5 = new ProductLabel(skin);
		ProductLabel productLabel6 = new ProductLabel(skin);
		ProductLabel productLabel7 = new ProductLabel(skin);
		ProductLabel productLabel8 = new ProductLabel(skin);
		ProductLabel productLabel9 = new ProductLabel(skin);
		
		float posX = vendingMachLeftImage.getX();
		float posY = vendingMachLeftImage.getY();
		
		// Vendor positions are offsets from the machine's bottom-left corner; the level file must
		// supply at least nine of them.
		productLabel1.setPosition(posX + levelFileGO.getVendorPositions().get(0).x, posY + levelFileGO.getVendorPositions().get(0).y);
		productLabel2.setPosition(posX + levelFileGO.getVendorPositions().get(1).x, posY + levelFileGO.getVendorPositions().get(1).y);
		productLabel3.setPosition(posX + levelFileGO.getVendorPositions().get(2).x, posY + levelFileGO.getVendorPositions().get(2).y);
		productLabel4.setPosition(posX + levelFileGO.getVendorPositions().get(3).x, posY + levelFileGO.getVendorPositions().get(3).y);
		productLabel5.setPosition(posX + levelFileGO.getVendorPositions().get(4).x, posY + levelFileGO.getVendorPositions().get(4).y);
		productLabel6.setPosition(posX + levelFileGO.getVendorPositions().get(5).x, posY + levelFileGO.getVendorPositions().get(5).y);
		productLabel7.setPosition(posX + levelFileGO.getVendorPositions().get(6).x, posY + levelFileGO.getVendorPositions().get(6).y);
		productLabel8.setPosition(posX + levelFileGO.getVendorPositions().get(7).x, posY + levelFileGO.getVendorPositions().get(7).y);
		productLabel9.setPosition(posX + levelFileGO.getVendorPositions().get(8).x, posY + levelFileGO.getVendorPositions().get(8).y);
		
		
		productLabels.add(productLabel1);
		productLabels.add(productLabel2);
		productLabels.add(productLabel3);
		productLabels.add(productLabel4);
		productLabels.add(productLabel5);
		productLabels.add(productLabel6);
		productLabels.add(productLabel7);
		productLabels.add(productLabel8);
		productLabels.add(productLabel9);
		
		renderManager.addStageActor(vendingMachLeftImage);
		
		renderManager.addStageActor(billsTable);
		renderManager.addStageActor(productLabel1);
		renderManager.addStageActor(productLabel2);
		renderManager.addStageActor(productLabel3);
		renderManager.addStageActor(productLabel4);
		renderManager.addStageActor(productLabel5);
		renderManager.addStageActor(productLabel6);
		renderManager.addStageActor(productLabel7);
		renderManager.addStageActor(productLabel8);
		renderManager.addStageActor(productLabel9);
		
		checksTable = new Table();
		checksTable.setBackground(skin.getDrawable("checks_bg"));
		
		checkEmptyDrawable = skin.getDrawable("check_empty");
		checkOkDrawable = skin.getDrawable("check_ok");
		checkCancelDrawable = skin.getDrawable("check_cancel");
		
		// One empty mark per round, starting a new row after every seventh; for example, 10 rounds
		// give a row of 7 and a row of 3.
		for(int i = 1; i <= diff.getRounds(); i++) {
			Image checkImage = new Image(checkEmptyDrawable);
			checkImage.setSize(40, 40);
			
			checksTable.add(checkImage).size(checkImage.getWidth(), checkImage.getHeight());
			if(i % 7 == 0)
				checksTable.row();
		}
		
		// Packing first gives the table its real size, which the centring and the placement 10
		// units below the time bar depend on.
		checksTable.pack();
		checksTable.setPosition(hudWidth*0.5f - checksTable.getWidth()*0.5f, timeBar.getY() - checksTable.getHeight() - 10);
		
		renderManager.addStageActor(checksTable);
	}
	
	/**
	 * The manager must be a Calculate4GameScreenManager or the cast throws; its state field gates
	 * every money tap.
	 */
	public void setScreenManager(ScreenManager screenManager) {
		super.setScreenManager(screenManager);
		gameScreenManager = (Calculate4GameScreenManager) screenManager;
	}
	
	/**
	 * Value i goes to label i; more than nine values runs past the label list and the Array lookup
	 * throws.
	 */
	public void setProductvalues(Array<Float> newProductValues) {
		for(int i = 0; i < newProductValues.size; i++) {
			productLabels.get(i).setProductValue(newProductValues.get(i));
		}
	}
	
	/**
	 * Exactly the label at index becomes active; an index outside 0..8 leaves every label
	 * inactive.
	 */
	public void setActiveLabel(int index) {
		for(int i = 0; i < productLabels.size; i++) {
			productLabels.get(i).setActive(index == i);
		}
	}
	
	/**
	 * Rebuilds the money area for a new round. Images are laid out from the largest bill down to
	 * the one-cent coin, six per row, each with its own tap listener.
	 */
	public void setBills(int bills5, int bills2, int bills1, int coins50, int coins25, int coins10, int coins5, int coins1) {
		// Removes the previous round's images so old selections and listeners do not carry over.
		billsTable.clearChildren();
		
		Array<BillImage> billImages = new Array<BillImage>();
		
		for(int i = 0; i < bills5; i++) {
			billImages.add(new Bill5Image(skin));
		}
		for(int i = 0; i < bills2; i++) {
			billImages.add(new Bill2Image(skin));
		}
		for(int i = 0; i < bills1; i++) {
			billImages.add(new Bill1Image(skin));
		}
		for(int i = 0; i < coins50; i++) {
			billImages.add(new Coin50Image(skin));
		}
		for(int i = 0; i < coins25; i++) {
			billImages.add(new Coin25Image(skin));
		}
		for(int i = 0; i < coins10; i++) {
			billImages.add(new Coin10Image(skin));
		}
		for(int i = 0; i < coins5; i++) {
			billImages.add(new Coin5Image(skin));
		}
		for(int i = 0; i < coins1; i++) {
			billImages.add(new Coin1Image(skin));
		}
		
		for(int i = 0; i < billImages.size; i++) {
			final BillImage image = billImages.get(i);
			
			image.addListener(new ClickListener() {
				public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
					// Taps are ignored once the round is in the result state, so the sum cannot
					// change while the result is shown.
					if(gameScreenManager.state == Calculate4GameScreenManager.state_user_input) {
						billTouched(image);
					}
					// The ClickListener's own touch handling still runs, whether or not the tap
					// was accepted.
					return super.touchDown(event, x, y, pointer, button);
				}
			});
			
			// uniform and expand give every cell the same size and spread the cells across the
			// table.
			billsTable.add(image).size(image.getWidth(), image.getHeight()).uniform().expand();
			if((i+1) % 6 == 0)
				billsTable.row();
		}
	}
	
	/**
	 * check is a zero-based round index; the cell's actor is assumed to be the Image added in
	 * buildStage.
	 */
	public void setCheckState(int check, boolean ok) {
		Image checkImage = ((Image) checksTable.getCells().get(check).getActor());
		if(ok) {
			checkImage.setDrawable(checkOkDrawable);
		} else {
			checkImage.setDrawable(checkCancelDrawable);
		}
	}
	
	/**
	 * Toggles the image, then reports its value as added when it is now selected or removed when
	 * it was deselected, so the manager's running sum follows the selection.
	 */
	private void billTouched(BillImage image) {
		image.setSelected(!image.getSelected());
		if(image.getSelected()) {
			notifyObservers(image.getValue(), event_add_coin);
		} else {
			notifyObservers(image.getValue(), event_remove_coin);
		}
	}
	
	/**
	 * Clears to white before drawing the stage each frame.
	 */
	public void render(float delta) {
		Gdx.graphics.getGL20().glClearColor(1, 1, 1, 1);
		Gdx.graphics.getGL20().glClear(GL20.GL_COLOR_BUFFER_BIT | GL20.GL_DEPTH_BUFFER_BIT);
		
		renderManager.drawStage();
	}
}
