/*
 * Screen for a discount-pricing round: an item picture, a percentage tag, the item's base price
 * and three price buttons. buildStage lays out the widgets and hides them. The manager calls
 * initRound to fill them in and fade them in one after another. A click stores the pressed button
 * in selectedButton and reports its index to the manager. roundEnded then animates that stored
 * button, and the next initRound clears it again.
 */
package com.symenia.games.big.brain.training.puzzle.screen.minigamescreen.cat0.game4;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.utils.Array;
import com.symenia.games.big.brain.training.puzzle.BrainTrainingGame;
import com.symenia.games.big.brain.training.puzzle.scene2d.ui.ShadowTextButton;
import com.symenia.games.big.brain.training.puzzle.screen.minigamescreen.MinigameScreen;
import com.symenia.games.big.brain.training.puzzle.screen.minigamescreen.MinigameScreenManager;

public class GameScreen extends MinigameScreen {
	private Label tutorialLabel;
	private Label itemNameLabel;
	private Label itemPriceLabel;
	private Label priceTagLabel;
	private Table priceTagTable;
	
	private Image itemImage;
	private Array<Drawable> itemDrawables;
	
	private Table buttonsTable;
	private ShadowTextButton button1;
	private ShadowTextButton button2;
	private ShadowTextButton button3;
	private ShadowTextButton selectedButton;
	
	/**
	 * Scratch vector reused by initRound and roundEnded when converting actor-local points to
	 * stage coordinates, so no new vector is made each round.
	 */
	private Vector2 cacheVec = new Vector2();
	
	public GameScreen( BrainTrainingGame game, int trainingId) {
		super(game,0,4,trainingId);
		// The manager gets the settings inherited from MinigameScreen and this screen, so it can
		// call back into initRound.
		setScreenManager(new GameScreenManager(this, category, minigame, hasTimer, this.level, maxRounds, time, gameParams));
	}
	
