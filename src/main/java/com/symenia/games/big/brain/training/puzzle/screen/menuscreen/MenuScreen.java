/*
 * Builds the main menu: a scrolling list of minigame categories under a fixed tab bar, with an
 * exit popup opened by the back button. buildStage reads skins and text bundles from the asset
 * manager, then walks every category and minigame in game.gameParams. For each minigame it reads
 * its save data to fill in a MinigameButton and to total the category's progress ring. The
 * vertical scroll offset is shared with later instances through Preferences: a button click saves
 * it before leaving, and the next MenuScreen restores it at the end of buildStage.
 */
package com.symenia.games.big.brain.training.puzzle.screen.menuscreen;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.I18NBundle;
import com.symenia.games.big.brain.training.puzzle.BrainTrainingGame;
import com.symenia.games.big.brain.training.puzzle.gameparams.CategoryParamsGO;
import com.symenia.games.big.brain.training.puzzle.gameparams.MinigameParamsGO;
import com.symenia.games.big.brain.training.puzzle.guiskin.GUISkin;
import com.symenia.games.big.brain.training.puzzle.popup.BrainTrainingPopup;
import com.symenia.games.big.brain.training.puzzle.popup.ExitPopup;
import com.symenia.games.big.brain.training.puzzle.savedatamanager.go.MinigameSaveData;
import com.symenia.games.big.brain.training.puzzle.scene2d.ui.listener.ZoomButtonListener;
import com.symenia.games.big.brain.training.puzzle.screen.Screen;
import com.symenia.games.big.brain.training.puzzle.screen.gamedescriptionscreen.GameDescriptionScreen;
import com.symenia.games.big.brain.training.puzzle.screen.menuscreen.scene2d.MenuBarTable;
import com.symenia.games.big.brain.training.puzzle.screen.menuscreen.scene2d.MenuCategoryIcon;
import com.symenia.games.big.brain.training.puzzle.screen.menuscreen.scene2d.MinigameButton;
import com.symenia.games.big.brain.training.puzzle.screenmanager.ScreenManager;

public class MenuScreen extends Screen {
	
	/**
	 * Preferences key for the list's vertical scroll offset; it is written when a minigame is
	 * opened and read back when the menu is rebuilt.
	 */
	private static final String saved_y_scroll = "saved_y_scroll";
	private MenuBarTable menuBarTable;
	private Color bgColor;
	private ExitPopup exitPopup;
	private Preferences prefs;
	
	public MenuScreen(BrainTrainingGame game) {
		super(game);
		// Fetched before buildStage because both the button click listeners and the scroll restore
		// there use prefs.
		prefs = Gdx.app.getPreferences("com.symenia.games.bigbraintraining");
		
		buildStage();
		game.soundManager.playMenuMusic();
	}
	
