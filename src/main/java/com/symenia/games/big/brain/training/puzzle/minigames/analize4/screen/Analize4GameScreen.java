/*
 * Displays one round of a route-choosing puzzle. buildStage loads the parameters and creates fixed
 * pools of circle, arrow and label actors, plus one RouteButton per configured route. It lays out
 * a row of round check marks, from/to labels, the button column on the left and a path table on
 * the right. Button clicks go to the screen manager as addRoute or removeRoute. The manager
 * answers through updateRoutes with the selected button indices, which redraws both the buttons
 * and the path. setScreenManager must run before any click, since the listeners call
 * gameScreenManager.
 */
package com.symenia.games.big.brain.training.puzzle.minigames.analize4.screen;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Json;
import com.symenia.games.big.brain.training.puzzle.BrainTrainingGame;
import com.symenia.games.big.brain.training.puzzle.minigames.analize4.go.gamescreen.RouteButton;
import com.symenia.games.big.brain.training.puzzle.minigames.analize4.go.gamescreen.RouteGO;
import com.symenia.games.big.brain.training.puzzle.minigames.analize4.go.levelfile.DifficultyGO;
import com.symenia.games.big.brain.training.puzzle.minigames.analize4.go.levelfile.LevelFileGO;
import com.symenia.games.big.brain.training.puzzle.minigames.analize4.screenmanager.Analize4GameScreenManager;
import com.symenia.games.big.brain.training.puzzle.screen.GameScreen;
import com.symenia.games.big.brain.training.puzzle.screenmanager.ScreenManager;

public class Analize4GameScreen extends GameScreen {
	private Analize4GameScreenManager gameScreenManager;
	private LevelFileGO levelFileGO;
	private DifficultyGO diff;
	
	private Array<Image> circleImages = new Array<Image>();
	private Array<Image> arrowImages = new Array<Image>();
	private Array<Label> labels = new Array<Label>();

	private Drawable checkEmptyDrawable, checkOkDrawable, checkCancelDrawable;
	
	private Label fromLabel, toLabel;
	
	private Table checksTable;
	private Array<RouteButton> routeTables = new Array<RouteButton>();
	private Table rightTable = new Table();
	
	public Analize4GameScreen(BrainTrainingGame game) {
		super(game);
		buildStage();
	}

	private void buildStage() {
		levelFileGO = new Json().fromJson(LevelFileGO.class, Gdx.files.internal("params/analize4GameParams.json"));
		// Fixed at index 4, so the file needs at least five difficulties.
		diff = levelFileGO.getDifficulties().get(4);
		BitmapFont font = assetManager.getAsset("roboto32.ttf", BitmapFont.class);
		// Linear filtering keeps the glyphs smooth, since every label here is drawn scaled down.
		font.getRegion().getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
		Label.LabelStyle labelStyle = new Label.LabelStyle();
		labelStyle.font = font;
		labelStyle.fontColor = Color.BLACK;
		
		TextureAtlas atlas = assetManager.getAsset("atlas/analize_4.atlas", TextureAtlas.class);
		Skin skin = new Skin(atlas);
		// Registered as "smallFont" because RouteButton looks its font up under that name.
		skin.add("smallFont", font, BitmapFont.class);
		
		checkEmptyDrawable = skin.getDrawable("check_empty");
		checkOkDrawable = skin.getDrawable("check_ok");
		checkCancelDrawable = skin.getDrawable("check_cancel");
		
		Drawable circleDrw = skin.getDrawable("dot");
		Drawable arrowDrw = skin.getDrawable("arrow");
		
		// The pools allow at most nine selected routes in updateRoutes. n routes use n+1 circles,
		// n arrows and 2n+1 labels, so nine routes need 10, 9 and 19.
		for(int i = 0; i < 10; i++) {
			Image img = new Image(circleDrw);
			img.setSize(50, 50);
			circleImages.add(img);
		}
		
		for(int i = 0; i < 10; i++) {
			Image img = new Image(arrowDrw);
			arrowImages.add(img);
		}
		
		for(int i = 0; i < 20; i++) {
			Label lbl = new Label("", labelStyle);
			lbl.setFontScale(0.6f);
			labels.add(lbl);
		}
		
		checksTable = new Table();
		checksTable.setBackground(skin.getDrawable("checks_bg"));
		
		for(int i = 1; i <= diff.getRounds(); i++) {
			Image checkEmpty = new Image(checkEmptyDrawable);
			checkEmpty.setSize(40, 40);
			checksTable.add(checkEmpty).size(checkEmpty.getWidth(), checkEmpty.getHeight());
			// Wraps the check marks every seven, so ten rounds give a row of seven and a row of
			// three.
			if(i % 7 == 0) {
				checksTable.row();
			}
		}
		checksTable.pack();
		// Centres the checks horizontally, 10 units below the time bar.
		checksTable.setPosition(hudWidth*.5f - checksTable.getWidth()*.5f, timeBar.getY() - checksTable.getHeight()-10f);
		
		fromLabel = new Label("From: Benito Camelo", labelStyle);
		toLabel = new Label("To: Mel Osaco", labelStyle);
		
		fromLabel.setPosition(50, checksTable.getY() - fromLabel.getHeight() - 20f);
		toLabel.setPosition(fromLabel.getX(), fromLabel.getY() - toLabel.getHeight());
		
		Table routeTable = new Table();
		// The left half of the screen, from the bottom up to the to-label.
		routeTable.setBounds(0, 0, hudWidth * .5f, toLabel.getY());
		
		for(int i = 0; i < diff.getRoutes(); i++) {
			final RouteButton btn = new RouteButton(skin);
			// The index is the button's position in routeTables, the same index updateRoutes later
			// receives back.
			final int index = i;
			btn.addListener(new ClickListener(){
			
				@Override
				public void clicked(InputEvent event, float x, float y) {
					// Button's own listener is added first and toggles the checked state before
					// this runs, so isChecked already reflects this click.
					if(btn.isChecked()) {
						gameScreenManager.addRoute(btn.getOriginStation(), btn.getDestinationStation(), index);
					} else {
						gameScreenManager.removeRoute(index);						
					}
				}
				
			});
			routeTable.add(btn).size(btn.getWidth(), btn.getHeight());
			routeTable.row();
			routeTables.add(btn);
		}
				
		rightTable.setBounds(hudWidth*.5f, 0, hudWidth *.5f, toLabel.getY());
		renderManager.addStageActor(checksTable);
		renderManager.addStageActor(routeTable);
		renderManager.addStageActor(rightTable);
		renderManager.addStageActor(fromLabel);
		renderManager.addStageActor(toLabel);
	}
	
