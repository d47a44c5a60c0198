/*
 * Draws the memorize game every frame from the state kept by its screen manager: five yoga mats,
 * the figures on them, the row of checks and, during the instructor's turn, the number of the
 * current pose. Four pose buttons sit on the stage and only report clicks to observers as event
 * codes. The manager drives the screen through setEnabledButtons, initChecks and setValidCheck.
 * setScreenManager must run before render, since render reads the manager's fields.
 */
package com.symenia.games.big.brain.training.puzzle.minigames.memorize1.screen;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;
import com.symenia.games.big.brain.training.puzzle.BrainTrainingGame;
import com.symenia.games.big.brain.training.puzzle.minigames.memorize1.go.YogaPersonGO;
import com.symenia.games.big.brain.training.puzzle.minigames.memorize1.screenmanager.Memorize1GameScreenManager;
import com.symenia.games.big.brain.training.puzzle.screen.GameScreen;
import com.symenia.games.big.brain.training.puzzle.screenmanager.ScreenManager;

public class Memorize1GameScreen extends GameScreen {
	private Memorize1GameScreenManager gameScreenManager;
	/**
	 * Figure sizes in world units, one per YogaPersonGO state. renderPerson draws each figure
	 * centred horizontally on the person's position, with its bottom edge at that position.
	 */
	private final Vector2 idleSize = new Vector2(76f, 95f);
	private final Vector2 pose1Size = new Vector2(113f, 128f);
	private final Vector2 pose2Size = new Vector2(115f, 110f);
	private final Vector2 pose3Size = new Vector2(50f, 143f);
	private final Vector2 pose4Size = new Vector2(122f, 60f);
	
	//regions
	private TextureRegion matRegion;
	/**
	 * One buffer is reused every frame; it is cleared with setLength(0) before each pose number is
	 * written into it.
	 */
	private com.badlogic.gdx.utils.StringBuilder strBuffer;
	private Label instructorPoseIndexLabel;
	
	private TextureRegion idleRegion;
	private TextureRegion pose1Region;
	private TextureRegion pose2Region;
	private TextureRegion pose3Region;
	private TextureRegion pose4Region;
	
	private Table checksTable;
	private Table checksInnerTable;
	private TextureRegionDrawable poseCheckEmptyRegion;
	private TextureRegionDrawable poseCheckOkRegion;
	private TextureRegionDrawable poseCheckCancelRegion;
	
	//buttons
	private ImageButton button1;
	private ImageButton button2;
	private ImageButton button3;
	private ImageButton button4;
	
