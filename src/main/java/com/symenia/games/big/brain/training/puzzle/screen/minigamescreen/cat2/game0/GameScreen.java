/*
 * Draws one grid-based minigame round and keeps the visuals in step with state held by
 * GameScreenManager. buildStage parses the level JSON from gameParams, picks the difficulty for
 * the current level, and loads the sounds, regions, obstacle pools and tutorial label. createDoor
 * places the door against the main grid. initRound takes each round's pieces, obstacle map and
 * cell rectangles, then lays out obstacle sprites and fades the scene in. render reads the
 * manager's selected piece, shadow and validity flags every frame, so buildStage and createDoor
 * must run before the first frame.
 */
package com.symenia.games.big.brain.training.puzzle.screen.minigamescreen.cat2.game0;

import aurelienribon.tweenengine.Tween;

import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Label.LabelStyle;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.Pool;
import com.symenia.games.big.brain.training.puzzle.BrainTrainingGame;
import com.symenia.games.big.brain.training.puzzle.assetmanager.AssetManager;
import com.symenia.games.big.brain.training.puzzle.screen.minigamescreen.MinigameScreen;
import com.symenia.games.big.brain.training.puzzle.screen.minigamescreen.cat2.game0.go.gamescreen.PieceGO;
import com.symenia.games.big.brain.training.puzzle.screen.minigamescreen.cat2.game0.go.levelfile.DifficultyGO;
import com.symenia.games.big.brain.training.puzzle.screen.minigamescreen.cat2.game0.go.levelfile.GridSizeGO;
import com.symenia.games.big.brain.training.puzzle.screen.minigamescreen.cat2.game0.go.levelfile.LevelFileGO;
import com.symenia.games.big.brain.training.puzzle.screenmanager.ScreenManager;
import com.symenia.games.big.brain.training.puzzle.tween.ColorTweenAccessor;

public class GameScreen extends MinigameScreen {
	private static final float grid_line_width = 0.05f;
	private GameScreenManager gameScreenManager;
	private Color effectColor;
	private TextureRegion floorRegion, gridLineRegion, greenShadowRegion, redShadowRegion;
	private Array<TextureRegion> itemRegions;
	private float gridLineWidth;
	private LevelFileGO levelFileGO;
	private DifficultyGO diff;
	private Sprite doorSprite;
	private Array<PieceGO> pieces;
	private boolean[][] gridObstacles;
	private Rectangle[][] gridRects;
	private Label tutorialLabel;
	private Array<Sprite> obstacles1, obstacles2;
	private Pool<Sprite> obstacles1Pool, obstacles2Pool;
	private Sound furnitureGrabSound, furnitureDropSound;
	

	/**
	 * Category 2, minigame 0 is passed to the base screen, and the manager is built from the
	 * inherited level, timer, round and parameter fields.
	 */
	public GameScreen(BrainTrainingGame game, int trainingId) {
		super(game, 2, 0, trainingId);
		setScreenManager(new GameScreenManager(this, category, minigame, hasTimer, this.level, maxRounds, time, gameParams));
	}
	
	/**
	 * Keeps a typed reference so render can read the manager's public fields; passing any other
	 * ScreenManager type throws ClassCastException.
	 */
	@Override
	public void setScreenManager(ScreenManager screenManager) {
		super.setScreenManager(screenManager);
		this.gameScreenManager = (GameScreenManager) screenManager;
	}

