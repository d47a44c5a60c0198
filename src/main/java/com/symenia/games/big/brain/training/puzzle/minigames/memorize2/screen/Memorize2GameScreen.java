/*
 * Builds the screen for a number-memory game with two views swapped by the manager: a tilted flyer
 * that shows a number, and a phone keypad with a display. showFlyer and showPhone remove one table
 * from the stage and add the other. showPhone also clears the typed digits and sets how many may
 * be entered. Keypad handlers act only while the manager's state is state_player_input, and they
 * report each action to observers. A row of check icons, built by initChecks, marks each answer as
 * right or wrong. setScreenManager must run before any click, because every handler reads
 * gameScreenManager.
 */
package com.symenia.games.big.brain.training.puzzle.minigames.memorize2.screen;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Cell;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton.ImageButtonStyle;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Label.LabelStyle;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton.TextButtonStyle;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.StringBuilder;
import com.symenia.games.big.brain.training.puzzle.BrainTrainingGame;
import com.symenia.games.big.brain.training.puzzle.minigames.memorize2.screenmanager.Memorize2GameScreenManager;
import com.symenia.games.big.brain.training.puzzle.screen.GameScreen;
import com.symenia.games.big.brain.training.puzzle.screenmanager.ScreenManager;

public class Memorize2GameScreen extends GameScreen {
	/**
	 * Event codes passed as the second argument of notifyObservers. C and phone presses use
	 * Memorize2GameScreen.class as subject, while number presses use the digit character itself.
	 */
	public static final int c_button_pressed_action = 0;
	public static final int number_button_pressed_action = 1;
	public static final int phone_button_pressed_action = 2;

	// UI elements
	private Label displayLabel;
	private Label flyerPhoneLabel;
	private Table screen2Table;
	private Table flyerTable;
	private Table checksTable;

	// style
	private Skin skin;

	// logic
	private int maxNumbers;
	/**
	 * Digits typed so far; the display label shows this buffer after every change.
	 */
	private StringBuilder typed;

	// screen manager
	private Memorize2GameScreenManager gameScreenManager;

	// button for the virtual phone
	private TextButton button1;
	private TextButton button2;
	private TextButton button3;
	private TextButton button4;
	private TextButton button5;
	private TextButton button6;
	private TextButton button7;
	private TextButton button8;
	private TextButton button9;
	private TextButton button0;
	private TextButton buttonC;
	private ImageButton buttonPhone;

	public Memorize2GameScreen(BrainTrainingGame game) {
		super(game);

		buildStage();
	}

