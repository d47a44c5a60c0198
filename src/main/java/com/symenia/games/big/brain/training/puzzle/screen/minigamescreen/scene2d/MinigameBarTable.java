/*
 * Builds and draws the top bar of a minigame screen: a score column, the minigame name above one
 * marker image per round, and a pause button whose clicks are forwarded to a listener. Callers
 * drive it by calling setCurrRound before marking that round passed or failed, adding score, and
 * feeding setTime each update. draw paints a centred shadow behind the table and, when timed, a
 * coloured bar below it whose width follows the last time fraction.
 */
package com.symenia.games.big.brain.training.puzzle.screen.minigamescreen.scene2d;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.I18NBundle;
import com.symenia.games.big.brain.training.puzzle.gameparams.GameParamsGO;
import com.symenia.games.big.brain.training.puzzle.scene2d.ui.listener.ZoomButtonListener;

public class MinigameBarTable extends Table {
	private static final String character_0 = "0";
	private static final String character_two_dots = ":";
	
	private Vector2 shadowOffset = new Vector2();

	/**
	 * Share of the time bar shown; starts at 1 so a full bar is drawn until setTime is first
	 * called.
	 */
	private float percent = 1;
	/**
	 * One image per round, where index = round - 1; its drawable shows that round's state.
	 */
	private Array<Image> rounds = new Array<Image>();
	private Drawable roundCheckEmptyActiveDrawable;
	private Drawable roundCheckEmptyInactiveDrawable;
	private Drawable roundCheckOkDrawable;
	private Drawable roundCheckCancelDrawable;
	
