/*
 * Builds and drives the view of a memory minigame: faces beside speech bubbles that scroll through
 * items, then a question face with two item buttons, and a table of check marks that scores each
 * round. The screen manager calls setTalkingPhase once with each person's item indices. The screen
 * animates them and calls endTalkingPhase back when that phase's time is up. After that the
 * manager calls setRoundItems each round and setCheckState after each answer. Button clicks reach
 * selectedItem only while the manager is in its user-input state, and the manager reference comes
 * from setScreenManager, so that call must happen before any click or phase end.
 */
package com.symenia.games.big.brain.training.puzzle.minigames.memorize5.screen;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Cell;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Json;
import com.symenia.games.big.brain.training.puzzle.BrainTrainingGame;
import com.symenia.games.big.brain.training.puzzle.minigames.memorize5.go.levelfile.DifficultyGO;
import com.symenia.games.big.brain.training.puzzle.minigames.memorize5.go.levelfile.LevelFileGO;
import com.symenia.games.big.brain.training.puzzle.minigames.memorize5.screenmanager.Memorize5GameScreenManager;
import com.symenia.games.big.brain.training.puzzle.screen.GameScreen;
import com.symenia.games.big.brain.training.puzzle.screenmanager.ScreenManager;

public class Memorize5GameScreen extends GameScreen {
	private Table checksTable;
	private Drawable checkCancelDrawable;
	private Drawable checkOkDrawable;
	private Drawable checkEmptyDrawable;
	
	private LevelFileGO levelFileGO;
	private DifficultyGO diff;

	private Table talkingPhaseTable = new Table();
	
	private Array<ScrollPane> talkingPhaseScrolls = new Array<ScrollPane>();

	private ScrollPane.ScrollPaneStyle scrollPaneStyle;
	
	private Array<Drawable> itemsDrawable = new Array<Drawable>();
	private Array<Drawable> facesDrawable = new Array<Drawable>();
	private Drawable dialog;
	
	private Image roundFaceImage;
	private Image button1Image;
	private Image button2Image;
	private Button button1;
	private Button button2;

	private Memorize5GameScreenManager gameScreenManager;

	public Memorize5GameScreen(BrainTrainingGame game) {
		super(game);
		buildStage();
	}