	private void buildStage() {
		TextureAtlas atlas = assetManager.getAsset("atlas/memorize_2.atlas", TextureAtlas.class);
		skin = new Skin(atlas);

		typed = new StringBuilder(15);

		BitmapFont fontBig = assetManager.getAsset("roboto64.ttf", BitmapFont.class);
		BitmapFont fontSmall = assetManager.getAsset("roboto32.ttf", BitmapFont.class);

		// virtual phone button style
		TextButtonStyle virtualButtonStyle = new TextButtonStyle();
		virtualButtonStyle.font = fontBig;
		virtualButtonStyle.fontColor = Color.BLACK;
		virtualButtonStyle.up = skin.getDrawable("button");
		virtualButtonStyle.down = skin.getDrawable("button_pressed");

		ImageButtonStyle virtualPhoneButtonStyle = new ImageButton.ImageButtonStyle();
		virtualPhoneButtonStyle.up = skin.getDrawable("button");
		virtualPhoneButtonStyle.down = skin.getDrawable("button_pressed");
		virtualPhoneButtonStyle.imageUp = skin.getDrawable("phone_icon");

		// virtual phone display style
		LabelStyle virtualDisplayStyle = new LabelStyle();
		virtualDisplayStyle.font = fontBig;
		virtualDisplayStyle.fontColor = Color.BLACK;
		virtualDisplayStyle.background = skin.getDrawable("screen");

		// flyer style
		LabelStyle flyerStyle = new LabelStyle();
		flyerStyle.font = fontSmall;
		flyerStyle.fontColor = Color.BLACK;

		// Layout sizes in HUD units; hudFraction 0.5 centres the tables on the HUD.
		float labelWidth = 700;
		float labelHeight = 100;
		float buttonWidth = 150;
		float buttonHeight = 100;
		float hudFraction = 0.5f;

		// init virtual phone label
		displayLabel = new Label("", virtualDisplayStyle);
		displayLabel.setSize(labelWidth, labelHeight);
		displayLabel.setAlignment(Align.right);

		// init virtual phone buttons
		button1 = new TextButton("1", virtualButtonStyle);
		button1.setSize(buttonWidth, buttonHeight);
		button2 = new TextButton("2", virtualButtonStyle);
		button2.setSize(buttonWidth, buttonHeight);
		button3 = new TextButton("3", virtualButtonStyle);
		button3.setSize(buttonWidth, buttonHeight);
		button4 = new TextButton("4", virtualButtonStyle);
		button4.setSize(buttonWidth, buttonHeight);
		button5 = new TextButton("5", virtualButtonStyle);
		button5.setSize(buttonWidth, buttonHeight);
		button6 = new TextButton("6", virtualButtonStyle);
		button6.setSize(buttonWidth, buttonHeight);
		button7 = new TextButton("7", virtualButtonStyle);
		button7.setSize(buttonWidth, buttonHeight);
		button8 = new TextButton("8", virtualButtonStyle);
		button8.setSize(buttonWidth, buttonHeight);
		button9 = new TextButton("9", virtualButtonStyle);
		button9.setSize(buttonWidth, buttonHeight);
		button0 = new TextButton("0", virtualButtonStyle);
		button0.setSize(buttonWidth, buttonHeight);
		buttonC = new TextButton("C", virtualButtonStyle);
		buttonC.setSize(buttonWidth, buttonHeight);
		buttonPhone = new ImageButton(virtualPhoneButtonStyle);
		buttonPhone.setSize(buttonWidth, buttonHeight);
		// The phone icon fills 102x57 of the 150x100 button.
		buttonPhone.getImageCell().size(buttonWidth * 0.68f, buttonHeight * 0.57f);

		// add listeners
		buttonPhone.addListener(new ClickListener(){
			@Override
			public void clicked(InputEvent event, float x, float y) {
				phoneButtonPressedAction();
			}
		});
		buttonC.addListener(new ClickListener(){
			@Override
			public void clicked(InputEvent event, float x, float y) {
				cButtonPressedAction();
			}
		});
		button0.addListener(new ClickListener(){
			@Override
			public void clicked(InputEvent event, float x, float y) {
				numberButtonPressedAction('0');
			}
		});
		button1.addListener(new ClickListener(){
			@Override
			public void clicked(InputEvent event, float x, float y) {
				numberButtonPressedAction('1');
			}
		});
		button2.addListener(new ClickListener(){
			@Override
			public void clicked(InputEvent event, float x, float y) {
				numberButtonPressedAction('2');
			}
		});
		button3.addListener(new ClickListener(){
			@Override
			public void clicked(InputEvent event, float x, float y) {
				numberButtonPressedAction('3');
			}
		});
		button4.addListener(new ClickListener(){
			@Override
			public void clicked(InputEvent event, float x, float y) {
				numberButtonPressedAction('4');
			}
		});
		button5.addListener(new ClickListener(){
			@Override
			public void clicked(InputEvent event, float x, float y) {
				numberButtonPressedAction('5');
			}
		});
		button6.addListener(new ClickListener(){
			@Override
			public void clicked(InputEvent event, float x, float y) {
				numberButtonPressedAction('6');
			}
		});
		button7.addListener(new ClickListener(){
			@Override
			public void clicked(InputEvent event, float x, float y) {
				numberButtonPressedAction('7');
			}
		});
		button8.addListener(new ClickListener(){
			@Override
			public void clicked(InputEvent event, float x, float y) {
				numberButtonPressedAction('8');
			}
		});
		button9.addListener(new ClickListener(){
			@Override
			public void clicked(InputEvent event, float x, float y) {
				numberButtonPressedAction('9');
			}
		});

		Image hand = new Image(skin.getDrawable("hand"));
		hand.setSize(145, 329);

		// add to constraint table
		Table buttonsTable = new Table();
		// Each cell adds 6 units of padding on every side, so a 150x100 button takes 162x112, and
		// the 3x4 keypad packs to 486x448.
		buttonsTable.add(button1).size(button1.getWidth(), button1.getHeight()).pad(6);
		buttonsTable.add(button2).size(button2.getWidth(), button2.getHeight()).pad(6);
		buttonsTable.add(button3).size(button3.getWidth(), button3.getHeight()).pad(6);
		buttonsTable.row();
		buttonsTable.add(button4).size(button4.getWidth(), button4.getHeight()).pad(6);
		buttonsTable.add(button5).size(button5.getWidth(), button5.getHeight()).pad(6);
		buttonsTable.add(button6).size(button6.getWidth(), button6.getHeight()).pad(6);
		buttonsTable.row();
		buttonsTable.add(button7).size(button7.getWidth(), button7.getHeight()).pad(6);
		buttonsTable.add(button8).size(button8.getWidth(), button8.getHeight()).pad(6);
		buttonsTable.add(button9).size(button9.getWidth(), button9.getHeight()).pad(6);
		buttonsTable.row();
		buttonsTable.add(buttonC).size(buttonC.getWidth(), buttonC.getHeight()).pad(6);
		buttonsTable.add(button0).size(button0.getWidth(), button0.getHeight()).pad(6);
		buttonsTable.add(buttonPhone).size(buttonPhone.getWidth(), buttonPhone.getHeight()).pad(6);
		buttonsTable.pack();

		// add everything to main table
		screen2Table = new Table();
		// The display spans both columns of the next row, keypad and hand. The table's width is
		// the larger of 700 and 486 + 145 = 631, so it is 700.
		screen2Table.add(displayLabel).size(displayLabel.getWidth(), displayLabel.getHeight()).colspan(2).padBottom(30);
		screen2Table.row();
		screen2Table.add(buttonsTable).size(buttonsTable.getWidth(), buttonsTable.getHeight());
		// The hand image is pinned to the bottom of its cell, beside the keypad.
		screen2Table.add(hand).size(hand.getWidth(), hand.getHeight()).bottom().fill();
		screen2Table.pack();
		// center virtual phone table
		screen2Table.setPosition(hudWidth * hudFraction - screen2Table.getWidth() * 0.5f, hudHeight * hudFraction - screen2Table.getHeight() * 0.5f);

		// init flyer phone label
		flyerPhoneLabel = new Label("CALL 555-12345", flyerStyle);

		flyerTable = new Table();
		flyerTable.setBackground(skin.getDrawable("flyer"));
		flyerTable.setSize(424, 594);
		// Setting the origin at the centre makes the 22.5 degree rotation pivot around the middle
		// of the flyer.
		flyerTable.setOrigin(flyerTable.getWidth() * 0.5f, flyerTable.getHeight() * 0.5f);
		// center flyer table
		flyerTable.setPosition(hudWidth * hudFraction - flyerTable.getWidth() * 0.5f, hudHeight * hudFraction - flyerTable.getHeight() * 0.5f);
		// A scene2d group has to use transform for its rotation to apply to its children, the
		// label included.
		flyerTable.setTransform(true);
		flyerTable.setRotation(22.5f);
		flyerPhoneLabel.setWidth(flyerTable.getWidth());
		flyerPhoneLabel.setHeight(150);
		flyerPhoneLabel.setAlignment(Align.center);
		flyerTable.add(flyerPhoneLabel).size(flyerPhoneLabel.getWidth(), flyerPhoneLabel.getHeight());
		flyerTable.row();
		// An empty cell that expands fills the space below, which keeps the number label at the
		// top of the flyer.
		flyerTable.add().fill().expand();

		typed = new StringBuilder();
	}