	/**
	 * Zero-based; it stays 0 until setCurrRound runs, so marking a round before that changes the
	 * first marker.
	 */
	private int currRound;
	private Image timeBarImage;
	private boolean hasTime;
	private Label scoreLabel;
	private long time;
	private int currScore;
	private Drawable shadowDrawable;
	private com.badlogic.gdx.utils.StringBuilder timeText;


	
	/**
	 * Lays out one row of three cells: a 150-wide score column, an expanding middle cell, and a
	 * 150-wide pause column. The category picks the colour of the background and time bar;
	 * category and minigame together form the key for the name text.
	 */
	public MinigameBarTable(Skin skin, int category, int minigame, int maxRounds, GameParamsGO gameParams, I18NBundle uiStrings, I18NBundle minigameStrings,
			boolean hasTime, final MinigameBarListener minigameBarListener, ClickListener buttonsClickListener) {
		super(skin);
		setSize(720, 135);
		setBackground(skin.newDrawable("blank_bg", gameParams.getCategories().get(category).getColor()));
		
		roundCheckEmptyActiveDrawable = skin.getDrawable("round_check_empty_active");
		roundCheckEmptyInactiveDrawable = skin.getDrawable("round_check_empty_inactive");
		roundCheckOkDrawable = skin.getDrawable("round_check_ok");
		roundCheckCancelDrawable = skin.getDrawable("round_check_cancel");
		timeBarImage = new Image(skin.getDrawable("time_bar2"));
		timeBarImage.setColor(gameParams.getCategories().get(category).getColor());
		this.hasTime = hasTime;
		
		
		Table scoreTable = new Table();
		scoreTable.add(new Label(uiStrings.get("popup_score"), skin.get("font-24-bold", Label.LabelStyle.class)));
		scoreTable.row();
		// currScore is still 0 here, so the label starts at "0".
		scoreLabel = new Label(""+currScore, skin.get("font-32-bold", Label.LabelStyle.class));
		scoreTable.add(scoreLabel);
		add(scoreTable).width(150);
		
		Table textTable = new Table();
		textTable.add(new Label(minigameStrings.get("cat."+category+".minigame."+minigame+".name"), skin.get("font-32-bold", Label.LabelStyle.class)));
		textTable.row();
		
		
		Table roundTable = new Table();
		for (int i=0; i<maxRounds; i++) {
			Image img = new Image(roundCheckEmptyInactiveDrawable);
			roundTable.add(img).pad(5);
			rounds.add(img);
		}
		
		textTable.add(roundTable);
		
		add(textTable).expand().fill();
		
		Button pauseButton = new Button(skin.get("pause", Button.ButtonStyle.class));
		pauseButton.setTransform(true);
		// With transform on and the origin at its centre, any scale applied to the button grows
		// around the middle.
		pauseButton.setOrigin(pauseButton.getWidth()*0.5f, pauseButton.getHeight()*0.5f);
		pauseButton.addListener(buttonsClickListener);
		pauseButton.addListener(new ZoomButtonListener());
		
		pauseButton.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				minigameBarListener.pauseButtonPressed();
			}
		});
		
		Table pauseButtonTable = new Table();
		pauseButtonTable.add(pauseButton).right().expand().padRight(20);
		add(pauseButtonTable).width(150);
		
		shadowDrawable = getSkin().getDrawable("top_bar_shadow");
		// Centres the shadow's minimum size on the 720 by 135 table; for example, a 720 by 150
		// shadow gets offset (0, -7.5).
		shadowOffset.set(getWidth()*0.5f-shadowDrawable.getMinWidth()*0.5f, getHeight()*0.5f-shadowDrawable.getMinHeight()*0.5f);
		
		timeText = new com.badlogic.gdx.utils.StringBuilder(10);
	}
	
	/**
	 * Marks the given round as active.
	 */
	public void setCurrRound(int round) {
		// Callers pass a 1-based round; it must be between 1 and maxRounds, or Array.get throws. The
		// previous round's image is not reset here.
		currRound = round-1;
		rounds.get(currRound).setDrawable(roundCheckEmptyActiveDrawable);
	}
	
	public void addPassedRound() {
		rounds.get(currRound).setDrawable(roundCheckOkDrawable);
	}
	
	public void addFailedRound() {
		rounds.get(currRound).setDrawable(roundCheckCancelDrawable);
	}
	
	public void addScore(int score) {
		currScore+=score;
		scoreLabel.setText(""+currScore);
	}
	
	/**
	 * maxTime must be non-zero; percent is the fraction the time bar draws.
	 */
	public void setTime(float currTime, float maxTime) {
		timeText.setLength(0);
		percent = currTime/maxTime;
		// Example: currTime 7.25 gives sec 7 and ms 250, so the text becomes "07:250".
		int sec = (int)(currTime);
		int ms = (int)((currTime-sec)*1000);
		
		if (sec<10) {
			timeText.append(character_0);
		}
		timeText.append(sec).append(character_two_dots);
		// These two checks pad ms to three digits: 5 gets two zeros, 50 gets one, 250 none.
		if (ms<100) {
			timeText.append(character_0);
		}
		if (ms<10) {
			timeText.append(character_0);
		}
		timeText.append(ms);
	}
	
	@Override
	public void draw(Batch batch, float parentAlpha) {
		batch.setColor(Color.WHITE);
		// Drawn before super.draw so the shadow sits behind the table's background.
		shadowDrawable.draw(batch, getX()+shadowOffset.x, getY()+shadowOffset.y, shadowDrawable.getMinWidth(), shadowDrawable.getMinHeight());
		super.draw(batch, parentAlpha);
		
		if (hasTime) {
			batch.setColor(Color.WHITE);
			// The width shrinks with percent while the right end stays at the table's right edge;
			// percent 0.25 on 720 gives width 180 starting at x + 540, placed just below the
			// table.
			timeBarImage.setWidth(getWidth()*percent);
			timeBarImage.setPosition(getX()+getWidth()-getWidth()*percent, getY()-timeBarImage.getHeight());
			timeBarImage.draw(batch, parentAlpha);
		}
	}
	
	/**
	 * Implemented by the bar's owner to react when the pause button is clicked.
	 */
	public static interface MinigameBarListener {
		void pauseButtonPressed();
	}
}
