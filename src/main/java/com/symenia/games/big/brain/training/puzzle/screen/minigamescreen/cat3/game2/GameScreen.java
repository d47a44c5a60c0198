/*
 * Runs the fly-swatting minigame. buildStage loads the sounds, parses the level JSON and picks the
 * difficulty row, then each initRound places a random food and sends every fly towards a point on
 * it. While playing, render moves the flies, and validateLevel reports either the first fly on the
 * food or the clearing of all flies to GameScreenManager. Taps in the fly area either kill a fly
 * or fail the round on a miss. The fly sound plays during play and stops on each outcome, on pause
 * or on back.
 */
package com.symenia.games.big.brain.training.puzzle.screen.minigamescreen.cat3.game2;

import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Json;
import com.symenia.games.big.brain.training.puzzle.BrainTrainingGame;
import com.symenia.games.big.brain.training.puzzle.assetmanager.AssetManager;
import com.symenia.games.big.brain.training.puzzle.screen.minigamescreen.MinigameScreen;
import com.symenia.games.big.brain.training.puzzle.screen.minigamescreen.MinigameScreenManager;
import com.symenia.games.big.brain.training.puzzle.screen.minigamescreen.cat3.game2.go.gamescreen.FlyGO;
import com.symenia.games.big.brain.training.puzzle.screen.minigamescreen.cat3.game2.go.levelfile.DifficultyGO;
import com.symenia.games.big.brain.training.puzzle.screen.minigamescreen.cat3.game2.go.levelfile.FoodGO;
import com.symenia.games.big.brain.training.puzzle.screen.minigamescreen.cat3.game2.go.levelfile.LevelFileGO;
import com.symenia.games.big.brain.training.puzzle.screenmanager.ScreenManager;

import net.dermetfan.gdx.graphics.g2d.AnimatedSprite;

public class GameScreen extends MinigameScreen {
	
	/**
	 * Typed copy of the manager stored by setScreenManager, so outcome callbacks and state checks
	 * need no cast.
	 */
	private GameScreenManager gameScreenManager;
	private Sprite foodSprite;
	private Sprite redFoodSprite;
	private AnimatedSprite smokeSprite;
	/**
	 * Copied from the round's food entry; render draws the smoke only when it is true.
	 */
	private boolean visibleSmoke;
	private Sprite redFlySprite1;
	private Sprite redFlySprite2;
	
	private Animation<TextureRegion> fly1Animation;
	private Animation<TextureRegion> fly2Animation;
	private Animation<TextureRegion> fly3Animation;
	
	private Rectangle flyArea;
	private Array<FlyGO> flies;
	private Array<Sprite> flySprites;
	private Array<Sprite> aimSprites;
	/**
	 * Seconds left for each aim marker, matched by index to aimSprites and flies; render counts
	 * each one down every frame and draws the marker while it is above zero.
	 */
	private Array<Float> aimTime;
	/**
	 * Seconds an aim marker stays visible after a tap.
	 */
	private static final float aim_time = 1.0f;
	
	/**
	 * Half of the 124.0062-unit fly sprite size, used to centre each sprite on its fly's position.
	 */
	private static final float sprite_mid_width = 124.0062f/2.0f;
	
	/**
	 * Reused as each fly's target point in initRound instead of allocating a new vector.
	 */
	private Vector2 cacheVec;
	
	private LevelFileGO levelFileGO;
	private DifficultyGO diff;
	
	private Sound flySound;
	private Sound flySwatOkSound;
	private Sound flySwatFailSound;
	
	/**
	 * Set when validateLevel finds a fly on the food and cleared when all flies are gone; it
	 * decides whether the red food is drawn after the round.
	 */
	private boolean flyOnFood;
	
	public GameScreen(BrainTrainingGame game, int trainingId) {
		super(game, 3, 2, trainingId);
		// GameScreenManager's constructor starts round 1 and so calls initRound on this screen,
		// which uses the level data and sprites that buildStage creates; buildStage must therefore
		// have run before this line.
		setScreenManager(new GameScreenManager(this, category, minigame, hasTimer, this.level, maxRounds, time, gameParams));
	}