	private void buildStage() {
		// Loads the same JSON the manager loads and takes its last difficulty, so both sides agree
		// on rounds, items and timing.
		levelFileGO = new Json().fromJson(LevelFileGO.class, Gdx.files.internal("params/memorize5GameParams.json"));
		diff = levelFileGO.getDifficulties().get(levelFileGO.getDifficulties().size - 1);
		
		TextureAtlas atlas = assetManager.getAsset("atlas/memorize_5.atlas", TextureAtlas.class);
		Skin skin = new Skin(atlas);
		
		scrollPaneStyle = new ScrollPane.ScrollPaneStyle();
		scrollPaneStyle.background = skin.getDrawable("dialog");
		dialog = skin.getDrawable("dialog");
		
		// Item images are named item0 to item39; item indices from the manager index straight into
		// this list, so they must stay within 0..39.
		for (int i = 0; i < 40; i++) {
			itemsDrawable.add(skin.getDrawable("item" + i));
		}
		
		// Only three faces exist, so the talking phase supports at most three people.
		facesDrawable.add(skin.getDrawable("face1"));
		facesDrawable.add(skin.getDrawable("face2"));
		facesDrawable.add(skin.getDrawable("face3"));
		
		checkEmptyDrawable = skin.getDrawable("check_empty");
		checkOkDrawable = skin.getDrawable("check_ok");
		checkCancelDrawable = skin.getDrawable("check_cancel");
		
		checksTable = new Table();
		checksTable.setBackground(skin.getDrawable("checks_bg"));
		// Adds one empty check per round and starts a new row after every seventh, so 10 rounds
		// give a row of 7 and a row of 3; cells stay in round order, which setCheckState relies
		// on.
		for (int i = 1; i <= diff.getRounds(); i++) {
			Image image = new Image(checkEmptyDrawable);
			image.setSize(40, 40);
			checksTable.add(image).size(image.getWidth(), image.getHeight());
			
			if (i %7 == 0) {
				checksTable.row();
			}
		}
		checksTable.pack();
		// Centred horizontally, 10 units below the time bar.
		checksTable.setPosition(hudWidth * 0.5f - checksTable.getWidth() * 0.5f, timeBar.getY() - checksTable.getHeight() - 10);
		renderManager.addStageActor(checksTable);
		
		roundFaceImage = new Image();
		roundFaceImage.setSize(150, 150);
		roundFaceImage.setPosition(hudWidth * 0.5f - roundFaceImage.getWidth() * 0.5f, hudHeight * 0.5f - roundFaceImage.getHeight() * 0.5f);
		
		button1Image = new Image();
		button1Image.setSize(150, 150);
		button2Image = new Image();
		button2Image.setSize(150, 150);
		
		final Button.ButtonStyle style = new Button.ButtonStyle();
		style.up = skin.getDrawable("button");
		style.down = skin.getDrawable("button_pressed");
		
		button1 = new Button(style);
		button1.setSize(200, 200);
		button1.add(button1Image).size(button1Image.getWidth(), button1Image.getHeight());
		button1.setPosition(hudWidth * 0.5f - 200, 50);
		
		button2 = new Button(style);
		button2.setSize(200, 200);
		button2.add(button2Image).size(button2Image.getWidth(), button2Image.getHeight());
		button2.setPosition(hudWidth * 0.5f + 50, 50);
		
		button1.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				// Clicks outside the answer phase are ignored; because selectedItem switches the
				// state to result, a second click in the same round also does nothing.
				if (gameScreenManager.state == Memorize5GameScreenManager.state_user_input) {
					gameScreenManager.selectedItem(0);
				}
			}
		});
		
		button2.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				if (gameScreenManager.state == Memorize5GameScreenManager.state_user_input) {
					gameScreenManager.selectedItem(1);
				}
			}
		});
	}
	
	/**
	 * Lays out one row per person, a face plus a speech bubble of that person's items, and starts
	 * each bubble's timed scroll; list i pairs with face i, and every inner value must be a valid
	 * item index.
	 */
	public void setTalkingPhase(Array<Array<Integer>> peopleTalking) {
		// Clearing first makes a repeated call rebuild the rows instead of appending to them.
		talkingPhaseTable.clearChildren();
		
		for (int i = 0; i < peopleTalking.size; i++) {
			Image faceImage = new Image(facesDrawable.get(i));
			faceImage.setSize(150, 150);
			
			final Array<Integer> itemsArray = peopleTalking.get(i); 
			final Table itemsTable = new Table();
			// The visible bubble is 330 wide, two items of 165 each, so the scroll below brings
			// items into view one at a time.
			itemsTable.setSize(330, 125);
			for (int j = 0; j < itemsArray.size; j++) {
				Image itemImage = new Image(itemsDrawable.get(itemsArray.get(j)));
				itemImage.setSize(125, 125);
				itemsTable.add(itemImage).size(itemImage.getWidth(), itemImage.getHeight()).padLeft(20).padRight(20);
			}
			
			final ScrollPane scrollPane = new ScrollPane(itemsTable, scrollPaneStyle);
			// The bubble's size is the item area plus the dialog drawable's borders, so the
			// background frames the items.
			scrollPane.setSize(itemsTable.getWidth() + dialog.getLeftWidth() + dialog.getRightWidth(), itemsTable.getHeight() + dialog.getTopHeight() + dialog.getBottomHeight());
			// Only horizontal scrolling stays enabled, and touch is turned off below so the player
			// cannot scroll the bubble by hand.
			scrollPane.setScrollingDisabled(false, true);
			// Layout computes the scroll limits that setScrollX clamps against, so the scripted
			// scrolls need it first.
			scrollPane.layout();
			scrollPane.setTouchable(Touchable.disabled);

			SequenceAction seqAction = Actions.sequence();
			float scrollX = 0;
			// Each step waits itemTime and then jumps one item further; 165 is an item's 125 width
			// plus 20 padding on each side, so with 3 items the bubble scrolls to 165, 330 and
			// 495.
			for (int k = 0; k < diff.getItems(); k++) {
				scrollX += 165;
				// Copied into a final local so each runnable keeps its own target rather than the
				// running sum.
				final float move = scrollX;
				seqAction.addAction(Actions.delay(diff.getItemTime()));
				seqAction.addAction(Actions.run(new Runnable() {
					@Override
					public void run() {
						scrollPane.setScrollX(move);
					}
				}));
			}
			// A last pause keeps the final position on screen for one more itemTime.
			seqAction.addAction(Actions.delay(diff.getItemTime()));

			scrollPane.addAction(seqAction);
			
			talkingPhaseTable.add(faceImage).size(faceImage.getWidth(), faceImage.getHeight());
			talkingPhaseTable.add(scrollPane).size(scrollPane.getWidth(), scrollPane.getHeight());
			talkingPhaseTable.row();
			talkingPhaseTable.add().pad(10).colspan(2);
			talkingPhaseTable.row();
			
			
		}
		talkingPhaseTable.pack();
		// Centres the rows horizontally and puts their middle halfway between the bottom of the
		// screen and the checks table.
		talkingPhaseTable.setPosition(hudWidth * 0.5f - talkingPhaseTable.getWidth() * 0.5f, checksTable.getY() * 0.5f - talkingPhaseTable.getHeight() * 0.5f);
		renderManager.addStageActor(talkingPhaseTable);
		
		// The end of the talking phase is timed on the time bar: with 4 items and an itemTime of 2
		// it fires after 6 seconds, starts round 1 through the manager and removes the rows from
		// the stage.
		timeBar.addAction(new SequenceAction(Actions.delay((diff.getItems() - 1) * diff.getItemTime()), Actions.run(new Runnable() {
			@Override
			public void run() {
				gameScreenManager.endTalkingPhase();
				if (talkingPhaseTable.getParent() != null) {
					talkingPhaseTable.getParent().removeActor(talkingPhaseTable);
				}
			}
		})));
	}

	/**
	 * Shows the person the question is about and puts the two candidate items on the buttons;
	 * button1 stands for answer index 0 and button2 for index 1.
	 */
	public void setRoundItems(int facePerson, int item1, int item2) {
		roundFaceImage.setDrawable(facesDrawable.get(facePerson));
		button1Image.setDrawable(itemsDrawable.get(item1));
		button2Image.setDrawable(itemsDrawable.get(item2));
		
		renderManager.addStageActor(roundFaceImage);
		
		renderManager.addStageActor(button1);
		renderManager.addStageActor(button2);
	}

	/**
	 * Keeps a typed reference for the click handlers and the talking-phase callback; the cast
	 * requires this screen to be paired with a Memorize5GameScreenManager.
	 */
	@Override
	public void setScreenManager(ScreenManager screenManager) {
		super.setScreenManager(screenManager);
		gameScreenManager = (Memorize5GameScreenManager) screenManager;
	}
	
	/**
	 * Marks a round's check as right or wrong; position is zero-based, so the manager passes round
	 * minus one.
	 */
	public void setCheckState(int position, boolean state){
		Cell<Actor> cell = checksTable.getCells().get(position);
		((Image)cell.getActor()).setDrawable(state ? checkOkDrawable : checkCancelDrawable);
	}

	/**
	 * Clears to white each frame, then draws the stage.
	 */
	@Override
	public void render(float deltaTime) {
		Gdx.graphics.getGL20().glClearColor(1, 1, 1, 1);
		Gdx.graphics.getGL20().glClear(GL20.GL_COLOR_BUFFER_BIT | GL20.GL_DEPTH_BUFFER_BIT);
		renderManager.drawStage();
	}
}