	@Override
	protected void buildStage() {
		super.buildStage();
		Json json = new Json();
		effectColor = new Color(1, 1, 1, 1);
		levelFileGO = json.fromJson(LevelFileGO.class, gameParams);
		// Levels are 1-based while the Array is 0-based, so level 1 reads difficulty index 0.
		diff = levelFileGO.getDifficulties().get(level - 1);
		furnitureGrabSound = assetManager.getAsset("sfx/furniture_touch" + AssetManager.getMusicExtension(), Sound.class);
		furnitureDropSound = assetManager.getAsset("sfx/furniture_drop" + AssetManager.getMusicExtension(), Sound.class);
		// The difficulty's grid size value indexes the level file's grid size list, which sets
		// both the screen width and the floor region.
		setScreenWidth(levelFileGO.getGridSizes().get(diff.getGridSize()).getScreenWidth());
		renderManager.moveCameraBy(0.5f, 0, 0);
		floorRegion = gameSkin.getRegion(levelFileGO.getGridSizes().get(diff.getGridSize()).getFloor());
		gridLineRegion = gameSkin.getRegion("grid_line");
		greenShadowRegion = gameSkin.getRegion("shadow_green");
		redShadowRegion = gameSkin.getRegion("shadow_red");
		itemRegions = new Array<TextureRegion>();
		// Loads item_1 through item_27 into indices 0 to 26, so a piece whose texture region value
		// is 0 is drawn with item_1.
		for(int i = 1; i <= 27; i++) {
			itemRegions.add(gameSkin.getRegion("item_" + i));
		}
		obstacles1 = new Array<Sprite>();
		obstacles2 = new Array<Sprite>();
		// Edge obstacles come from this pool; each new sprite picks obstacle_1 or obstacle_2 once
		// at creation and keeps that region when reused. The centred origin lets initRound rotate
		// the 1x1 sprite in place.
		obstacles1Pool = new Pool<Sprite>() {
			@Override
			protected Sprite newObject () {
				Sprite sprite = new Sprite(gameSkin.getRegion(MathUtils.randomBoolean() ? "obstacle_1" : "obstacle_2"));
				sprite.setSize(1f, 1f);
				sprite.setOrigin(0.5f, 0.5f);
				return sprite;
			}
		};
		// Inner obstacles are never rotated, so no origin is set here.
		obstacles2Pool = new Pool<Sprite>() {
			@Override
			protected Sprite newObject () {
				Sprite sprite = new Sprite(gameSkin.getRegion("obstacle_3"));
				sprite.setSize(1f, 1f);
				return sprite;
			}
		};
		// The label starts fully transparent and is only added to the stage later, in the first
		// initRound.
		tutorialLabel = new Label(minigameBundle.get("tutorial"), guiSkin.get("font-32-bold", LabelStyle.class));
		tutorialLabel.setWidth(hudWidth);
		tutorialLabel.setWrap(true);
		tutorialLabel.setHeight(tutorialLabel.getPrefHeight());
		tutorialLabel.getColor().a = 0f;
		tutorialLabel.setAlignment(Align.center);
		roundEffectActors.add(tutorialLabel);
	}
	
	/**
	 * Door bounds in the grid size entry are offsets from the main grid's corner; a main grid at
	 * (1, 2) with door bounds x=3, y=-1 places the door at (4, 1).
	 */
	public void createDoor(Rectangle mainGrid) {
		GridSizeGO gridSize = levelFileGO.getGridSizes().get(diff.getGridSize());
		doorSprite = new Sprite(gameSkin.getRegion(gridSize.getDoor()));
		doorSprite.setBounds(mainGrid.x + gridSize.getDoorBounds().x, mainGrid.y + gridSize.getDoorBounds().y, gridSize.getDoorBounds().width, gridSize.getDoorBounds().height);
		gridLineWidth = grid_line_width;
	}
	
