/*
 * Loads this minigame's level data and draws its grid, socket highlights and utensils. The
 * constructor builds a GameScreenManager and keeps it in manager; buildStage must run next, since
 * it parses gameParams into the level file, picks the difficulty for the current level and fills
 * the colour and region lists. initGrid then creates the grid and socket sprites from bounds the
 * manager supplies, and setUtensilSprites, newUtensil and setUtensilColor restyle utensils between
 * rounds. render reads the manager's utensil lists, active socket and state each frame, and
 * sprites start at alpha 0 and are added to the inherited round-effect lists.
 */
package com.symenia.games.big.brain.training.puzzle.screen.minigamescreen.cat3.game0;

import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Json;
import com.symenia.games.big.brain.training.puzzle.BrainTrainingGame;
import com.symenia.games.big.brain.training.puzzle.assetmanager.AssetManager;
import com.symenia.games.big.brain.training.puzzle.screen.minigamescreen.MinigameScreen;
import com.symenia.games.big.brain.training.puzzle.screen.minigamescreen.MinigameScreenManager;
import com.symenia.games.big.brain.training.puzzle.screen.minigamescreen.cat3.game0.go.levelfile.DifficultyGO;
import com.symenia.games.big.brain.training.puzzle.screen.minigamescreen.cat3.game0.go.levelfile.LevelFileGO;
import com.symenia.games.big.brain.training.puzzle.screen.minigamescreen.cat3.game0.go.levelfile.UtensilGO;
import com.symenia.games.big.brain.training.puzzle.screenmanager.ScreenManager;

/**
 * Screen that loads this minigame's assets and draws its grid, utensils and tutorial label.
 *
 */
public class GameScreen extends MinigameScreen {
	/**
	 * Socket overlays stay null when initGrid gets null bounds for them.
	 */
	private Sprite gridSprite;
	private Sprite gridSocket1Sprite;
	private Sprite gridSocket2Sprite;
	private Sprite gridSocket3Sprite;

	private Sprite gridSocket4Sprite;
	private Sprite gridSocket5Sprite;

	/**
	 * Same object as the inherited screen manager, kept with its concrete type so render can read
	 * its utensil lists and active socket.
	 */
	GameScreenManager manager;

	private Label tutorialLabel;

	private Array<Color> utensilColors;
    private Color utensilColor;

	private Array<TextureRegion> itemRegions;
	private Array<TextureRegion> itemBgRegions;

	private Array<TextureRegion> itemFgRegions;

	private LevelFileGO levelFileGO;
	private DifficultyGO diff;

    protected Sound pickSilverwareSound;
    protected Sound silverwareOnTraySound;

	public GameScreen(BrainTrainingGame game, int trainingId) {
		super(game, 3, 0, trainingId);
		// The arguments are fields set by the superclass constructor, so they are read only after
		// super(...) has run.
		setScreenManager(new GameScreenManager(this, category, minigame, hasTimer, this.level, maxRounds, time, gameParams));
	}

	@Override
	public void setScreenManager(ScreenManager screenManager) {
		super.setScreenManager(screenManager);
		// Any ScreenManager that is not a GameScreenManager fails here with a ClassCastException.
		manager = (GameScreenManager) screenManager;
	}

	@Override
	public void buildStage() {
		super.buildStage();

		levelFileGO = new Json().fromJson(LevelFileGO.class, gameParams);
		// Levels are 1-based and the difficulty list 0-based, so level 1 reads index 0 and level 0
		// would be out of range.
		diff = levelFileGO.getDifficulties().get(this.level - 1);

		pickSilverwareSound = assetManager.getAsset("sfx/silverware_take" + AssetManager.getMusicExtension(), Sound.class);
		silverwareOnTraySound = assetManager.getAsset("sfx/silverware_on_trail" + AssetManager.getMusicExtension(), Sound.class);


		utensilColors = new Array<Color>();

		// Reads the five skin colours color-1 to color-5 in order.
		for(int i = 1; i <=5; i++){
            utensilColors.add(gameSkin.getColor("color-" + i));
        }

		// Picked once here and again by each initRound call.
		utensilColor = utensilColors.random();


		itemRegions = new Array<TextureRegion>();
		itemBgRegions = new Array<TextureRegion>();
		itemFgRegions = new Array<TextureRegion>();
		// Regions are added in the level file's utensil order, so a utensil's id is its index into
		// all three lists in setUtensilSprites.
		for(UtensilGO utensilGO : levelFileGO.getUtensils()){

			TextureRegion region = gameSkin.getRegion(utensilGO.getSprite());
			itemRegions.add(region);

			region = gameSkin.getRegion(utensilGO.getSpriteBg());
			itemBgRegions.add(region);

			region = gameSkin.getRegion(utensilGO.getSpriteFg());
			itemFgRegions.add(region);
		}
	}

