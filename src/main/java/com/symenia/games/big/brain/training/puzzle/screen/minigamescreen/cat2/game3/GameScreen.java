/*
 * Builds and updates the view for a route-chaining minigame: a header naming the trip's start and
 * end stations, one toggle button per route, and a column of slots showing the chain picked so
 * far. buildStage creates the widgets once. GameScreenManager then calls initRound each round with
 * its shuffled routes. Each click goes to the manager, whose returned chain of route indexes
 * drives every button and slot.
 */
package com.symenia.games.big.brain.training.puzzle.screen.minigamescreen.cat2.game3;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Json;
import com.symenia.games.big.brain.training.puzzle.BrainTrainingGame;
import com.symenia.games.big.brain.training.puzzle.scene2d.ui.ShadowTextButton;
import com.symenia.games.big.brain.training.puzzle.screen.minigamescreen.MinigameScreen;
import com.symenia.games.big.brain.training.puzzle.screen.minigamescreen.cat2.game3.go.gamescreen.RouteGO;
import com.symenia.games.big.brain.training.puzzle.screen.minigamescreen.cat2.game3.go.levelfile.DifficultyGO;
import com.symenia.games.big.brain.training.puzzle.screen.minigamescreen.cat2.game3.go.levelfile.LevelFileGO;

public class GameScreen extends MinigameScreen {
	LevelFileGO levelFileGO;
	DifficultyGO diff;
	Label fromLabel, toLabel;
	/**
	 * Parallel to routeButtons: entry i shows the origin and destination stations of route i.
	 */
	Array<Label> routeFromLabels, routeToLabels;
	Table bottomRightCenterTable;
	Array<Button> routeButtons; 
	/**
	 * Chain slots, one per route in the solution; each shows the number and style of the route
	 * picked at that step.
	 */
	Array<ShadowTextButton> route2Buttons; 
	/**
	 * Set by initRound to the manager's own routes array, so a button index names the same route
	 * on both sides.
	 */
	Array<RouteGO> routes;
	public GameScreen(BrainTrainingGame game, int trainingId) {
		super(game, 2, 3, trainingId);
		// The manager's constructor plays round 1 at once and calls initRound below, which uses
		// the labels and buttons that buildStage creates.
		setScreenManager(new GameScreenManager(this, category, minigame, hasTimer, this.level, maxRounds, time, gameParams));
	}
	@Override
	public void buildStage() {
		super.buildStage();
		
		levelFileGO = new Json().fromJson(LevelFileGO.class, gameParams);
		// Parsed from the same gameParams and level as the manager, so diff.getRoutes() here
		// matches the number of routes the manager builds each round.
		diff = levelFileGO.getDifficulties().get(level - 1);
		
		routeFromLabels = new Array<Label>();
		routeToLabels = new Array<Label>();
		routeButtons = new Array<Button>();
		route2Buttons = new Array<ShadowTextButton>();
		
		Image busImage = new Image(gameSkin.getDrawable("bus_icon"));
		// initRound overwrites this text each round with the origin station's name.
		fromLabel = new Label("From: Qué te importa", gameSkin.get("bold", Label.LabelStyle.class));
		toLabel = new Label("To: Adonde me dé la gana", gameSkin.get("normal", Label.LabelStyle.class));
		Table fromToTable = new Table();
		fromToTable.add(fromLabel).left().padBottom(-10).expandX().fillX();
		fromToTable.row();
		fromToTable.add(toLabel).left().expandX().fillX();
		Table headerTable = new Table();
		headerTable.add(busImage).size(busImage.getWidth(), busImage.getHeight());
		headerTable.add(fromToTable).width(hudWidth - 50 - busImage.getWidth());
		headerTable.pack();
		headerTable.setPosition(50, bar.getY() - headerTable.getHeight() - 50);

		
		Table mainTable = new Table();
		mainTable.setBounds(0, 0, hudWidth, headerTable.getY());
		Table routesTable = new Table();
		
		Table bottomRightTable = new Table();
		bottomRightCenterTable = new Table();
		bottomRightCenterTable.setBackground(gameSkin.getDrawable("line"));
		bottomRightTable.add(new Image(gameSkin.getDrawable("departure_icon")));
		bottomRightTable.row();
		// The center table stretches between the departure and arrival icons and draws the line
		// behind the slots.
		bottomRightTable.add(bottomRightCenterTable).fillY().expandY();
		bottomRightTable.row();
		bottomRightTable.add(new Image(gameSkin.getDrawable("arrival_icon")));
		
		for (int i = 0; i < diff.getRoutes(); i++) {
			final int ii = i;
			Button button = new Button(gameSkin.get("route-button", Button.ButtonStyle.class));
			button.setSize(434.884f, 92.713f);
			routesTable.add(button).size(button.getWidth(), button.getHeight()).left().fillX().expandX().padLeft(25);
			// Badge numbered i + 1 with its own style, so the skin needs a station-N-button style
			// for every N up to diff.getRoutes().
			button.add(new ShadowTextButton("" + (i + 1), gameSkin.get("station-"  + (i + 1) + "-button", ShadowTextButton.ShadowTextButtonStyle.class))).padLeft(15);
			routesTable.row();
			
			Table buttonTable = new Table();
			Label buttonFromLabel = new Label("fromfromfromfrom", gameSkin.get("bold", Label.LabelStyle.class));
			Label buttonToLabel = new Label("totototo", gameSkin.get("normal", Label.LabelStyle.class));
			routeFromLabels.add(buttonFromLabel);
			routeToLabels.add(buttonToLabel);
			
			buttonTable.add(buttonFromLabel).left().expandX().fillX();
			buttonTable.row();
			buttonTable.add(buttonToLabel).left().expandX().fillX();
			button.add(buttonTable).fill().expand().padLeft(15);
			routeButtons.add(button);
			
			button.addListener(new ClickListener() {
				@Override
				public void clicked(InputEvent event, float x, float y) {
					int origin = routes.get(ii).getOrigin();
					int destination = routes.get(ii).getDestination();
					
					Array<Integer> sel;
					
					// Button's own click listener, added when the button was built, toggles the
					// checked state before this one runs, so isChecked here is the state after the
					// click.
					if (((Button) event.getListenerActor()).isChecked()) {
						sel = ((GameScreenManager)screenManager).addRoute(origin, destination, ii);
					} else {
						sel = ((GameScreenManager)screenManager).removeRoute(ii);
					}
					
					// The manager's chain alone decides checked state. A route that does not start
					// where the chain ends resets the chain, so every button, the clicked one
					// included, ends unchecked. Unchecking a middle route also unchecks every
					// route after it.
					for (int j = 0; j < routeButtons.size; j++) {
						if (sel.contains(j, false)) {
							routeButtons.get(j).setChecked(true);
						} else {
							routeButtons.get(j).setChecked(false);
						}
					}
					
					// Hide every slot first so slots beyond the new chain length go blank.
					for (ShadowTextButton b: route2Buttons) {
						b.setVisible(false);
					}
					
					// Side slots show sel in chain order, one slot per entry, numbered and styled
					// by route index + 1. There are mainRoutes slots; a longer chain through decoys
					// shows its first mainRoutes routes.
					for (int j = 0; j < sel.size && j < route2Buttons.size; j++) {
						route2Buttons.get(j).setVisible(true);
						route2Buttons.get(j).setText("" + ((sel.get(j) + 1)));
						route2Buttons.get(j).setStyle(gameSkin.get("station-"  + ((sel.get(j) + 1)) + "-button", ShadowTextButton.ShadowTextButtonStyle.class));
					}
				}
			});
		}
		
		mainTable.add().colspan(2).height(50);
		mainTable.row();
		mainTable.add(routesTable).width(550).height(routesTable.getPrefHeight());
		mainTable.add(bottomRightTable).width(170).height(routesTable.getPrefHeight());
		mainTable.row();
		mainTable.add().colspan(2).height(50);
		
		// Shrinks around the center when the rows need more height than the table has; 600
		// available and 750 preferred gives scale 0.8.
		if (mainTable.getPrefHeight() > mainTable.getHeight()){
			mainTable.setOrigin(mainTable.getWidth() * .5f, mainTable.getHeight() * .5f);
			mainTable.setTransform(true);
			mainTable.setScale(mainTable.getHeight() / mainTable.getPrefHeight());
		}

		roundEffectActors.add(mainTable);
		roundEffectActors.add(headerTable);
		
		renderManager.addStageActor(headerTable);
		renderManager.addStageActor(mainTable);
	}
	