	@Override
	public void setScreenManager(ScreenManager screenManager) {
		super.setScreenManager(screenManager);
		gameScreenManager = (GameScreenManager) screenManager;
	}
	
	@Override
	public void buildStage() {
		super.buildStage();
		
		flySound = assetManager.getAsset("sfx/fly" + AssetManager.getMusicExtension(), Sound.class);
		flySwatOkSound = assetManager.getAsset("sfx/fly_swat_ok" + AssetManager.getMusicExtension(), Sound.class);
		flySwatFailSound = assetManager.getAsset("sfx/fly_swat_fail" + AssetManager.getMusicExtension(), Sound.class);
		
		levelFileGO = new Json().fromJson(LevelFileGO.class, gameParams);
		
		// The difficulty row is chosen by the 1-based level, so level 1 reads index 0, and level
		// cannot exceed the number of rows.
		diff = levelFileGO.getDifficulties().get(level-1);
		
		cacheVec = new Vector2();
		
		flyArea = new Rectangle();
		
		foodSprite = new Sprite();
		redFoodSprite = new Sprite();
		
		Array<TextureRegion> smokeFrames = new Array<TextureRegion>();
		smokeFrames.add(gameSkin.getRegion("smoke1"));
		smokeFrames.add(gameSkin.getRegion("smoke2"));
		smokeFrames.add(gameSkin.getRegion("smoke3"));
		// Three smoke frames at 0.25 s each give a loop of 0.75 s; render advances the smoke only
		// while playing.
		Animation<TextureRegion> smokeAnimation = new Animation<TextureRegion>(0.25f, smokeFrames, Animation.PlayMode.LOOP);
		smokeSprite = new AnimatedSprite(smokeAnimation);
		
		redFlySprite1 = new Sprite(gameSkin.getRegion("fly2_red"));
		redFlySprite2 = new Sprite(gameSkin.getRegion("fly3_red"));
		
		roundEffectSprites.add(foodSprite);
		roundEffectSprites.add(smokeSprite);
		roundEffectSprites.add(redFoodSprite);
		roundEffectSprites.add(redFlySprite1);
		roundEffectSprites.add(redFlySprite2);
		
		flies = new Array<FlyGO>();
		flySprites = new Array<Sprite>();
		aimSprites = new Array<Sprite>();
		aimTime = new Array<Float>();
		// Each pass creates one fly, one sprite, one aim marker and one zeroed timer, so the four
		// arrays share indices.
		for (int i = 0; i < diff.getFlies(); i++) {
			flies.add(new FlyGO(diff.getFlySpeed()));
			Sprite flyAnimatedSprite = new Sprite();
			flyAnimatedSprite.setSize(124.0062f, 124.0062f);
			// The centred origin makes setRotation in drawFly turn the fly about its middle.
			flyAnimatedSprite.setOrigin(flyAnimatedSprite.getWidth()*0.5f, flyAnimatedSprite.getHeight()*0.5f);
			flySprites.add(flyAnimatedSprite);
			roundEffectSprites.add(flyAnimatedSprite);
			Sprite aim = new Sprite(gameSkin.getRegion("aim"));
			aimSprites.add(aim);
			aimTime.add(0.0f);
		}
		roundEffectSprites.addAll(aimSprites);
		
		Array<TextureRegion> fly1Frames = new Array<TextureRegion>() {{
			add(gameSkin.getRegion("fly1_1"));
			add(gameSkin.getRegion("fly1_2"));
			add(gameSkin.getRegion("fly1_3"));
		}};
		Array<TextureRegion> fly2Frames = new Array<TextureRegion>() {{
			add(gameSkin.getRegion("fly2_1"));
			add(gameSkin.getRegion("fly2_2"));
			add(gameSkin.getRegion("fly2_3"));
		}};
		Array<TextureRegion> fly3Frames = new Array<TextureRegion>() {{
			add(gameSkin.getRegion("fly3_1"));
			add(gameSkin.getRegion("fly3_2"));
			add(gameSkin.getRegion("fly3_3"));
		}};
		// Each flight animation bounces back and forth through its three frames at 0.1 s per
		// frame.
		fly1Animation = new Animation<TextureRegion>(0.1f, fly1Frames, Animation.PlayMode.LOOP_PINGPONG);
		fly2Animation = new Animation<TextureRegion>(0.1f, fly2Frames, Animation.PlayMode.LOOP_PINGPONG);
		fly3Animation = new Animation<TextureRegion>(0.1f, fly3Frames, Animation.PlayMode.LOOP_PINGPONG);
		
		Label tutorial = new Label(minigameBundle.get("tutorial"), guiSkin.get("font-32-bold", Label.LabelStyle.class));
		tutorial.setWidth(hudWidth);
		tutorial.setWrap(true);
		tutorial.setAlignment(Align.center);
		tutorial.setHeight(tutorial.getPrefHeight());
		// Centred across the HUD and placed 20 units below the top bar; it starts fully
		// transparent.
		tutorial.setPosition(hudWidth*0.5f - tutorial.getWidth()*0.5f, bar.getY() - tutorial.getHeight() - 20.0f);
		renderManager.addStageActor(tutorial);
		tutorial.getColor().a = 0.0f;
		roundEffectActors.add(tutorial);
	}