	private void buildStage() {
		setScreenManager(new ScreenManager());
		
		GUISkin guiSkin = assetManager.getAsset("atlas/gui.json", GUISkin.class);
		I18NBundle i18nCategories = assetManager.getAsset("i18n/categories", I18NBundle.class);
		I18NBundle i18nMinigames = assetManager.getAsset("i18n/minigames", I18NBundle.class);
		final I18NBundle i18nPopups = assetManager.getAsset("i18n/popups", I18NBundle.class);
		I18NBundle i18nSettings = assetManager.getAsset("i18n/settingsscreen", I18NBundle.class);
		
		bgColor = guiSkin.getColor("background");
		
		menuBarTable = new MenuBarTable(guiSkin, game, this);
		// Pins the bar to the top of the HUD, so the content area below runs from y 0 up to the
		// bar's bottom edge.
		menuBarTable.setPosition(0, hudHeight-menuBarTable.getHeight());
		
		Table contentTable = new Table();
		contentTable.setBounds(0, 0, hudWidth, menuBarTable.getY());
		
		// The pane takes the content table's bounds, so the list scrolls only in the area below
		// the bar.
		final ScrollPane scrollPane = new ScrollPane(contentTable);
		scrollPane.setBounds(contentTable.getX(), contentTable.getY(), contentTable.getWidth(), contentTable.getHeight());
		
		contentTable.add().height(20);
		contentTable.row();
		
		// Declared outside the category loop, so it holds the buttons of every category built so
		// far, not just the current one.
		Array<MinigameButton> minigameButtons = new Array<MinigameButton>();
		for(CategoryParamsGO category:game.gameParams.getCategories()) {
			Table categoryNameIconTable = new Table();
			
			MenuCategoryIcon catIcon = new MenuCategoryIcon(i18nCategories.get(category.getName()), guiSkin.get("cat." + category.getId(), MenuCategoryIcon.MenuCategoryIconStyle.class));
			categoryNameIconTable.add(catIcon).padBottom(20);
			
			Table rowTable1 = new Table();
			Table rowTable2 = new Table();
			MinigameButton minigameButton;
			MinigameButton.MinigameButtonStyle minigameButtonStyle = guiSkin.get("default", MinigameButton.MinigameButtonStyle.class);
			MinigameSaveData minigameSaveData;
			Drawable progressKnob;
			// currLevel adds up levels passed (saved level minus one) and numLevels adds up
			// maxLevel per minigame; for example, maxLevel 10 with saved levels 1, 5 and 10 gives
			// (0+4+9)/30, about 0.43.
			int currLevel = 0;
			int maxLevel = game.gameParams.getScoreParams().getLevels().size;
			int numLevels = 0;
			Drawable progressBg = guiSkin.getDrawable("game_button_progress_bg");
			for(MinigameParamsGO minigame:category.getMinigames()) {
				numLevels += maxLevel;
				minigameSaveData = game.saveDataManager.getMinigameSaveData(category.getId(), minigame.getId());
				currLevel += (minigameSaveData.getLevel()-1);
				// Each minigame gets its own knob drawable, tinted with its category's color.
				progressKnob = guiSkin.newDrawable(guiSkin.getDrawable("game_button_progress_knob"), category.getColor());
				minigameButton = new MinigameButton(renderManager, minigameButtonStyle, progressBg, progressKnob, minigameSaveData.getLevel(), maxLevel, 
						i18nMinigames.get("cat."+category.getId()+".minigame."+minigame.getId()+".name"), 
						guiSkin.getDrawable("icons/cat_"+category.getId()+"_game_"+minigame.getId()+"_icon"),
						minigameSaveData.getCurrLevelPoints(), minigameSaveData.getMaxLevelPoints());
				// Minigames with id 2 or lower go in the first row and the rest in the second; the
				// negative pad overlaps neighbouring buttons slightly.
				if(minigame.getId()<=2) rowTable1.add(minigameButton).pad(-5);
				else rowTable2.add(minigameButton).pad(-5);
				minigameButton.addListener(game.buttonListener);
				minigameButton.addListener(new ClickListener() {
					@Override
					public void clicked(InputEvent event, float x, float y) {
						// The offset is flushed to storage before the screen switch, so the
						// MenuScreen built on return can restore it.
						prefs.putFloat(saved_y_scroll, scrollPane.getScrollY());
						prefs.flush();
						game.setScreen(new GameDescriptionScreen(game, category.getId(), minigame.getId(), false));
					}
				});
				minigameButton.addListener(new ZoomButtonListener());
				minigameButtons.add(minigameButton);
			}
			
			// The float cast avoids integer division; a category with no minigames gives 0/0,
			// which is NaN and fails the progress>0 check in MenuCategoryIcon.draw.
			catIcon.setProgress((float)currLevel/numLevels);
			
			// Finds the smallest title scale among the collected buttons and applies it to all of
			// them so titles match; because the array spans earlier categories, a later category
			// can only lower the earlier buttons' scale.
			float scale = 1;
			for(MinigameButton m:minigameButtons) {
				if(m.getTitleScale()<scale) scale = m.getTitleScale(); 
			}
			for(MinigameButton m:minigameButtons) {
				m.setTitleScale(scale);
			}
			
			categoryNameIconTable.row();
			categoryNameIconTable.add(rowTable1);
			categoryNameIconTable.row();
			categoryNameIconTable.add(rowTable2);
			
			contentTable.add(categoryNameIconTable).padBottom(30);
			contentTable.row();
		}
		contentTable.add().height(20);
		
		renderManager.addStageActor(scrollPane);
		renderManager.addStageActor(menuBarTable);
		
		// restore the scroll position saved when a minigame was opened
		scrollPane.validate();
		// The validate call above lays out the pane so its scroll limits are known before the
		// saved offset is applied; a missing key reads as 0, the top of the list.
		float y_scroll = prefs.getFloat(saved_y_scroll);
		// Smooth scrolling is off while the offset is set and the visual scroll is synced, so the
		// list opens already at the saved spot instead of animating there; it is turned back on
		// for the user's own drags.
		scrollPane.setSmoothScrolling(false);
		scrollPane.setScrollY(y_scroll);
		scrollPane.updateVisualScroll();
		scrollPane.setSmoothScrolling(true);
		
		// OK exits the app only after the hide transition reports popupHidden; close just hides
		// the popup. The popup is only built here and is shown from backButtonPressed.
		exitPopup = new ExitPopup(guiSkin, i18nSettings, game.buttonListener, game.backButtonListener, new ExitPopup.ExitPopupListener() {
			@Override
			public void okButtonPressed() {
				exitPopup.hide(renderManager, new BrainTrainingPopup.HidePopupListener() {
					@Override
					public void popupHidden() {
						Gdx.app.exit();
					}
				});
			}
			
			@Override
			public void closeButtonPressed() {
				exitPopup.hide(renderManager, new BrainTrainingPopup.HidePopupListener() {
					@Override
					public void popupHidden() {
					}
				});
			}
		});
		// Centres the popup in the HUD.
		exitPopup.setPosition(hudWidth*.5f-exitPopup.getWidth()*.5f, hudHeight*.5f-exitPopup.getHeight()*.5f);
	}

	/**
	 * Toggles the exit popup: it is shown when it has no parent actor and hidden otherwise, and
	 * the back sound plays in both cases.
	 */
	@Override
	public void backButtonPressed() {
		game.soundManager.playSound(game.backButtonSound);
		
		if(exitPopup==null||exitPopup.getParent()==null) {
			exitPopup.show(renderManager);
		} else {
			exitPopup.hide(renderManager, new BrainTrainingPopup.HidePopupListener() {
				@Override
				public void popupHidden() {
				}
			});
		}
	}
	
	@Override
	public void render (float delta) {
		// Each frame clears to the skin's background color before drawing the stage.
		Gdx.graphics.getGL20().glClearColor(bgColor.r, bgColor.g, bgColor.b, bgColor.a);
		Gdx.graphics.getGL20().glClear(GL20.GL_COLOR_BUFFER_BIT | GL20.GL_DEPTH_BUFFER_BIT);
		
		renderManager.drawStage();
	}
	
}