	public void initGrid(Rectangle gridBounds, Rectangle gridSocket1Bounds, Rectangle gridSocket2Bounds, Rectangle gridSocket3Bounds,
						 Rectangle gridSocket4Bounds, Rectangle gridSocket5Bounds, Rectangle gridTutorialBounds,
						 Array<com.symenia.games.big.brain.training.puzzle.screen.minigamescreen.cat3.game0.go.gamescreen.UtensilGO> gridUtensils){
		TextureRegion gridOverlayRegion = gameSkin.getRegion("grid_overlay");
		// The difficulty's grid value picks the entry in the level file's grid list, whose sprite
		// name gives the region.
		gridSprite = new Sprite(gameSkin.getRegion(levelFileGO.getGrids().get(diff.getGrid()).getSprite()));
		gridSprite.setBounds(gridBounds.x, gridBounds.y, gridBounds.width, gridBounds.height);
		// Starts transparent and is added to roundEffectSprites like every sprite created here.
		gridSprite.setAlpha(0);
        roundEffectSprites.add(gridSprite);

		// All socket overlays share the grid_overlay region; each is only made when its bounds are
		// given, so levels with fewer sockets pass null for the rest.
		if(gridSocket1Bounds != null){
			gridSocket1Sprite = new Sprite(gridOverlayRegion);
			gridSocket1Sprite.setBounds(gridSocket1Bounds.x, gridSocket1Bounds.y, gridSocket1Bounds.width, gridSocket1Bounds.height);
			gridSocket1Sprite.setAlpha(0);
            roundEffectSprites.add(gridSocket1Sprite);
		}

		if(gridSocket2Bounds != null){
			gridSocket2Sprite = new Sprite(gridOverlayRegion);
			gridSocket2Sprite.setBounds(gridSocket2Bounds.x, gridSocket2Bounds.y, gridSocket2Bounds.width, gridSocket2Bounds.height);
			gridSocket2Sprite.setAlpha(0);
            roundEffectSprites.add(gridSocket2Sprite);
		}

		if(gridSocket3Bounds != null){
			gridSocket3Sprite = new Sprite(gridOverlayRegion);
			gridSocket3Sprite.setBounds(gridSocket3Bounds.x, gridSocket3Bounds.y, gridSocket3Bounds.width, gridSocket3Bounds.height);
			gridSocket3Sprite.setAlpha(0);
            roundEffectSprites.add(gridSocket3Sprite);
		}

		if(gridSocket4Bounds != null){
			gridSocket4Sprite = new Sprite(gridOverlayRegion);
			gridSocket4Sprite.setBounds(gridSocket4Bounds.x, gridSocket4Bounds.y, gridSocket4Bounds.width, gridSocket4Bounds.height);
			gridSocket4Sprite.setAlpha(0);
            roundEffectSprites.add(gridSocket4Sprite);
		}

		if(gridSocket5Bounds != null){
			gridSocket5Sprite = new Sprite(gridOverlayRegion);
			gridSocket5Sprite.setBounds(gridSocket5Bounds.x, gridSocket5Bounds.y, gridSocket5Bounds.width, gridSocket5Bounds.height);
			gridSocket5Sprite.setAlpha(0);
            roundEffectSprites.add(gridSocket5Sprite);
		}

		// Grid utensils come from the manager with their sprites already set; this only hides them
		// and adds them to the round effect.
		for(com.symenia.games.big.brain.training.puzzle.screen.minigamescreen.cat3.game0.go.gamescreen.UtensilGO utensilGO : gridUtensils){
			utensilGO.getSprite().setAlpha(0);
			utensilGO.getBgSprite().setAlpha(0);
			utensilGO.getFrSprite().setAlpha(0);

            roundEffectSprites.add(utensilGO.getSprite());
            roundEffectSprites.add(utensilGO.getBgSprite());
            roundEffectSprites.add(utensilGO.getFrSprite());
		}

		tutorialLabel = new Label(minigameBundle.get("tutorial"), guiSkin.get("font-32-bold", Label.LabelStyle.class));
		tutorialLabel.setWrap(true);
		tutorialLabel.setWidth(hudWidth);
		tutorialLabel.setAlignment(Align.center);
		// Width is fixed first so that the wrapped preferred height matches the full HUD width.
		tutorialLabel.setHeight(tutorialLabel.getPrefHeight());
		// Since the width equals hudWidth, this works out to x = 0; for hudWidth 720 it is 360 -
		// 360.
		tutorialLabel.setX((hudWidth * 0.5f) - (tutorialLabel.getWidth() * 0.5f));
		// Fully transparent until the round effect raises its alpha.
		tutorialLabel.setColor(1,1,1,0);

		float top = bar.getY();
		float bottom;

		// With fewer than 3 locations the label sits above the grid, otherwise above the tutorial bounds
		if(diff.getLocations() < 3) {
			bottom = gridBounds.y + gridBounds.height;
		} else {
			bottom = gridTutorialBounds.y + gridTutorialBounds.height;
		}

		// Centres the label between bottom and the bar's y: with bottom 600, top 900 and height 60
		// this gives 600 + 150 - 30 = 720.
		tutorialLabel.setY(bottom + ((top - bottom) * 0.5f) - (tutorialLabel.getHeight() * 0.5f));
		renderManager.addStageActor(tutorialLabel);

        roundEffectActors.add(tutorialLabel);
	}

