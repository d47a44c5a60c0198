/*
 * Provides the bottom-to-top tab bar shared by the menu, stats, training and settings screens,
 * holding four tab buttons. It receives the screen that hosts it and compares that screen's type
 * in two places: in the click listeners, so a tab click on the current screen does nothing, and
 * after setup, to pick the checked tab and the slot for the selection shadow. draw paints the bar
 * shadow and the selection shadow first, then the table and its buttons on top of them.
 */
package com.symenia.games.big.brain.training.puzzle.screen.menuscreen.scene2d;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.ButtonGroup;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.symenia.games.big.brain.training.puzzle.BrainTrainingGame;
import com.symenia.games.big.brain.training.puzzle.screen.Screen;
import com.symenia.games.big.brain.training.puzzle.screen.dailytrainingscreen.DailyTrainingScreen;
import com.symenia.games.big.brain.training.puzzle.screen.gamedescriptionscreen.GameDescriptionScreen;
import com.symenia.games.big.brain.training.puzzle.screen.menuscreen.MenuScreen;
import com.symenia.games.big.brain.training.puzzle.screen.settingsscreen.SettingsScreen;
import com.symenia.games.big.brain.training.puzzle.screen.statsscreen.StatsScreen;

public class MenuBarTable extends Table{
	
	/**
	 * Offsets from the bar's corner that centre the bar shadow, and put the selection shadow under
	 * the active tab; both are computed once in the constructor.
	 */
	private Vector2 shadowOffset = new Vector2();
	private Vector2 selectionShadowOffset = new Vector2();
	private Drawable shadowDrawable;
	private Drawable selectionShadowDrawable;
	private float selectionWidth;
	private Button gamesButton, progressButton, trainingButton, settingsButton;

	public MenuBarTable(Skin skin, final BrainTrainingGame game, final Screen screen) {
		super(skin);
		
		// A fixed 720 by 135 size, on which the shadow offsets and the four equal tab widths below
		// depend.
		this.setSize(720, 135);
		this.setBackground(this.getSkin().getDrawable("menu_bar"));
		
		gamesButton = new Button(this.getSkin(), "games");
		progressButton = new Button(this.getSkin(), "progress");
		trainingButton = new Button(this.getSkin(), "training");
		settingsButton = new Button(this.getSkin(), "settings");
		// Left-to-right order is training, progress, games, settings; xPosTab below must keep
		// matching this order.
		this.add(trainingButton);
		this.add(progressButton);
		this.add(gamesButton);
		this.add(settingsButton);
		
		// game.tabListener is added to all four tabs, before each tab's own navigation listener.
		gamesButton.addListener(game.tabListener);
		progressButton.addListener(game.tabListener);
		trainingButton.addListener(game.tabListener);
		settingsButton.addListener(game.tabListener);
		
		gamesButton.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				// The host screen's type is compared, so tapping the tab of the current screen
				// neither shows an interstitial nor rebuilds the screen.
				if(!(screen instanceof MenuScreen)) {
					game.interstitialAdsManager.showInterstitial();
					game.setScreen(new MenuScreen(game));
				}
			}
		});
		
		progressButton.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				if(!(screen instanceof StatsScreen)) {
					game.interstitialAdsManager.showInterstitial();
					game.setScreen(new StatsScreen(game, false, false));
				}
			}
		});
		
		trainingButton.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				if(!(screen instanceof DailyTrainingScreen)) {
					game.interstitialAdsManager.showInterstitial();
					game.setScreen(new DailyTrainingScreen(game, false, false, false));
				}
			}
		});
		
		settingsButton.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				if(!(screen instanceof SettingsScreen)) {
					game.interstitialAdsManager.showInterstitial();
					game.setScreen(new SettingsScreen(game));
				}
			}
		});
		
		shadowDrawable = this.getSkin().getDrawable("top_bar_shadow");
		selectionShadowDrawable = this.getSkin().getDrawable("top_bar_selection_shadow");
		
		// Centres the bar shadow on the bar using the drawable's minimum size.
		shadowOffset.set(this.getWidth()*.5f - shadowDrawable.getMinWidth()*.5f, this.getHeight()*.5f - shadowDrawable.getMinHeight()*.5f);
		
		// With both the min and max check counts at 1, the group keeps only one tab checked at a
		// time.
		ButtonGroup tabButtonGroup = new ButtonGroup();
		tabButtonGroup.setMinCheckCount(1);
		tabButtonGroup.setMaxCheckCount(1);
		tabButtonGroup.add(trainingButton);
		tabButtonGroup.add(progressButton);
		tabButtonGroup.add(gamesButton);
		tabButtonGroup.add(settingsButton);
		
		// xPosTab is the slot of the active tab in the bar's left-to-right order and starts at 1,
		// the progress slot. GameDescriptionScreen counts as the games tab, and any other screen
		// gets -1, which puts the selection shadow one tab width left of the bar.
		int xPosTab = 1;
		if(screen instanceof MenuScreen) {
			gamesButton.setChecked(true);
			xPosTab = 2;
		} else if(screen instanceof StatsScreen) {
			progressButton.setChecked(true);
		} else if(screen instanceof DailyTrainingScreen) {
			trainingButton.setChecked(true);
			xPosTab = 0;
		} else if(screen instanceof SettingsScreen) {
			settingsButton.setChecked(true);
			xPosTab = 3;
		} else if(screen instanceof GameDescriptionScreen) {
			gamesButton.setChecked(true);
			xPosTab = 2;
		} else {
			xPosTab = -1;
		}
		
		// For example, with a width of 720 each tab is 180 wide, so the games slot (2) centres the
		// selection shadow at x = 2*180 + 90 = 450.
		float tabWidth = this.getWidth()/4f;
		selectionShadowOffset.set(xPosTab*tabWidth + tabWidth*.5f - selectionShadowDrawable.getMinWidth()*.5f, this.getHeight()*.5f - selectionShadowDrawable.getMinHeight()*.5f);
	}
	
	@Override
	public void draw(Batch batch, float parentAlpha) {
		// The batch color is reset to white so no tint from earlier drawing carries into the
		// shadows; both shadows are drawn before super.draw, so they sit behind the background and
		// buttons.
		batch.setColor(Color.WHITE);
		shadowDrawable.draw(batch, this.getX()+shadowOffset.x, this.getY()+shadowOffset.y, shadowDrawable.getMinWidth(), shadowDrawable.getMinHeight());
		selectionShadowDrawable.draw(batch, this.getX()+selectionShadowOffset.x, this.getY()+selectionShadowOffset.y, selectionShadowDrawable.getMinWidth(), selectionShadowDrawable.getMinHeight());
		super.draw(batch, parentAlpha);
	}

}