	@Override
	public void setScreenManager(ScreenManager screenManager) {
		super.setScreenManager(screenManager);
		gameScreenManager = (Analize4GameScreenManager) screenManager;
	}
	
	@Override
	public void hide() {
		super.hide();
		if(gameScreenManager != null) {
			// The null check lets hide run before a manager has been attached.
			gameScreenManager.clearRoutes();
		}
	}
	
	/**
	 * routes.size must not exceed the number of buttons built; only that many buttons are
	 * refilled.
	 */
	public void initRound(Array<RouteGO> routes, int startPoint, int finalPoint) {
		fromLabel.setText("From: "+levelFileGO.getStations().get(startPoint));
		toLabel.setText("To: "+levelFileGO.getStations().get(finalPoint));
		
		for(int i = 0; i < routes.size; i++) {
			RouteButton btn = routeTables.get(i);
			RouteGO route = routes.get(i);
			btn.setTouchable(Touchable.enabled);
			// setChecked fires a change event, not a click, so unchecking here does not call
			// removeRoute.
			btn.setChecked(false);
			// The route's name is an index into routeNames.
			btn.setRouteName(levelFileGO.getRouteNames().get(route.getName()));
			btn.setRoute(levelFileGO.getStations().get(route.getOrigin())+"-"+levelFileGO.getStations().get(route.getDestination()));
			btn.setOriginStation(route.getOrigin());
			btn.setDestinationStation(route.getDestination());
		}
	}
	
	/**
	 * routes holds button indices in selection order. Unchecking all buttons and rechecking the
	 * listed ones keeps the buttons in step with the manager.
	 */
	public void updateRoutes(Array<Integer> routes) {
		for(RouteButton btn : routeTables) {
			btn.setChecked(false);
		}
		
		for(int i : routes) {
			routeTables.get(i).setChecked(true);
		}
		
		// The path table is rebuilt from pooled actors on each call; clearing it frees them to be
		// added again.
		rightTable.clear();
		int circleLblIndex = 0;
		int routeLblIndex = 0;
		int arrowImgIndex = 0;
		for(int i = 0; i < routes.size; i++) {
			int routeIndex = routes.get(i);
			RouteButton routeBtn = routeTables.get(routeIndex);
			
			// Each row has three columns (left label, circle or arrow, right label). The first
			// route adds a start-station row, and each route adds a name-and-arrow row and a
			// destination row. For A→B then B→C the rows are A, name1 arrow, B, name2 arrow, C.
			if(i == 0) {
				Image circle = circleImages.get(circleLblIndex++);
				Label routeLabel = labels.get(routeLblIndex++);
				routeLabel.setAlignment(Align.left);
				routeLabel.setText(levelFileGO.getStations().get(routeBtn.getOriginStation()));
				rightTable.add();
				rightTable.add(circle).size(circle.getWidth(), circle.getHeight()).pad(10f);
				rightTable.add(routeLabel).left().width(hudWidth*.25f);
				rightTable.row();
			}
			
			Label routeLabel = labels.get(routeLblIndex++);
			Image arrow = arrowImages.get(arrowImgIndex++);
			// Copies the route name shown on the button.
			routeLabel.setText(routeBtn.getNameLabel().getText());
			routeLabel.setAlignment(Align.right);
			rightTable.add(routeLabel).right().fill().expand().width(hudWidth*.1f);
			rightTable.add(arrow).expandY().fillY();
			rightTable.add();
			rightTable.row();
			
			Image circle = circleImages.get(circleLblIndex++);
			routeLabel = labels.get(routeLblIndex++);
			routeLabel.setText(levelFileGO.getStations().get(routeBtn.getDestinationStation()));
			routeLabel.setAlignment(Align.left);
			rightTable.add();
			rightTable.add(circle).size(circle.getWidth(), circle.getHeight()).pad(10f);
			rightTable.add(routeLabel).left().width(hudWidth*.25f);
			rightTable.row();
		}
	}
	
	/**
	 * Blocks further route changes; initRound makes the buttons touchable again.
	 */
	public void disableButtons() {
		for(RouteButton btn : routeTables) {
			btn.setTouchable(Touchable.disabled);
		}
	}
	
	@Override
	public void render(float delta) {
		Gdx.graphics.getGL20().glClearColor(1, 1, 1, 1);
		Gdx.graphics.getGL20().glClear(GL20.GL_COLOR_BUFFER_BIT | GL20.GL_DEPTH_BUFFER_BIT);

		renderManager.drawStage();
	}
	
	public void setCheckState(int checkNumber, boolean ok) {
		// Cells are stored in add order and row() adds none, so checkNumber is the zero-based
		// round index.
		Image img = (Image) checksTable.getCells().get(checkNumber).getActor();
		img.setDrawable(ok ? checkOkDrawable : checkCancelDrawable);
	}

}