	public Memorize1GameScreen(BrainTrainingGame game) {
		super(game);
		TextureAtlas atlas = assetManager.getAsset("atlas/memorize_1.atlas", TextureAtlas.class);
		// Wraps the atlas in a Skin so that its regions can be looked up by name as drawables.
		Skin skin = new Skin(atlas);
		
		matRegion = atlas.findRegion("yoga_mat");
		
		strBuffer = new com.badlogic.gdx.utils.StringBuilder();
		
		BitmapFont font = assetManager.getAsset("roboto64.ttf", BitmapFont.class);
		
		Label.LabelStyle style = new Label.LabelStyle();
		style.font = font;
		style.fontColor = Color.BLACK;
		instructorPoseIndexLabel = new Label("", style);
		instructorPoseIndexLabel.setAlignment(Align.center);
		
		idleRegion = atlas.findRegion("idle");
		pose1Region = atlas.findRegion("pose1");
		pose2Region = atlas.findRegion("pose2");
		pose3Region = atlas.findRegion("pose3");
		pose4Region = atlas.findRegion("pose4");
		
		checksTable = new Table();
		// The outer table has a fixed 240x240 size and centres the inner table, which has a
		// background and holds the check images.
		checksTable.setSize(240f, 240f);
		checksInnerTable = new Table(skin);
		checksInnerTable.setBackground("checks_bg");
		checksTable.add(checksInnerTable);
		poseCheckEmptyRegion = new TextureRegionDrawable(atlas.findRegion("check_empty"));
		poseCheckOkRegion = new TextureRegionDrawable(atlas.findRegion("check_ok"));
		poseCheckCancelRegion = new TextureRegionDrawable(atlas.findRegion("check_cancel"));
		
		ImageButton.ImageButtonStyle style1 = new ImageButton.ImageButtonStyle();
		style1.up = skin.getDrawable("button");
		style1.down = skin.getDrawable("button_pressed");
		style1.imageUp = skin.getDrawable("pose1");
		ImageButton.ImageButtonStyle style2 = new ImageButton.ImageButtonStyle();
		style2.up = skin.getDrawable("button");
		style2.down = skin.getDrawable("button_pressed");
		style2.imageUp = skin.getDrawable("pose2");
		ImageButton.ImageButtonStyle style3 = new ImageButton.ImageButtonStyle();
		style3.up = skin.getDrawable("button");
		style3.down = skin.getDrawable("button_pressed");
		style3.imageUp = skin.getDrawable("pose3");
		ImageButton.ImageButtonStyle style4 = new ImageButton.ImageButtonStyle();
		style4.up = skin.getDrawable("button");
		style4.down = skin.getDrawable("button_pressed");
		style4.imageUp = skin.getDrawable("pose4");
		
		button1 = new ImageButton(style1);
		// Buttons are square, with a side of 150/720 of the HUD width, and centred at 1/8, 3/8,
		// 5/8 and 7/8 of that width, 15% up the HUD. For example, with a HUD width of 720 the side
		// is 150 and button1 sits at x = 90 - 75 = 15.
		button1.setSize(hudWidth * 150f / 720f, hudWidth * 150f / 720f);
		// The icon cell uses the same width and height ratios as pose1Size, scaled by
		// hudWidth/720, so each button's icon keeps its pose's proportions.
		button1.getImageCell().size(hudWidth * 113f/720f, hudWidth * 128f/720f);
		button1.setPosition(hudWidth * 1f / 8f - button1.getWidth()* 0.5f,hudHeight * 0.15f);
		button2 = new ImageButton(style2);
		button2.setSize(hudWidth * 150f / 720f, hudWidth * 150f / 720f);
		button2.getImageCell().size(hudWidth * 115f/720f, hudWidth * 110f/720f);
		button2.setPosition(hudWidth * 3f / 8f - button2.getWidth()* 0.5f,hudHeight * 0.15f);
		button3 = new ImageButton(style3);
		button3.setSize(hudWidth * 150f / 720f, hudWidth * 150f / 720f);
		button3.getImageCell().size(hudWidth * 50f/720f, hudWidth * 143f/720f);
		button3.setPosition(hudWidth * 5f / 8f - button3.getWidth()* 0.5f,hudHeight * 0.15f);
		button4 = new ImageButton(style4);
		button4.setSize(hudWidth * 150f / 720f, hudWidth * 150f / 720f);
		button4.getImageCell().size(hudWidth * 122f/720f, hudWidth * 60f/720f);
		button4.setPosition(hudWidth * 7f / 8f - button4.getWidth()* 0.5f,hudHeight * 0.15f);
		
		//listeners
		button1.addListener(new ClickListener(){
			@Override
			public void clicked(InputEvent event, float x, float y) {
				// The click sends only an event code with this class as the source; what the press
				// means is decided by the observer.
				notifyObservers(Memorize1GameScreen.class, Memorize1GameScreenManager.event_button_1_pressed);
			};
		});
		button2.addListener(new ClickListener(){
			@Override
			public void clicked(InputEvent event, float x, float y) {
				notifyObservers(Memorize1GameScreen.class, Memorize1GameScreenManager.event_button_2_pressed);
			};
		});
		button3.addListener(new ClickListener(){
			@Override
			public void clicked(InputEvent event, float x, float y) {
				notifyObservers(Memorize1GameScreen.class, Memorize1GameScreenManager.event_button_3_pressed);
			};
		});
		button4.addListener(new ClickListener(){
			@Override
			public void clicked(InputEvent event, float x, float y) {
				notifyObservers(Memorize1GameScreen.class, Memorize1GameScreenManager.event_button_4_pressed);
			};
		});
		
		// Only the buttons are stage actors, so only they take touch input; checksTable and the
		// label are drawn by hand inside the batch.
		renderManager.addStageActor(button1);
		renderManager.addStageActor(button2);
		renderManager.addStageActor(button3);
		renderManager.addStageActor(button4);
	}

	@Override
	public void setScreenManager(ScreenManager screenManager) {
		super.setScreenManager(screenManager);
		// The cast fails unless the manager is a Memorize1GameScreenManager. Until this runs,
		// gameScreenManager is null and render would fail on its first read of it.
		gameScreenManager = (Memorize1GameScreenManager)this.screenManager;
	}

