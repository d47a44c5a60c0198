/*
 * Builds and runs the view for a round in which a total amount is shown beside up to six pouches,
 * each labelled with its own amount, and the player answers yes or no for the highlighted pouch.
 * buildStage reads the level's difficulty from the JSON in gameParams and lays out the bill, the
 * pouches in one or two rows, the question and two buttons. GameScreenManager owns the round data
 * and calls startTutorial or initRound to show a round's amounts, and setCurrPouch to move the
 * blinking selector. The buttons report back through buttonPressed, and roundEnded animates
 * whichever button was pressed.
 */
package com.symenia.games.big.brain.training.puzzle.screen.minigamescreen.cat0.game2;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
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
import com.symenia.games.big.brain.training.puzzle.scene2d.ui.ShadowTextButton;
import com.symenia.games.big.brain.training.puzzle.screen.minigamescreen.MinigameScreen;
import com.symenia.games.big.brain.training.puzzle.screen.minigamescreen.MinigameScreenManager;
import com.symenia.games.big.brain.training.puzzle.screen.minigamescreen.cat0.game2.go.levelfile.DifficultyGO;
import com.symenia.games.big.brain.training.puzzle.screen.minigamescreen.cat0.game2.go.levelfile.LevelFileGO;

public class GameScreen extends MinigameScreen {
	
	/**
	 * Codes handed to the manager's buttonPressed: button_ok claims the pouch holds at least its
	 * share, button_cancel that it holds less.
	 */
	public final static int button_ok = 0;
	public final static int button_cancel = 1;
	
	/**
	 * Pouch image sizes: the big one is used when a level has fewer than five players, the small
	 * one for five or six.
	 */
	private static final Vector2 pouch_size_big = new Vector2(205, 185);
	private static final Vector2 pouch_size_small = new Vector2(168, 151);
	
	private Table mainTable;
	
	private Table billTable;
	private Label billLabel;
	
	private Label tutorialLabel;
	
	private Array<Image> pouchImages;
	private Array<Label> pouchLabels;
	
	private Array<Drawable> pouchDrawables;
	/**
	 * Drawables already given to a pouch this round, compared by identity so that no two pouches
	 * share an image.
	 */
	private Array<Drawable> usedPouchDrawables;
	
	private ShadowTextButton okButton;
	private ShadowTextButton cancelButton;
	
	/**
	 * Button pressed in the current round, or null; roundEnded animates only this one.
	 */
	private ShadowTextButton selectedButton;
	
	/**
	 * Reused scratch vectors for local-to-stage conversions, so no Vector2 is allocated per call.
	 */
	private Vector2 cacheVec = new Vector2();
	
	private Image pouchSelectedImage;
	
	private LevelFileGO levelFileGO;
	private DifficultyGO diff;
	private Vector2 vec2 = new Vector2();
	
	private Table tutorialTable;
	private Label tutorialDescriptionLabel;
	
	public GameScreen(BrainTrainingGame game, int trainingId) {
		super(game, 0, 2, trainingId);		
		
		// The manager's constructor already starts round 1 and calls startTutorial and
		// setCurrPouch on this screen, so the actors from buildStage must exist before this line
		// runs.
		setScreenManager(new GameScreenManager(this, category, minigame, hasTimer, this.level, maxRounds, time, gameParams));
	}

