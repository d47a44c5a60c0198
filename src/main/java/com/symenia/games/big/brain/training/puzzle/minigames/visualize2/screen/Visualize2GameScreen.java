/*
 * Builds and draws the email-matching screen. A table of check marks shows per-round results, a
 * person and subject prompt sits beneath it, and a scrolling list of email buttons fills the space
 * down to the bottom. The layout is stacked top-down starting from the inherited time bar, so each
 * element is positioned from the one above it. A button click reaches the manager's emailSelected
 * only while its state is state_player_action, which means setScreenManager must have been called
 * before input arrives. initRound fills the prompt and the buttons for a round, and setCheckStatus
 * marks one round's cell.
 */
package com.symenia.games.big.brain.training.puzzle.minigames.visualize2.screen;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Cell;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Json;
import com.symenia.games.big.brain.training.puzzle.BrainTrainingGame;
import com.symenia.games.big.brain.training.puzzle.minigames.visualize2.go.gamescreen.EmailButton;
import com.symenia.games.big.brain.training.puzzle.minigames.visualize2.go.gamescreen.EmailGO;
import com.symenia.games.big.brain.training.puzzle.minigames.visualize2.go.levelfile.DifficultyGO;
import com.symenia.games.big.brain.training.puzzle.minigames.visualize2.go.levelfile.LevelFileGO;
import com.symenia.games.big.brain.training.puzzle.minigames.visualize2.screenmanager.Visualize2GameScreenManager;
import com.symenia.games.big.brain.training.puzzle.screen.GameScreen;
import com.symenia.games.big.brain.training.puzzle.screenmanager.ScreenManager;

import java.text.SimpleDateFormat;

public class Visualize2GameScreen extends GameScreen {
	private Visualize2GameScreenManager gameScreenManager;
	
	/**
	 * Uses the default locale, so month and AM/PM text vary by device; hh is a 12-hour clock
	 * (01-12).
	 */
	private SimpleDateFormat sdf = new SimpleDateFormat("MMM d hh:mm aaa");
	/**
	 * Holds one button per mail in the difficulty; initRound pairs button i with EmailGO i.
	 */
	private Array<EmailButton> emails = new Array<EmailButton>();
	private LevelFileGO levelFileGO;
	private DifficultyGO diff;
	
	private Table checksTable;
	private Drawable checkEmptyDrawable, checkOkDrawable, checkCancelDrawable;
	
	private Label personTitleLabel, subjectTitleLabel, personLabel, subjectLabel;
	
	private ScrollPane scrollPane;
	
	public Visualize2GameScreen(BrainTrainingGame game) {
		super(game);
		buildStage();
	}
	