	/**
	 * Adds a new table of empty 40x40 check icons, centred across the HUD with its bottom at y =
	 * 50. Rows break after every tenth icon, so 23 checks make rows of 10, 10 and 3.
	 */
	public void initChecks(int initialChecks) {
		checksTable = new Table();
		checksTable.setBackground(skin.getDrawable("checks_bg"));
		
		for (int i = 1; i <= initialChecks; i++) {
			Image emptyCheck = new Image(skin.getDrawable("check_empty"));
			emptyCheck.setSize(40, 40);
			checksTable.add(emptyCheck).size(emptyCheck.getWidth(), emptyCheck.getHeight());
			if (i % 10 == 0) {
				checksTable.row();
			}
		}
		checksTable.pack();
		checksTable.setPosition(hudWidth * 0.5f - checksTable.getWidth() * 0.5f, 50);
		
		renderManager.addStageActor(checksTable);
	}
	
	public void setValidCheck(int index, boolean valid){
		// Cells are listed in the order they were added, and row() adds no cell, so index i is the
		// i-th check. An index at or beyond the number of checks throws.
		Image check = (Image)checksTable.getCells().get(index).getActor();
		if (valid){
			check.setDrawable(skin.getDrawable("check_ok"));			
		}else{
			check.setDrawable(skin.getDrawable("check_cancel"));
		}
	}