	public void initRound(Array<PieceGO> pieces, boolean[][] obstacles, Rectangle[][] gridRects, Rectangle bottomGrid) {
		// The bottom grid's corner is converted to HUD coordinates on the first round only, and
		// the label is centred horizontally 20 units below it.
		if(tutorialLabel.getParent() == null) {
			Vector2 hudPos = renderManager.gameToHudCoordinates(bottomGrid.x, bottomGrid.y);
			tutorialLabel.setPosition((hudWidth * 0.5f) - (tutorialLabel.getWidth() * 0.5f), hudPos.y - tutorialLabel.getHeight() - 20f);
			renderManager.addStageActor(tutorialLabel);
		}
		this.pieces = pieces;
		this.gridRects = gridRects;
		this.gridObstacles = obstacles;
		// Alpha is reset to 0 and tweened to 1 over 0.75 s; passing or failing a round tweens it
		// back to 0.
		effectColor.a = 0f;
		Tween.to(effectColor, ColorTweenAccessor.ALPHA, 0.75f).target(1f).start(game.tweenManager);
		// The sprites go back to their pools before the lists are cleared; clearing first would
		// lose them and force the pools to create new ones.
		obstacles1Pool.freeAll(obstacles1);
		obstacles2Pool.freeAll(obstacles2);
		obstacles1.clear();
		obstacles2.clear();
		// Row 0 gets rotation 0, row 5 gets 180, column 0 gets 90 and column 5 gets 270, tested in
		// that order, so cell [0][5] takes the row-0 rotation. Every other cell uses the inner
		// pool. Rotation is set every time because a pooled sprite keeps its old value.
		for(int i = 0; i < obstacles.length; i++) {
			for(int j = 0; j < obstacles[i].length; j++) {
				if(obstacles[i][j]) {
					Sprite sprite;
					if(i == 0) {
						sprite = obstacles1Pool.obtain();
						sprite.setRotation(0);
						obstacles1.add(sprite);
					} else if(i == 5) {
						sprite = obstacles1Pool.obtain();
						sprite.setRotation(180);
						obstacles1.add(sprite);
					} else if(j == 0) {
						sprite = obstacles1Pool.obtain();
						sprite.setRotation(90);
						obstacles1.add(sprite);
					} else if(j == 5) {
						sprite = obstacles1Pool.obtain();
						sprite.setRotation(270);
						obstacles1.add(sprite);
					} else {
						sprite = obstacles2Pool.obtain();
						obstacles2.add(sprite);
					}
					// gridRects must have at least the obstacle map's dimensions; the sprite's
					// lower-left corner sits on the cell's corner.
					sprite.setPosition(gridRects[i][j].x, gridRects[i][j].y);
				}
			}
		}
	}
	
	@Override
	public void addPassedRound() {
		super.addPassedRound();
		Tween.to(effectColor, ColorTweenAccessor.ALPHA, 0.75f).target(0f).start(game.tweenManager);
	}
	
	@Override
	public void addFailedRound() {
		super.addFailedRound();
		Tween.to(effectColor, ColorTweenAccessor.ALPHA, 0.75f).target(0f).start(game.tweenManager);
	}

	@Override
	public void render(float delta) {
		clearScreen();
		renderManager.setGameCamera();
		renderManager.setColor(effectColor);
		renderManager.beginBatch();
		Rectangle mainGridRect = gameScreenManager.mainGrid;
		renderManager.drawRegion(floorRegion, mainGridRect.x, mainGridRect.y, mainGridRect.width, mainGridRect.height);
		// Sprites draw with their own colour, so each one is given effectColor to follow the fade.
		doorSprite.setColor(effectColor);
		renderManager.drawSprite(doorSprite);
		for(Sprite sprite : obstacles1) {
			sprite.setColor(effectColor);
			renderManager.drawSprite(sprite);
		}
		for(Sprite sprite : obstacles2) {
			sprite.setColor(effectColor);
			renderManager.drawSprite(sprite);
		}
		// pieces stays null until the first initRound, so frames drawn before it show only the
		// floor, door and obstacles.
		if(pieces != null) {
			for(PieceGO p : pieces) {
				// The selected piece is skipped here and drawn last, so it appears above the
				// shadow and every other piece.
				if(gameScreenManager.selectedPiece != p) {
					renderManager.drawRegion(itemRegions.get(p.getTextureRegion()), p.getPosition().x, p.getPosition().y, p.getWidth(), p.getHeight());
				}
			}
		}

		//draw shadow
		if(gameScreenManager != null && gameScreenManager.hasShadow) {
			// The shadow is green when the manager marks the move valid and red otherwise.
			TextureRegion regionShadow = gameScreenManager.validMove ? greenShadowRegion : redShadowRegion;
			Rectangle shadowRect = gameScreenManager.shadowRect;
			renderManager.drawRegion(regionShadow, shadowRect.x, shadowRect.y, shadowRect.width, shadowRect.height);
		}
		
		//draw selected object
		if(gameScreenManager != null && gameScreenManager.selectedPiece != null) {
			PieceGO s = gameScreenManager.selectedPiece;
			renderManager.drawRegion(itemRegions.get(s.getTextureRegion()), s.getPosition().x, s.getPosition().y, s.getWidth(), s.getHeight());
		}
		renderManager.endBatch();
		// The colour is reset to white before the HUD pass, so the base screen's actors are not
		// tinted by the fade.
		renderManager.setColor(Color.WHITE);
		renderManager.setHudCamera();
		super.render(delta);
	}
	