	public void initRound() {
		// MathUtils.random(8) returns 0 to 8 inclusive, so the level file needs at least nine
		// foods.
		FoodGO foodGO = levelFileGO.getFoods().get(MathUtils.random(8));
		visibleSmoke = foodGO.isHasSmoke();
		flyOnFood = false;
		
		foodSprite.setRegion(gameSkin.getRegion(foodGO.getSprite()));
		foodSprite.setSize(foodSprite.getRegionWidth(), foodSprite.getRegionHeight());
		foodSprite.setOrigin(foodSprite.getWidth()*0.5f, 0.0f);
		
		redFoodSprite.setRegion(gameSkin.getRegion(foodGO.getRedSprite()));
		redFoodSprite.setSize(redFoodSprite.getRegionWidth(), redFoodSprite.getRegionHeight());
		redFoodSprite.setOrigin(redFoodSprite.getWidth()*0.5f, 0.0f);
		
		// The fly area spans the full width and is 0.75 of the screen width tall, with its top
		// edge on the bar; for example, a width of 720 gives a 540-unit band from bar.y - 540 to
		// bar.y.
		flyArea.set(0.0f, bar.getY() - screenWidth*0.75f, screenWidth, screenWidth*0.75f);
		
		// The food must fit below the fly area with a 60-unit margin. A taller food is scaled down
		// on both axes: a 425-high image with flyArea.y at 400 gets 340/425 = 0.8. The smoke and
		// red food take the same scale so they stay aligned.
		float maxHeightFood = flyArea.getY() - 60.0f;
		if (foodSprite.getHeight() > maxHeightFood) {
			float scaleY = maxHeightFood / foodSprite.getHeight();
			foodSprite.setScale(scaleY);
			smokeSprite.setScale(foodSprite.getScaleX());
			redFoodSprite.setScale(foodSprite.getScaleX());
		}
		else {
			foodSprite.setScale(1.0f);
			smokeSprite.setScale(1.0f);
			redFoodSprite.setScale(1.0f);
		}
		
		// With the origin at the bottom centre, scaling keeps the food centred horizontally;
		// vertically its scaled middle lands at maxHeightFood/2 + 30, which centres it between 30
		// and flyArea.y - 30.
		foodSprite.setPosition(screenWidth*0.5f - foodSprite.getWidth()*0.5f, maxHeightFood*0.5f + 30.0f - foodSprite.getHeight()*0.5f*foodSprite.getScaleY());
		redFoodSprite.setPosition(foodSprite.getX(), foodSprite.getY());
		
		// The smoke sits on the scaled top of the food, shifted by that food's own offset.
		smokeSprite.setPosition(screenWidth*0.5f - smokeSprite.getWidth()*0.5f + foodGO.getSmokeOffset().x, foodSprite.getY() + foodSprite.getHeight()*foodSprite.getScaleY() + foodGO.getSmokeOffset().y);
		
		for (FlyGO fly : flies) {
			// Drawn from the min/max time range and passed to the fly as its flight time.
			float flightTime = MathUtils.random(diff.getFlyMinTime(), diff.getFlyMaxTime());
			//random target point on the upper part of the food
			Rectangle foodPos = foodSprite.getBoundingRectangle();
			// The bounding rectangle includes the scale, so the target lies in the middle half of
			// the drawn food's width and three quarters of the way up its height.
			cacheVec.set(foodPos.x + MathUtils.random(foodPos.width*0.25f, foodPos.width*0.75f), foodPos.y + foodPos.height*0.75f);
			fly.init(flyArea, cacheVec, flightTime);
		}
		// The fly sound restarts with each round; the manager stops it when the round is decided.
		startFlySound();
	}

