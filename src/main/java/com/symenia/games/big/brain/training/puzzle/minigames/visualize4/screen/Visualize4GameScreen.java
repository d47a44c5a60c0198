/*
 * Draws the sock minigame and keeps its row of per-round result checks. On construction it loads
 * the params and atlas and builds the check table. On each frame it reads the socks, rectangles,
 * selected sock and colour that Visualize4GameScreenManager exposes, so setScreenManager must run
 * before the first render. The manager reports round outcomes through setCheckState.
 */
package com.symenia.games.big.brain.training.puzzle.minigames.visualize4.screen;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.ui.Cell;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Json;
import com.symenia.games.big.brain.training.puzzle.BrainTrainingGame;
import com.symenia.games.big.brain.training.puzzle.minigames.visualize4.go.gamescreen.SockGO;
import com.symenia.games.big.brain.training.puzzle.minigames.visualize4.go.levelfile.DifficultyGO;
import com.symenia.games.big.brain.training.puzzle.minigames.visualize4.go.levelfile.LevelFileGO;
import com.symenia.games.big.brain.training.puzzle.minigames.visualize4.screenmanager.Visualize4GameScreenManager;
import com.symenia.games.big.brain.training.puzzle.screen.GameScreen;
import com.symenia.games.big.brain.training.puzzle.screenmanager.ScreenManager;

public class Visualize4GameScreen extends GameScreen {
	
	private LevelFileGO levelFileGO;
	private DifficultyGO diff;
	private Array<TextureRegion> sockRegions = new Array<TextureRegion>();
	
	private TextureRegion sockBgRegion;
	
	private Visualize4GameScreenManager gameScreenManager;
	
	private Drawable checkEmptyDrawable;
	private Drawable checkOkDrawable;
	private Drawable checkCancelDrawable;
	
	private Table checksTable;
	
	public Visualize4GameScreen(BrainTrainingGame game) {
		super(game);
		buildStage();
	}

	private void buildStage() {
		// The screen reads its own copy of the params file and uses the first difficulty.
		levelFileGO = new Json().fromJson(LevelFileGO.class, Gdx.files.internal("params/visualize4GameParams.json"));
		diff = levelFileGO.getDifficulties().get(0);
		
		TextureAtlas textureAtlas = assetManager.getAsset("atlas/visualize_4.atlas", TextureAtlas.class);
		Skin skin = new Skin(textureAtlas);
		
		// One region per configured sock, so a SockGO type is an index into sockRegions.
		for(int i = 0; i < levelFileGO.getSocks().size; i++){
			sockRegions.add(textureAtlas.findRegion("sock" + i));
		}
		sockBgRegion = textureAtlas.findRegion("button");
		
		checkEmptyDrawable = skin.getDrawable("check_empty");
		checkOkDrawable = skin.getDrawable("check_ok");
		checkCancelDrawable = skin.getDrawable("check_cancel");
		
		checksTable = new Table();
		checksTable.setBackground(skin.getDrawable("checks_bg"));
		
		// Six check slots are added, each starting empty, and cells are indexed in the order they
		// are added.
		int numChecks = 6;
		for(int i = 1; i <= numChecks; i++){
			Image image = new Image(checkEmptyDrawable);
			image.setSize(40, 40);
			checksTable.add(image).size(image.getWidth(), image.getHeight());
			if(i%7 == 0)
				checksTable.row();
		}
		
		checksTable.pack();
		// Centres the table horizontally and places it 10 units below the time bar.
		checksTable.setPosition(hudWidth*0.5f - checksTable.getWidth()*0.5f, timeBar.getY()-checksTable.getHeight()-10);
		
		renderManager.addStageActor(checksTable);
	}
	
	@Override
	public void setScreenManager(ScreenManager screenManager) {
		super.setScreenManager(screenManager);
		// Cached as the concrete type because render reads fields only Visualize4GameScreenManager
		// has.
		this.gameScreenManager = (Visualize4GameScreenManager)screenManager;
	}
	
	public void setCheckState(int pos, boolean ok){
		// pos is 0-based and must be less than the six cells. Otherwise the cell lookup fails.
		Cell checkCell = checksTable.getCells().get(pos);
		((Image)checkCell.getActor()).setDrawable(ok? checkOkDrawable : checkCancelDrawable);
	}

	@Override
	public void render(float delta) {
		Gdx.graphics.getGL20().glClearColor(1, 1, 1, 1);
		Gdx.graphics.getGL20().glClear(GL20.GL_COLOR_BUFFER_BIT | GL20.GL_DEPTH_BUFFER_BIT);		
		
		// Game Camera
		renderManager.setGameCamera();
		
		// Render Shape
		renderManager.setColor(Color.BLACK);
		renderManager.beginShapeBatch(ShapeRenderer.ShapeType.Line);
		// Outlines the manager's sock area in black before any textures are drawn.
		Rectangle rect = gameScreenManager.socksRect;
		renderManager.drawRectangle(rect);
		renderManager.endShapeBatch();
		
		// Render batch
		renderManager.setColor(Color.WHITE);
		renderManager.beginBatch();
		for(int i = 0; i < gameScreenManager.socks.size; i++){
			SockGO sock = gameScreenManager.socks.get(i);
			rect = sock.getRect();
			float angle = sock.getAngle();
			renderManager.setColor(sock.getColor());
			// Each sock is tinted with its own colour and rotated about its centre. The tint is
			// reset to white afterwards so the next sock or background is not tinted.
			renderManager.drawRegion(sockRegions.get(sock.getType()), rect.x, rect.y, rect.width, rect.height, 
					rect.width*0.5f, rect.height*0.5f, angle);
			renderManager.setColor(Color.WHITE);
		}
		// The button background and the selected sock are drawn after the scattered socks, so they
		// appear on top. The selected sock is tinted with the manager's selected colour and is not
		// rotated.
		rect = gameScreenManager.sockBgRect;
		renderManager.drawRegion(sockBgRegion, rect.x, rect.y, rect.width, rect.height);
		rect = gameScreenManager.sockRect;
		renderManager.setColor(gameScreenManager.selectedColor);
		renderManager.drawRegion(sockRegions.get(gameScreenManager.selectedSock), rect.x, rect.y, rect.width, rect.height);
		// The stage with the HUD and checks is drawn last, over the game layer.
		renderManager.endBatch();
		
		// Render Stage
		renderManager.drawStage();
	}
}