	/**
	 * Called by the manager each round with routes already shuffled; routes.size must not exceed
	 * the buttons built in buildStage, since labels are looked up by the same index.
	 */
	public void initRound(Array<RouteGO> routes, int origin, int destination, int mainRoutes) {
		this.routes = routes;
		for (Button b: routeButtons) {
			b.setChecked(false);
		}
		// Turns back on the buttons that validateRound switched off when the previous round
		// passed.
		setEnabledButtons(true);
		// Station indexes are 0-based and bundle keys 1-based: station 0 reads stationname.1.
		fromLabel.setText(minigameBundle.get("from") + minigameBundle.get("stationname." + (origin + 1)));
		toLabel.setText(minigameBundle.get("to") + minigameBundle.get("stationname." + (destination + 1)));
		for (int i = 0; i < routes.size; i++) {
			RouteGO route = routes.get(i);
			routeFromLabels.get(i).setText(minigameBundle.get("stationname." + (route.getOrigin() + 1)));
			routeToLabels.get(i).setText(minigameBundle.get("stationname." + (route.getDestination() + 1)));
		}
		// Rebuilds the slot column with a uniform spacer above and below each slot; 3 slots give
		// spacer, slot, spacer, slot, spacer, slot, spacer, with 4 equal spacers.
		bottomRightCenterTable.clear();
		route2Buttons.clear();
		bottomRightCenterTable.add().expandY().fillY().uniform();
		bottomRightCenterTable.row();
		for (int i = 0; i < mainRoutes; i++) {
			// Each slot starts hidden with the first station style; the click handler sets its
			// text and style when it shows it.
			ShadowTextButton button = new ShadowTextButton("1", gameSkin.get("station-1-button", ShadowTextButton.ShadowTextButtonStyle.class));
			bottomRightCenterTable.add(button);
			bottomRightCenterTable.row();
			bottomRightCenterTable.add().fillY().expandY().uniform();
			bottomRightCenterTable.row();
			button.setVisible(false);
			route2Buttons.add(button);
		}
	}
	
	/**
	 * With touch off, the route buttons can no longer change the chain, for example after the
	 * round has passed.
	 */
	public void setEnabledButtons(boolean enabled) {
		for (int i = 0; i < routeButtons.size; i++) {
			routeButtons.get(i).setTouchable(enabled? Touchable.enabled : Touchable.disabled);
		}
	}
	
	@Override
	public void render(float delta) {
		clearScreen();
		super.render(delta);
	}
}