	@Override
	public void render(float delta) {
		// Flies, smoke and outcome checks advance only while playing, so in other states the scene
		// is frozen but still drawn.
		if (screenManager.getState() == MinigameScreenManager.state_playing) {
			//update
			smokeSprite.update(delta);
			
			for (FlyGO fly : flies) {
				fly.update(delta);
			}
			
			// This runs after the flies move, so a fly that reaches the food on this frame ends
			// the round at once.
			validateLevel();
		}
		
		
		renderManager.setColor(Color.WHITE);
		clearScreen();
		
		renderManager.setGameCamera();
		renderManager.beginBatch();
		
		renderManager.drawSprite(foodSprite);
		if (visibleSmoke) {
			renderManager.drawSprite(smokeSprite);
		}
		
		// Once the round is over, the red food overlay marks a round lost to a fly on the food.
		if ((gameScreenManager.getState() == MinigameScreenManager.state_round_result || gameScreenManager.getState() == MinigameScreenManager.state_round_ended) && flyOnFood) {
			renderManager.drawSprite(redFoodSprite);
		}
		
		for (int i = 0; i < flies.size; i++) {
			drawFly(flies.get(i), flySprites.get(i));
		}
		
		// Aim timers tick down in every state, so a marker shown on the last tap still disappears
		// after the round ends.
		for (int i = 0; i < aimSprites.size; i++) {
			aimTime.set(i, aimTime.get(i) - delta);
			if (aimTime.get(i) > 0.0f)
				renderManager.drawSprite(aimSprites.get(i));
		}
		
		renderManager.endBatch();
		
		super.render(delta);
		
	}
	
	private void drawFly(FlyGO fly, Sprite flySprite) {
		// The trimmed angle, 0 to 360, picks the frame set: up to 45 or above 315 uses fly2, above
		// 45 up to 135 and above 225 up to 315 use fly1, and above 135 up to 225 uses fly3. All of
		// them use the fly's own animation time.
		float angle = trimAngle(fly.getAngle());
		if (angle <= 45.0f) {
			TextureRegion region = fly2Animation.getKeyFrame(fly.getAnimTime());
			flySprite.setRegion(region);
		}
		else if (angle <= 135.0f) {
			TextureRegion region = fly1Animation.getKeyFrame(fly.getAnimTime());
			flySprite.setRegion(region);
			
		}
		else if (angle <= 225.0f) {
			TextureRegion region = fly3Animation.getKeyFrame(fly.getAnimTime());
			flySprite.setRegion(region);
			
		}
		else if (angle <= 315.0f) {
			TextureRegion region = fly1Animation.getKeyFrame(fly.getAnimTime());
			flySprite.setRegion(region);
			
		}
		else {
			TextureRegion region = fly2Animation.getKeyFrame(fly.getAnimTime());
			flySprite.setRegion(region);
		}
		// Fly positions are centres, so half the sprite size is subtracted; the rotation uses the
		// untrimmed angle, which gives the same heading.
		flySprite.setPosition(fly.getPosition().x - sprite_mid_width, fly.getPosition().y - sprite_mid_width);
		flySprite.setRotation(fly.getAngle());
		
		renderManager.drawSprite(flySprite);
		
		// A fly that reached the food gets a red copy drawn over it once the round has ended.
		if ((gameScreenManager.getState() == MinigameScreenManager.state_round_ended || gameScreenManager.getState() == MinigameScreenManager.state_round_result) && fly.getState() == FlyGO.state_on_food) {
			Sprite spriteToChange;
			// Angles above 135 up to 225 pick the second red sprite; every other angle uses the first.
			if (angle == 0.0f) {
				spriteToChange = redFlySprite1;
			}
			else if (angle > 135.0f && angle <= 225.0f) {
				spriteToChange = redFlySprite2;
			}
			else {
				spriteToChange = redFlySprite1;
			}
			
			spriteToChange.setRotation(angle);
			spriteToChange.setPosition(flySprite.getX(), flySprite.getY());
			renderManager.drawSprite(spriteToChange);
		}
	}