	@Override
	public void buildStage() {
		super.buildStage();
		itemDrawables = new Array<Drawable>();
		// Loads the drawables item_0 to item_11. The itemId given to initRound indexes this array,
		// so it must be between 0 and 11.
		for(int i=0;i<12;i++) {
			Drawable item = gameSkin.getDrawable("item_" + i);
			itemDrawables.add(item);
		}
		
		buttonsTable = new Table();
		button1 = new ShadowTextButton("$100", gameSkin.get("game_button", ShadowTextButton.ShadowTextButtonStyle.class));
		button2 = new ShadowTextButton("$200", gameSkin.get("game_button", ShadowTextButton.ShadowTextButtonStyle.class));
		button3 = new ShadowTextButton("$300", gameSkin.get("game_button", ShadowTextButton.ShadowTextButtonStyle.class));
		button1.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				// Clicks count only in the playing state, so presses during the tutorial countdown
				// are ignored.
				if (screenManager.getState() == MinigameScreenManager.state_playing) {
					// Stored before notifying the manager, so roundEnded knows which button to
					// animate if this press ends the round.
					selectedButton = button1;
					// Indices 0, 1 and 2 match the order of the three prices passed to initRound,
					// which is also the manager's shuffled order.
					screenManager.buttonPressed(0);
				}
			}
		});
		button2.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				if (screenManager.getState() == MinigameScreenManager.state_playing) {
					selectedButton = button2;
					screenManager.buttonPressed(1);
				}
			}
		});
		button3.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				if (screenManager.getState() == MinigameScreenManager.state_playing) {
					selectedButton = button3;
					screenManager.buttonPressed(2);
				}
			}
		});
		buttonsTable.add(button1).pad(10f);
		buttonsTable.add(button2).pad(10f);
		buttonsTable.add(button3).pad(10f);
		// Packed so its width and height are known when they are used as the cell size further
		// down.
		buttonsTable.pack();
		
		Table mainTable = new Table();
		
		// Fills the width of the HUD and the height from the bottom up to the bar.
		mainTable.setBounds(0, 0, hudWidth, bar.getY());
		
		// Empty cells that expand uniformly act as equal spacers, sharing the free vertical space
		// between the content rows.
		mainTable.add().expand().fill().uniform();
		mainTable.row();
		
		priceTagTable = new Table();
		Drawable priceTag = gameSkin.getDrawable("price_tag");
		priceTagTable.setBackground(priceTag);
		priceTagLabel = new Label("-50%", gameSkin.get("price_tag", Label.LabelStyle.class));
		priceTagTable.add(priceTagLabel).width(priceTagTable.getWidth()).padLeft(50f).padTop(5f);
		priceTagTable.setSize(priceTag.getMinWidth(), priceTag.getMinHeight());
		
		mainTable.add(priceTagTable).left().padLeft(50f);
		mainTable.row();
		
		Table itemTable = new Table();
		// Fixed box for the item picture. Its size becomes the cell size, so pictures of different
		// sizes keep the layout steady.
		itemTable.setSize(335f, 344f);
		itemImage = new Image(itemDrawables.get(0));
		itemTable.add(itemImage);
		mainTable.add(itemTable).size(itemTable.getWidth(), itemTable.getHeight());
		mainTable.row();
		
		itemNameLabel = new Label("ITEM 1", gameSkin.get("item_name", Label.LabelStyle.class));
		mainTable.add(itemNameLabel);
		mainTable.row();
		
		itemPriceLabel = new Label("$100.00", gameSkin.get("price", Label.LabelStyle.class));
		mainTable.add(itemPriceLabel);
		mainTable.row();
		
		mainTable.add().expand().fill().uniform();
		mainTable.row();
		tutorialLabel = new Label(minigameBundle.get("tutorial"), guiSkin.get("font-32-bold", Label.LabelStyle.class));
		mainTable.add(tutorialLabel);
		mainTable.row();
		
		mainTable.add().expand().fill().uniform();
		mainTable.row();
		
		mainTable.add(buttonsTable).size(buttonsTable.getWidth(), buttonsTable.getHeight());
		mainTable.row();
		
		mainTable.add().expand().fill().uniform();
		mainTable.row();
		
		
		renderManager.addStageActor(mainTable);
		
		//add effect actors:
		roundEffectActors.add(itemTable);
		roundEffectActors.add(itemNameLabel);
		roundEffectActors.add(itemPriceLabel);
		roundEffectActors.add(tutorialLabel);
		roundEffectActors.add(priceTagTable);
		
		// Every widget starts fully transparent. The buttons are not in roundEffectActors, so only
		// the fade in initRound brings them back.
		priceTagTable.getColor().a = 0f;
		tutorialLabel.getColor().a = 0f;
		buttonsTable.getColor().a = 0f;
		itemPriceLabel.getColor().a = 0f;
		itemTable.getColor().a = 0f;
		itemNameLabel.getColor().a = 0f;
	}
	
	/**
	 * discount is a fraction, so 0.5 is shown as -50%. The three prices are the button labels, in
	 * button order.
	 */
	public void initRound(int itemId, int itemPrice, float discount, float price1, float price2, float price3) {
		// The int cast drops the fraction, so 0.25 becomes 25 and the tag reads -25%.
		priceTagLabel.setText("-"+ ((int) (discount * 100)) + "%");
		itemNameLabel.setText(minigameBundle.get("item."+itemId));
		itemImage.setDrawable(itemDrawables.get(itemId));
		// Validated so the image has its new size before that size is read to place the tag.
		itemImage.validate();
		
		// Renders one frame with zero delta so the table layout places the image before its stage
		// position is read.
		render(0);
		cacheVec.set(0,0);
		itemImage.localToStageCoordinates(cacheVec);
		
		// Puts the tag's corner at the image's right edge, halfway up its height.
		priceTagTable.setPosition(cacheVec.x + itemImage.getWidth(), cacheVec.y + itemImage.getHeight()*0.5f);
		itemPriceLabel.setText("$" + itemPrice);
		
		// The prices are floats, so a price of 56 shows as "$56.0".
		button1.setText("$" + price1);
		button2.setText("$" + price2);
		button3.setText("$" + price3);
		
		// Restores full button drawing, because roundEnded switched the pressed button to text
		// only.
		button1.drawOnlyText(false);
		button2.drawOnlyText(false);
		button3.drawOnlyText(false);
		
		// Cleared so roundEnded cannot animate a button pressed in an earlier round.
		selectedButton = null;
		
		priceTagTable.getColor().a = 0f;
		tutorialLabel.getColor().a = 0f;
		buttonsTable.getColor().a = 0f;
		
		// Clears any pending fades from the previous round so they cannot run in the middle of
		// this one.
		priceTagTable.clearActions();
		tutorialLabel.clearActions();
		buttonsTable.clearActions();
		// The buttons stay untouchable until their fade ends at 2.75 + 0.25 = 3.0 s. This matches
		// the manager's 3 s tutorial countdown.
		buttonsTable.setTouchable(Touchable.disabled);
		
		// Staggered reveal: the tag at 0.74 s, the tutorial at 1.73 s and the buttons at 2.75 s,
		// each fading in over 0.25 s.
		priceTagTable.addAction(Actions.sequence(Actions.delay(0.74f), Actions.alpha(1f, 0.25f)));
		tutorialLabel.addAction(Actions.sequence(Actions.delay(1.73f), Actions.alpha(1f, 0.25f)));
		buttonsTable.addAction(Actions.sequence(Actions.delay(2.75f), Actions.alpha(1f, 0.25f), Actions.run(new Runnable() {
			@Override
			public void run() {
				buttonsTable.setTouchable(Touchable.enabled);
			}
		})));
	}
	
	@Override
	public void roundEnded(boolean success){
		// If no button was pressed this round, nothing is animated.
		if (selectedButton != null) {
			selectedButton.drawOnlyText(true);
			cacheVec.set(0,0);
			selectedButton.localToStageCoordinates(cacheVec);
			// Uses the button's centre in stage coordinates as the origin of the ok or error
			// effect.
			float buttonX = cacheVec.x + selectedButton.getWidth()*0.5f;
			float buttonY = cacheVec.y + selectedButton.getHeight()*0.5f;
			
			if (success) {
				initMediumButtonOkAnimation(buttonX, buttonY);
				selectedButton.initOkAnimation();
			} else {
				initMediumButtonErrorAnimation(buttonX, buttonY);
				selectedButton.initErrorAnimation();
			}
		}
	}
	
	@Override
	public void render(float delta) {
		// Clears the screen before the base class draws the frame.
		clearScreen();
		super.render(delta);
	}
}