	@Override
	protected void buildStage() {
		super.buildStage();
		
		// get difficulty parameters
        Json json = new Json();        
        // gameParams holds JSON for the whole level file; level counts from 1, so level 1 reads
        // the first difficulty entry.
        levelFileGO = json.fromJson(LevelFileGO.class, gameParams); 
        
        diff = levelFileGO.getDifficulties().get(level-1);
        
        pouchDrawables = new Array<Drawable>();
        usedPouchDrawables = new Array<Drawable>();
        // Only six pouch images exist, so a level can have at most six players: pouch i takes
        // drawable i below, and initRound picks distinct ones from these six.
        pouchDrawables.add(gameSkin.getDrawable("pouch1"));
        pouchDrawables.add(gameSkin.getDrawable("pouch2"));
        pouchDrawables.add(gameSkin.getDrawable("pouch3"));
        pouchDrawables.add(gameSkin.getDrawable("pouch4"));
        pouchDrawables.add(gameSkin.getDrawable("pouch5"));
        pouchDrawables.add(gameSkin.getDrawable("pouch6"));       
        
        Drawable pouchDrawable;
        float imageWidth, imageHeight;
        // The selector frame's size follows the pouch size so that it lines up when setCurrPouch
        // centres it.
        if(diff.getPlayers() < 5) {
        	imageWidth = pouch_size_big.x;
        	imageHeight = pouch_size_big.y;
        	pouchDrawable = gameSkin.getDrawable("selected_pouch_big");
        } else {
        	imageWidth = pouch_size_small.x;
        	imageHeight = pouch_size_small.y;
        	pouchDrawable = gameSkin.getDrawable("selected_pouch_small");
        }
        
        pouchSelectedImage = new Image(pouchDrawable);
        
        mainTable = new Table();
        // Covers the full width and the height below the bar; the three uniform expanding empty
        // rows share the leftover height equally.
        mainTable.setBounds(0, 0, hudWidth, bar.getY());
        
        Table centralTable = new Table();
        Table rowTable = new Table();
        
        pouchImages = new Array<Image>();
        pouchLabels = new Array<Label>();
        
        Image image;
        Label label;
        // Its text is replaced by initRound before the first round is shown.
        billLabel = new Label("500", guiSkin.get("font-48-bold", Label.LabelStyle.class));
        billTable = new Table();
        billTable.setBackground(gameSkin.getDrawable("bill_label"));
        billTable.setSize(95, 107);
        billTable.add().width(160f);
        billTable.add(billLabel).padTop(5f);
        
        tutorialLabel = new Label("500", guiSkin.get("font-48-bold", Label.LabelStyle.class));
        // A copy of the bill box for the tutorial: startTutorial shows it enlarged in the centre
        // and then slides it onto billTable.
        tutorialTable = new Table();
        tutorialTable.setBackground(gameSkin.getDrawable("bill_label"));
        tutorialTable.setSize(95, 107);
        tutorialTable.add().width(160f);
        tutorialTable.add(tutorialLabel).padTop(5f);
        tutorialDescriptionLabel = new Label(minigameBundle.get("tutorial"), guiSkin.get("font-32-bold", Label.LabelStyle.class));
        tutorialDescriptionLabel.setAlignment(Align.center);
        tutorialDescriptionLabel.setWrap(true);
        tutorialDescriptionLabel.setWidth(hudWidth);
        
		mainTable.add().height(70);
		mainTable.row();
		mainTable.add(billTable).size(billTable.getWidth(), billTable.getHeight()).left().expandX().padLeft(70);
		mainTable.row();
		mainTable.add().expand().fill().uniform();
		mainTable.row();
		
		for(int i=0; i<diff.getPlayers(); i++) {	
			Table pouchTable = new Table();
			image = new Image(pouchDrawables.get(i));
			image.setSize(imageWidth, imageHeight);
			label = new Label("$100", guiSkin.get("font-40-bold", Label.LabelStyle.class));								
			pouchTable.add(image).size(image.getWidth(), image.getHeight());
			pouchTable.row();
			pouchTable.add(label);
			rowTable.add(pouchTable).pad(10f);
			pouchImages.add(image);
			pouchLabels.add(label);
			// Starts a second row after the first half of the pouches, rounded up: 3 gives 2+1, 4
			// gives 2+2, 5 gives 3+2 and 6 gives 3+3; any other count stays in one row.
			if((diff.getPlayers()==3 && i==1) || (diff.getPlayers()==4 && i==1) || (diff.getPlayers()==5 && i==2) || (diff.getPlayers()==6 && i==2)) {
				centralTable.add(rowTable);
				centralTable.row();
				rowTable = new Table();
			}			
		}
		centralTable.add(rowTable);		
		mainTable.add(centralTable);
		mainTable.row();
		mainTable.add().expand().fill().uniform();
		mainTable.row();
		Label instructionsLabel = new Label(minigameBundle.get("question"), guiSkin.get("font-32-bold", Label.LabelStyle.class));
		instructionsLabel.setWrap(true);
		instructionsLabel.setAlignment(Align.center);
		mainTable.add(instructionsLabel).width(hudWidth);
		mainTable.row();
		mainTable.add().expand().fill().uniform();
		mainTable.row();		
		
		okButton = new ShadowTextButton(minigameBundle.get("button.yes"), gameSkin.get("button", ShadowTextButton.ShadowTextButtonStyle.class));
		cancelButton = new ShadowTextButton(minigameBundle.get("button.no"), gameSkin.get("button", ShadowTextButton.ShadowTextButtonStyle.class));
		
		okButton.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				// evitar pression multiple
				if(screenManager.getState() == MinigameScreenManager.state_playing) {
					selectedButton = okButton;					
					screenManager.buttonPressed(button_ok);
				}
			};
		});
		
		cancelButton.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				// evitar pression multiple
				if(screenManager.getState() == MinigameScreenManager.state_playing) {
					selectedButton = cancelButton;					
					screenManager.buttonPressed(button_cancel);
				}
			};
		});
		
		Table buttonsTable = new Table();
		buttonsTable.add(okButton).pad(10f);
		buttonsTable.add(cancelButton).pad(10f);
		
		mainTable.add(buttonsTable);
		mainTable.row();	
		mainTable.add().height(70);
		mainTable.row();
		// Lays the table out now so that startTutorial and setCurrPouch get real stage positions
		// from localToStageCoordinates.
		mainTable.validate();
		
		
		renderManager.addStageActor(mainTable);
		renderManager.addStageActor(pouchSelectedImage);
		
		renderManager.addStageActor(tutorialTable);
		renderManager.addStageActor(tutorialDescriptionLabel);
		
		roundEffectActors.add(billTable);
		roundEffectActors.add(centralTable);
		roundEffectActors.add(instructionsLabel);
		roundEffectActors.add(pouchSelectedImage);
	}
	
	/**
	 * Hides the game view and shows the bill enlarged in the centre, with a description that fades
	 * in. After 2.7 s the bill slides and shrinks onto billTable over 0.3 s, then the views swap
	 * back. The 3 s total matches the manager's tutorial_time, so the buttons start answering just
	 * as the game view reappears.
	 */
	public void startTutorial(int bill, Array<Integer> playerBills) {
		mainTable.setVisible(false);
		pouchSelectedImage.setVisible(false);
		
		tutorialTable.setVisible(true);
		tutorialDescriptionLabel.setVisible(true);
		tutorialDescriptionLabel.getColor().a = 0;
		tutorialDescriptionLabel.addAction(Actions.sequence(Actions.delay(.5f), Actions.alpha(1, 0.25f)));
		
		tutorialTable.setTransform(true);
		tutorialTable.setScale(1.5f);
		// Centres the scaled table: at scale 1.5 its 95 width covers 142.5, so x = hudWidth/2 -
		// 71.25, and y is found the same way from the height of 107.
		tutorialTable.setPosition(hudWidth*.5f - tutorialTable.getWidth()*.5f * tutorialTable.getScaleX(), hudHeight*.5f - tutorialTable.getHeight()*.5f * tutorialTable.getScaleY());
		
		tutorialDescriptionLabel.setPosition(hudWidth*.5f - tutorialDescriptionLabel.getWidth() * .5f, tutorialTable.getY()-tutorialDescriptionLabel.getHeight()-70);
		
		// Drops any sequence left from an earlier call so that the slide and the final swap run
		// only once.
		tutorialTable.clearActions();
		
		cacheVec.set(0, 0);
		// Target for the slide is the bill box's origin in stage coordinates, which is valid
		// because mainTable was validated in buildStage.
		billTable.localToStageCoordinates(cacheVec);
		tutorialTable.addAction(
			Actions.sequence(			
				Actions.delay(2.6999998f),
				Actions.parallel(Actions.moveTo(cacheVec.x, cacheVec.y, .3f), Actions.scaleTo(1, 1, 0.3f)),
				Actions.run(new Runnable() {					
					@Override
					public void run() {
						tutorialTable.setVisible(false);
						tutorialDescriptionLabel.setVisible(false);
						mainTable.setVisible(true);
						pouchSelectedImage.setVisible(true);
					}
				})
			)
		);
		
		// Fills the labels and pouches now, so the game view already shows this round when it
		// reappears.
		initRound(bill, playerBills);
	}

	/**
	 * Restores the buttons that roundEnded switched to text-only and clears the pressed button. It
	 * then writes the bill to both boxes and gives each pouch its amount plus a random image that
	 * no other pouch uses; playerBills needs an entry for every pouch.
	 */
	public void initRound(int bill, Array<Integer> playerBills) {
		okButton.drawOnlyText(false);
		cancelButton.drawOnlyText(false);
		
		selectedButton = null;
    	
		billLabel.setText(""+bill);
		tutorialLabel.setText(""+bill);
    	
		usedPouchDrawables.clear();
    	for(int i=0; i<pouchLabels.size; i++) {
    		pouchLabels.get(i).setText("$"+String.valueOf(playerBills.get(i))); 
    		
    		// Draws again until it hits an unused drawable; this can finish only because there are
    		// no more pouches than the six drawables.
    		Drawable d = pouchDrawables.random();
    		while(usedPouchDrawables.contains(d, true)) {
    			d = pouchDrawables.random();
    		}
    		usedPouchDrawables.add(d);
    		
    		pouchImages.get(i).setDrawable(d);
    	}
    	
	}

	/**
	 * Centres the selector on pouch i: stage origin plus half the pouch size minus half the
	 * selector size. For example, a 205-wide pouch at x 100 puts the selector's centre at 202.5.
	 */
	public void setCurrPouch(int i) {
		Image pouchImage = pouchImages.get(i);
		// Validates first so that the image's size and position are current.
		pouchImage.validate();
		vec2.set(0, 0);
		pouchImage.localToStageCoordinates(vec2);
		pouchSelectedImage.setPosition(vec2.x+pouchImage.getWidth()*.5f-pouchSelectedImage.getWidth()*.5f, vec2.y+pouchImage.getHeight()*.5f-pouchSelectedImage.getHeight()*.5f);
	}

	@Override
	public void roundEnded(boolean success) {
		if(selectedButton != null) {
			selectedButton.drawOnlyText(true);
			
			cacheVec.set(0,0);
			selectedButton.localToStageCoordinates(cacheVec);
			float x = cacheVec.x + selectedButton.getWidth()*.5f;
			float y = cacheVec.y + selectedButton.getHeight()*.5f;
			
			if(success) {
				initLargeButtonOkAnimation(x, y);
				selectedButton.initOkAnimation();
			} else {
				initLargeButtonErrorAnimation(x, y);
				selectedButton.initErrorAnimation();
			}
			
		}
	}

	@Override
	public void render(float delta) {
		clearScreen();
		
		// make the pouch selector blink
		if(!pouchSelectedImage.hasActions()) {
			pouchSelectedImage.addAction(Actions.repeat(-1, Actions.sequence(Actions.delay(0.1f), Actions.alpha(0), Actions.delay(0.1f), Actions.alpha(1))));
		}
		
		super.render(delta);
	}
	
	

	
}