	@Override
	public void render(float delta) {

		// Clears to white every frame, before the game camera is set.
		Gdx.graphics.getGL20().glClearColor(1, 1, 1, 1);
		Gdx.graphics.getGL20().glClear(GL20.GL_DEPTH_BUFFER_BIT | GL20.GL_COLOR_BUFFER_BIT);
		
		renderManager.setGameCamera();
		renderManager.beginBatch();

		// All five mats are drawn before any figure, so the figures appear on top of the mats
		// because of the draw order.
		Rectangle matRec = gameScreenManager.matInstructor.getMatRect();
		renderManager.drawRegion(matRegion, matRec.x, matRec.y, matRec.width, matRec.height);
		matRec = gameScreenManager.matStudent1.getMatRect();
		renderManager.drawRegion(matRegion, matRec.x, matRec.y, matRec.width, matRec.height);
		matRec = gameScreenManager.matStudent2.getMatRect();
		renderManager.drawRegion(matRegion, matRec.x, matRec.y, matRec.width, matRec.height);
		matRec = gameScreenManager.matStudent3.getMatRect();
		renderManager.drawRegion(matRegion, matRec.x, matRec.y, matRec.width, matRec.height);
		matRec = gameScreenManager.matStudent4.getMatRect();
		renderManager.drawRegion(matRegion, matRec.x, matRec.y, matRec.width, matRec.height);
		
		renderPerson(gameScreenManager.matInstructor);
		renderPerson(gameScreenManager.matStudent1);
		renderPerson(gameScreenManager.matStudent2);
		renderPerson(gameScreenManager.matStudent3);
		renderPerson(gameScreenManager.matStudent4);
		
		// The checks are drawn after the figures, so they cover a figure wherever the two overlap.
		renderManager.drawActor(checksTable);
		
		//drawn text
		if (gameScreenManager.getState() == Memorize1GameScreenManager.instructor_poses){
			// The manager's pose index starts at zero and is shown starting from one, so index 0
			// shows "1".
			int num = gameScreenManager.getInstructorPose() + 1;
			strBuffer.setLength(0);
			strBuffer.append(num);
			Rectangle rec = gameScreenManager.instructorPoseIndexRec;
			// The label is given the manager's rectangle again each frame, so a change to that
			// rectangle shows up on the next frame.
			instructorPoseIndexLabel.setBounds(rec.x, rec.y, rec.width, rec.height);
			instructorPoseIndexLabel.setText(strBuffer);
			renderManager.drawActor(instructorPoseIndexLabel);
		}
		
		renderManager.endBatch();
		
		// The stage is drawn after the batch ends, so the buttons lie above everything drawn in
		// the batch.
		renderManager.drawStage();
	}

	/**
	 * Disabled buttons are still drawn but ignore touches, so no click events reach observers.
	 */
	public void setEnabledButtons(boolean enabled) {
		if (enabled){
			button1.setTouchable(Touchable.enabled);
			button2.setTouchable(Touchable.enabled);
			button3.setTouchable(Touchable.enabled);
			button4.setTouchable(Touchable.enabled);
		} else {
			button1.setTouchable(Touchable.disabled);
			button2.setTouchable(Touchable.disabled);
			button3.setTouchable(Touchable.disabled);
			button4.setTouchable(Touchable.disabled);
		}
	}

	public void initChecks(float x, float y, int numChecks) {
		// Old check images are removed before the new ones are added, so calling this again
		// replaces the checks instead of adding to them.
		checksInnerTable.clearChildren();
		checksTable.setPosition(x, y);
		for (int i = 0; i < numChecks; i++){
			// Starts a new row before every fifth check. For example, 12 checks make rows of 5, 5
			// and 2.
			if (i % 5 == 0){
				checksInnerTable.row();
			}
			// Every check starts empty, and each one gets its own Image so that setValidCheck can
			// change it alone.
			Image image = new Image(poseCheckEmptyRegion);
			checksInnerTable.add(image);
		}
	}

	public void setValidCheck(int index, boolean valid) {
		// Children are kept in the order they were added, so index 0 is the first check. The index
		// must be below the count given to the last initChecks.
		Image image = (Image)checksInnerTable.getChildren().get(index);
		if (valid){
			image.setDrawable(poseCheckOkRegion);
		} else {
			image.setDrawable(poseCheckCancelRegion);
		}
	}
	
	/**
	 * Picks the region and size for the person's state, then draws the figure centred on pos.x
	 * with its bottom edge at pos.y. A state outside 0 to 4 matches no case and leaves region null
	 * with all sizes 0.
	 */
	private void renderPerson(YogaPersonGO person){
		TextureRegion region = null;
		float x = 0;
		float y = 0;
		float width = 0;
		float height = 0;
		
		switch (person.getState()){
		case YogaPersonGO.state_idle:
			region = idleRegion;
			x = person.getPos().x - idleSize.x * 0.5f;
			y = person.getPos().y;
			width = idleSize.x;
			height = idleSize.y;
			break;
		case YogaPersonGO.state_pose_1:
			region = pose1Region;
			x = person.getPos().x - pose1Size.x * 0.5f;
			y = person.getPos().y;
			width = pose1Size.x;
			height = pose1Size.y;
			break;
		case YogaPersonGO.state_pose_2:
			region = pose2Region;
			x = person.getPos().x - pose2Size.x * 0.5f;
			y = person.getPos().y;
			width = pose2Size.x;
			height = pose2Size.y;
			break;
		case YogaPersonGO.state_pose_3:
			region = pose3Region;
			x = person.getPos().x - pose3Size.x * 0.5f;
			y = person.getPos().y;
			width = pose3Size.x;
			height = pose3Size.y;
			break;
		case YogaPersonGO.state_pose_4:
			region = pose4Region;
			x = person.getPos().x - pose4Size.x * 0.5f;
			y = person.getPos().y;
			width = pose4Size.x;
			height = pose4Size.y;
			break;
		}
		// The draw uses the person's current position, so a position changed with setPos moves the
		// figure but not its mat rectangle.
		renderManager.drawRegion(region, x, y, width, height);
	}
}