	/**
	 * Moves only sockets 1 to 3, so initGrid must have created those three before this call or a
	 * NullPointerException follows; sizes are kept.
	 */
	public void updateGrid(Rectangle gridSocket1Bounds, Rectangle gridSocket2Bounds, Rectangle gridSocket3Bounds) {
		gridSocket1Sprite.setPosition(gridSocket1Bounds.x, gridSocket1Bounds.y);
		gridSocket2Sprite.setPosition(gridSocket2Bounds.x, gridSocket2Bounds.y);
		gridSocket3Sprite.setPosition(gridSocket3Bounds.x, gridSocket3Bounds.y);
	}

	/**
	 * Unlike setUtensilSprites this keeps the utensil's current regions and only hides it and
	 * starts its round effect.
	 */
	public void newUtensil(com.symenia.games.big.brain.training.puzzle.screen.minigamescreen.cat3.game0.go.gamescreen.UtensilGO utensilGO){
		utensilGO.getSprite().setAlpha(0);
		utensilGO.getBgSprite().setAlpha(0);
		utensilGO.getFrSprite().setAlpha(0);

        roundEffectSprites.add(utensilGO.getSprite());
        roundEffectSprites.add(utensilGO.getBgSprite());
        roundEffectSprites.add(utensilGO.getFrSprite());

        initRoundEffect(utensilGO.getSprite());
        initRoundEffect(utensilGO.getBgSprite());
        initRoundEffect(utensilGO.getFrSprite());
	}