	/**
	 * The sound is loaded in buildStage, so this must not be called before the stage is built.
	 */
	public void playGrabSound() {
		game.soundManager.playSound(furnitureGrabSound);
	}
	
	public void playDropSound() {
		game.soundManager.playSound(furnitureDropSound);
	}
	
	private void drawGrids() {
		Rectangle mainGridRect = gameScreenManager.mainGrid;
		for(int i = Math.round(mainGridRect.x); i <= Math.round(mainGridRect.x + mainGridRect.width); i++) {
			renderManager.drawRegion(gridLineRegion, i - (gridLineWidth * 0.5f), mainGridRect.y, gridLineWidth, mainGridRect.height);
		}
		for(int i = Math.round(mainGridRect.y); i <= Math.round(mainGridRect.y + mainGridRect.height); i++) {
			renderManager.drawRegion(gridLineRegion, mainGridRect.x, i - (gridLineWidth * 0.5f), mainGridRect.width, gridLineWidth);
		}
		
		Rectangle leftGridRect = gameScreenManager.leftGrid;
		for(int i = Math.round(leftGridRect.x); i <= Math.round(leftGridRect.x + leftGridRect.width); i++) {
			renderManager.drawRegion(gridLineRegion, i - (gridLineWidth * 0.5f), leftGridRect.y, gridLineWidth, leftGridRect.height);
		}
		for(int i = Math.round(leftGridRect.y); i <= Math.round(leftGridRect.y + leftGridRect.height); i++) {
			renderManager.drawRegion(gridLineRegion, leftGridRect.x, i - (gridLineWidth * 0.5f), leftGridRect.width, gridLineWidth);
		}
		
		Rectangle rightGridRect = gameScreenManager.rightGrid;
		for(int i = Math.round(rightGridRect.x); i <= Math.round(rightGridRect.x + rightGridRect.width); i++) {
			renderManager.drawRegion(gridLineRegion, i - (gridLineWidth * 0.5f), rightGridRect.y, gridLineWidth, rightGridRect.height);
		}
		for(int i = Math.round(rightGridRect.y); i <= Math.round(rightGridRect.y + rightGridRect.height); i++) {
			renderManager.drawRegion(gridLineRegion, rightGridRect.x, i - (gridLineWidth * 0.5f), rightGridRect.width, gridLineWidth);
		}
		
		Rectangle bottomGridRect = gameScreenManager.bottomGrid;
		for(int i = Math.round(bottomGridRect.x); i <= Math.round(bottomGridRect.x + bottomGridRect.width); i++) {
			renderManager.drawRegion(gridLineRegion, i - (gridLineWidth * 0.5f), bottomGridRect.y, gridLineWidth, bottomGridRect.height);
		}
		for(int i = Math.round(bottomGridRect.y); i <= Math.round(bottomGridRect.y + bottomGridRect.height); i++) {
			renderManager.drawRegion(gridLineRegion, bottomGridRect.x, i - (gridLineWidth * 0.5f), bottomGridRect.width, gridLineWidth);
		}
	}
}