	private void buildStage() {
		Json json = new Json();
		levelFileGO = json.fromJson(LevelFileGO.class, Gdx.files.internal("params/visualize2GameParams.json"));
		// Always uses the first difficulty (index 0), so the number of rounds and mails is fixed
		// once the screen is constructed.
		diff = levelFileGO.getDifficulties().get(0);
		
		TextureAtlas atlas = assetManager.getAsset("atlas/visualize_2.atlas", TextureAtlas.class);
		Skin skin = new Skin(atlas);
		
		BitmapFont smallFont32 = assetManager.getAsset("roboto32.ttf", BitmapFont.class);
		BitmapFont largeFont64 = assetManager.getAsset("roboto64.ttf", BitmapFont.class);
		// Fonts are registered under names before any EmailButton is created, because EmailButton
		// looks up "smallFont" from this same skin.
		skin.add("smallFont", smallFont32);
		skin.add("largeFont", largeFont64);
		
		// Linear filtering keeps glyphs smooth when labels are scaled, for example EmailButton's
		// 0.75 font scale.
		smallFont32.getRegion().getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
		largeFont64.getRegion().getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
		
		Label.LabelStyle smallFontLabelStyle = new Label.LabelStyle();
		smallFontLabelStyle.font = smallFont32;
		smallFontLabelStyle.fontColor = Color.BLACK;
		
		ScrollPane.ScrollPaneStyle scrollPaneStyle = new ScrollPane.ScrollPaneStyle();
		scrollPaneStyle.vScroll = skin.getDrawable("scroll_bg");
		scrollPaneStyle.vScrollKnob = skin.getDrawable("scroll_knob");
		
		checkEmptyDrawable = skin.getDrawable("check_empty");
		checkOkDrawable = skin.getDrawable("check_ok");
		checkCancelDrawable = skin.getDrawable("check_cancel");
		
		checksTable = new Table();
		checksTable.setBackground(skin.getDrawable("checks_bg"));
		Image imageCheck;
		// Adds one empty check per round and starts a new row after every seventh. For example, 10
		// rounds give 7 checks on the first row and 3 on the second.
		for (int i = 1; i <= diff.getRounds(); i++) {
			imageCheck = new Image(checkEmptyDrawable);
			imageCheck.setSize(40, 40);
			checksTable.add(imageCheck).size(imageCheck.getWidth(), imageCheck.getHeight());
			if (i % 7 == 0) {
				checksTable.row();
			}
		}
		// The table is packed first so its width and height are known before it is centered.
		checksTable.pack();
		// Centered horizontally and placed 10 units below the bottom of the time bar, which is
		// inherited from GameScreen.
		checksTable.setPosition(hudWidth * 0.5f - checksTable.getWidth() * 0.5f, timeBar.getY() - checksTable.getHeight() - 10);
		
		
		personTitleLabel = new Label("Person: ", smallFontLabelStyle);
		subjectTitleLabel = new Label("Subject: ", smallFontLabelStyle);
		subjectLabel = new Label("Despedida de Soltero", smallFontLabelStyle);
		personLabel = new Label("Juan Ficticio", smallFontLabelStyle);
		
		// Each label is positioned from the previous one: the person title sits 10 below the
		// checks, the subject title sits directly under it, and each value label starts right
		// after its title's width.
		personTitleLabel.setPosition(20, checksTable.getY() - personTitleLabel.getHeight() - 10);
		subjectTitleLabel.setPosition(personTitleLabel.getX(), personTitleLabel.getY() - personTitleLabel.getHeight());
		personLabel.setPosition(personTitleLabel.getX() + personTitleLabel.getWidth(), personTitleLabel.getY());
		subjectLabel.setPosition(subjectTitleLabel.getX() + subjectTitleLabel.getWidth(), subjectTitleLabel.getY());
		
		Table emailsTable = new Table();
		// The list area runs from the bottom of the screen up to 10 units below the subject line.
		emailsTable.setBounds(0, 0, hudWidth, subjectLabel.getY() - 10);
		for (int counter = 0; counter < diff.getMails(); counter++) {
			EmailButton emailButton = new EmailButton(skin);
			emailsTable.add(emailButton).size(emailButton.getWidth(), emailButton.getHeight()).pad(2);
			emailsTable.row();
			emails.add(emailButton);
			
			// The loop counter is copied into a final variable so the listener can capture it; it
			// is this button's position in emails.
			final int index = counter;
			emailButton.addListener(new ClickListener(){
				@Override
				public void clicked(InputEvent event, float x, float y) {
					// Clicks outside the player-action state are ignored, so results cannot be
					// changed during feedback.
					if (gameScreenManager.state == Visualize2GameScreenManager.state_player_action) {
						gameScreenManager.emailSelected(index);
					}
				}
			});
		}
		
		// The pane takes the table's bounds, so once the rows (80 plus 4 padding each) exceed that
		// height the list scrolls inside the same area.
		scrollPane = new ScrollPane(emailsTable, scrollPaneStyle);
		scrollPane.setBounds(emailsTable.getX(), emailsTable.getY(), emailsTable.getWidth(), emailsTable.getHeight());
		// Keeps the scroll bars always visible instead of fading them out.
		scrollPane.setFadeScrollBars(false);
		
		renderManager.addStageActor(checksTable);
		renderManager.addStageActor(personTitleLabel);
		renderManager.addStageActor(personLabel);
		renderManager.addStageActor(subjectTitleLabel);
		renderManager.addStageActor(subjectLabel);
		renderManager.addStageActor(scrollPane);
	}
	
	@Override
	public void setScreenManager(ScreenManager screenManager) {
		super.setScreenManager(screenManager);
		gameScreenManager = (Visualize2GameScreenManager) screenManager;
	}
	
	@Override
	public void render(float delta) {
		// Clears to white every frame before drawing the stage.
		Gdx.graphics.getGL20().glClearColor(1, 1, 1, 1);
		Gdx.graphics.getGL20().glClear(GL20.GL_COLOR_BUFFER_BIT | GL20.GL_DEPTH_BUFFER_BIT);
		renderManager.drawStage();
	}
	
	public void setCheckStatus(int round, boolean correct) {
		// round is a zero-based index into the cells, which are kept in insertion order, so
		// wrapped rows do not affect it. An index past the round count throws.
		Cell cell = checksTable.getCells().get(round);
		Image image = (Image) cell.getActor();
		image.setDrawable(correct ? checkOkDrawable : checkCancelDrawable);
	}
	
	public void initRound(Array<EmailGO> emailsGO, int answerIndex) {
		// Smooth scrolling is turned off so the jump to the top (scrollY 0) happens immediately at
		// the start of a round.
		scrollPane.setSmoothScrolling(false);
		scrollPane.setScrollY(0);
		
		// answerIndex picks the email the prompt describes; its person and subject ids index into
		// the level file lists.
		EmailGO emailGO = emailsGO.get(answerIndex);
		personLabel.setText(levelFileGO.getPeople().get(emailGO.getPersonId()).getName());
		subjectLabel.setText(levelFileGO.getSubjects().get(emailGO.getSubjectId()).getText());
		
		// Expects emailsGO to have no more entries than there are buttons; any buttons beyond its
		// size keep their previous text.
		for(int i = 0; i < emailsGO.size; i++) {
			emailGO = emailsGO.get(i);
			EmailButton emailButton = emails.get(i);
			emailButton.setName(levelFileGO.getPeople().get(emailGO.getPersonId()).getName());
			emailButton.setEmail(levelFileGO.getPeople().get(emailGO.getPersonId()).getEmail());
			emailButton.setSubject(levelFileGO.getSubjects().get(emailGO.getSubjectId()).getText());
			emailButton.setDate(sdf.format(emailGO.getTime()));
		}
	}
}