	@Override
	public void render(float delta) {
		renderManager.setColor(Color.WHITE);
		clearScreen();
		renderManager.setGameCamera();

		// Later draws cover earlier ones: grid, placed utensils, socket highlight, then the active
		// utensil on top.
		renderManager.beginBatch();

		renderManager.drawSprite(gridSprite);

		for(com.symenia.games.big.brain.training.puzzle.screen.minigamescreen.cat3.game0.go.gamescreen.UtensilGO utensilGO : manager.gridUtensils){
			drawUtensil(utensilGO);
		}

		for(com.symenia.games.big.brain.training.puzzle.screen.minigamescreen.cat3.game0.go.gamescreen.UtensilGO utensilGO : manager.variableGridUtensils){
			drawUtensil(utensilGO);
		}

		// activeGridSocket 0 to 4 maps to sockets 1 to 5; any other value draws no highlight.
		if(manager.activeGridSocket == 0){
			renderManager.drawSprite(gridSocket1Sprite);
		} else if(manager.activeGridSocket == 1){
			renderManager.drawSprite(gridSocket2Sprite);
		} else if(manager.activeGridSocket == 2){
			renderManager.drawSprite(gridSocket3Sprite);
		} else if(manager.activeGridSocket == 3){
			renderManager.drawSprite(gridSocket4Sprite);
		} else if(manager.activeGridSocket == 4){
			renderManager.drawSprite(gridSocket5Sprite);
		}

		// The utensil in hand is only drawn while playing, showing a round result or after a round
		// has ended.
		if(manager.getState() == MinigameScreenManager.state_playing || manager.getState() == MinigameScreenManager.state_round_result || manager.getState() == MinigameScreenManager.state_round_ended){
			drawUtensil(manager.activeUtensil);
		}

		renderManager.endBatch();

		// The batch is closed before the inherited render runs.
		super.render(delta);
	}

	public void initRound() {
        utensilColor = utensilColors.random();
    }

    /**
     * Regions are looked up by utensil id in the lists built in buildStage, so the id must be
     * below the level file's utensil count.
     */
    public void setUtensilSprites(com.symenia.games.big.brain.training.puzzle.screen.minigamescreen.cat3.game0.go.gamescreen.UtensilGO utensilGO){
        utensilGO.getSprite().setRegion(itemRegions.get(utensilGO.getId()));
        utensilGO.getBgSprite().setRegion(itemBgRegions.get(utensilGO.getId()));
        utensilGO.getFrSprite().setRegion(itemFgRegions.get(utensilGO.getId()));
        utensilGO.getSprite().setAlpha(0f);
        utensilGO.getBgSprite().setAlpha(0f);
        utensilGO.getFrSprite().setAlpha(0f);

        roundEffectSprites.add(utensilGO.getSprite());
        roundEffectSprites.add(utensilGO.getBgSprite());
        roundEffectSprites.add(utensilGO.getFrSprite());

        initRoundEffect(utensilGO.getSprite());
        initRoundEffect(utensilGO.getBgSprite());
        initRoundEffect(utensilGO.getFrSprite());
    }

    /**
     * Only the background sprite is tinted with the round colour; all three sprites get the same
     * alpha, and the tint is applied before setting alpha on the background.
     */
    public void setUtensilColor(com.symenia.games.big.brain.training.puzzle.screen.minigamescreen.cat3.game0.go.gamescreen.UtensilGO utensilGO, float alpha){
        utensilGO.getBgSprite().setColor(utensilColor);

        utensilGO.getBgSprite().setAlpha(alpha);
        utensilGO.getSprite().setAlpha(alpha);
        utensilGO.getFrSprite().setAlpha(alpha);
    }

    /**
     * Drawn foreground first, then background, then the main sprite, so the main sprite ends up on
     * top.
     */
    private void drawUtensil(com.symenia.games.big.brain.training.puzzle.screen.minigamescreen.cat3.game0.go.gamescreen.UtensilGO utensilGO){
        renderManager.drawSprite(utensilGO.getFrSprite());
        renderManager.drawSprite(utensilGO.getBgSprite());
        renderManager.drawSprite(utensilGO.getSprite());
	}

    public void playPickSilverwareSound(){
        game.soundManager.playSound(pickSilverwareSound);
    }

    /**
     * Plays the sound loaded from sfx/silverware_on_trail in buildStage.
     */
    public void playSilverwareOnTrailSound(){
        game.soundManager.playSound(silverwareOnTraySound);
    }
}