	/**
	 * Called on every playing frame. The first fly found on the food fails the round at once, even
	 * if the others are dead; otherwise the round passes when every fly has gone away. With zero
	 * flies the count matches on the first frame, so the round passes immediately.
	 */
	private void validateLevel() {
		int countDeadFlies = 0;
		for (FlyGO fly : flies) {
			if (fly.getState() == FlyGO.state_on_food) {
				gameScreenManager.flyTouchesFood();
				flyOnFood = true;
				return;
			}
			if (fly.getState() == FlyGO.state_gone_away) {
				countDeadFlies++;
			}
		}
		
		if (countDeadFlies == flies.size) {
			gameScreenManager.killedAllFlies();
			flyOnFood = false;
			return;
		}
	}
	
	/**
	 * Called by GameScreenManager only while playing. Taps outside the fly area are ignored.
	 * Inside it, the first fly whose collision box holds the point is killed and shows its aim
	 * marker for one second. A tap that hits no fly puts marker 0 at the touch point and fails the
	 * round, so a single miss ends it.
	 */
	public void touchedScreen(float x, float y) {
		if (!flyArea.contains(x, y)) {
			return;
		}
		
		for (int i = 0; i < flies.size ; i++) {
			FlyGO fly = flies.get(i);
			if (fly.getCollision().contains(x, y)) {
				game.soundManager.playSound(flySwatOkSound);
				fly.killFly();
				Sprite aim = aimSprites.get(i);
				// The marker is centred on the collision rectangle's x and y.
				aim.setPosition(fly.getCollision().x - aim.getWidth()*0.5f, fly.getCollision().y - aim.getHeight()*0.5f);
				aimTime.set(i, aim_time);
				return;
			}
		}
		
		Sprite aim = aimSprites.get(0);
		aim.setPosition(x - aim.getWidth()*0.5f, y - aim.getHeight()*0.5f);
		aimTime.set(0, aim_time);
		game.soundManager.playSound(flySwatFailSound);
		gameScreenManager.notKilledAnyFly();
	}

	@Override
	protected void pauseButtonPressed() {
		// The base has already paused play (state 0); in other states the loop is not playing.
		if (screenManager.getState() == MinigameScreenManager.state_pause) {
			stopFlySound();
		}
	}

	@Override
	protected void resumeButtonPressed() {
		startFlySound();
	}
	
	public void startFlySound() {
		game.soundManager.playSound(flySound, true);
	}
	
	public void stopFlySound() {
		game.soundManager.stopSound(flySound);
	}
	
	@Override
	public void backButtonPressed() {
		// The state is read before the base handler runs, because the branches below act on the
		// state the press started from.
		int state = screenManager.getState();
		super.backButtonPressed();
		// Back from play (state 0) pauses and stops the loop; back from the pause resumes and
		// restarts it.
		if (state == MinigameScreenManager.state_playing) {
			stopFlySound();
		}
		else if (state == MinigameScreenManager.state_pause) {
			startFlySound();
		}
	}
	
	/**
	 * Wraps an angle into 0 to 360 by whole turns: -30 gives 330 and 725 gives 5. Exactly 360
	 * stays 360, which drawFly treats like 0.
	 */
	private float trimAngle(float angle) {
		if (angle < 0.0f) {
			while (angle < 0.0f) {
				angle += 360;
			}
		}
		else if (angle > 360.0f) {
			while (angle > 360.0f) {
				angle -= 360.0f;
			}
		}
		
		return angle;
	}
}