	private void cButtonPressedAction() {
		// A press is ignored outside the input state and when nothing has been typed. Otherwise
		// observers are notified first, then one digit is removed.
		if (gameScreenManager.state == Memorize2GameScreenManager.state_player_input) {
			if (typed.length > 0) {
				notifyObservers(Memorize2GameScreen.class, c_button_pressed_action);
				typed.setLength(typed.length - 1);
				displayLabel.setText(typed);
			}
		}
	}

	private void numberButtonPressedAction(char number) {
		if (gameScreenManager.state == Memorize2GameScreenManager.state_player_input) {
			// Digits beyond maxNumbers are dropped silently; an accepted digit is shown first and
			// then sent as the notification subject.
			if (typed.length < maxNumbers) {
				typed.append(number);
				displayLabel.setText(typed);
				notifyObservers(number, number_button_pressed_action);
			}
		}
	}

	private void phoneButtonPressedAction() {
		if (gameScreenManager.state == Memorize2GameScreenManager.state_player_input) {
			// Submitting requires at least one typed digit; checking the number is left to the
			// observers.
			if (typed.length > 0) {
				notifyObservers(Memorize2GameScreen.class, phone_button_pressed_action);
			}
		}
	}

	@Override
	public void setScreenManager(ScreenManager screenManager) {
		super.setScreenManager(screenManager);
		// The cast throws for any other manager type, and the field stays null until this is
		// called.
		gameScreenManager = (Memorize2GameScreenManager) screenManager;
	}

	public void setFlyerNumber(StringBuilder number) {
		// Concatenation appends the builder's current characters after the "CALL " prefix.
		String labelNumber = "CALL " + number;
		flyerPhoneLabel.setText(labelNumber);
	}

	public void showFlyer() {
		renderManager.removeStageActor(screen2Table);
		renderManager.addStageActor(flyerTable);
	}

	public void showPhone(int maxNumbers) {
		renderManager.removeStageActor(flyerTable);
		renderManager.addStageActor(screen2Table);
		// Clearing the buffer here starts every input phase with an empty display.
		typed.setLength(0);
		displayLabel.setText(typed);
		this.maxNumbers = maxNumbers;
	}

	@Override
	public void render(float delta) {
		// Clears both the colour and depth buffers to white before the stage is drawn on top.
		Gdx.graphics.getGL20().glClearColor(1, 1, 1, 1);
		Gdx.graphics.getGL20().glClear(GL20.GL_COLOR_BUFFER_BIT | GL20.GL_DEPTH_BUFFER_BIT);

		renderManager.drawStage();
	}
}
