/*
 * Runs a faucet-filling minigame: it builds one dispenser per faucet from the difficulty for the
 * current level, read from JSON. Each round picks an item and random fill targets, and spreads the
 * dispensers evenly across the screen. `render` updates the dispensers while playing, only blinks
 * them during the tutorial, and reports an overflow or all dispensers stopped to
 * `GameScreenManager`. A looping water sound is started and stopped to follow play, pause, resume
 * and the end of each round.
 */
package com.symenia.games.big.brain.training.puzzle.screen.minigamescreen.cat3.game3;

import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Json;
import com.symenia.games.big.brain.training.puzzle.BrainTrainingGame;
import com.symenia.games.big.brain.training.puzzle.assetmanager.AssetManager;
import com.symenia.games.big.brain.training.puzzle.screen.minigamescreen.MinigameScreen;
import com.symenia.games.big.brain.training.puzzle.screen.minigamescreen.MinigameScreenManager;
import com.symenia.games.big.brain.training.puzzle.screen.minigamescreen.cat3.game3.go.gamescreen.DispenserGO;
import com.symenia.games.big.brain.training.puzzle.screen.minigamescreen.cat3.game3.go.levelfile.DifficultyGO;
import com.symenia.games.big.brain.training.puzzle.screen.minigamescreen.cat3.game3.go.levelfile.ItemGO;
import com.symenia.games.big.brain.training.puzzle.screen.minigamescreen.cat3.game3.go.levelfile.LevelFileGO;
import com.symenia.games.big.brain.training.puzzle.screenmanager.ScreenManager;

public class GameScreen extends MinigameScreen {
	private GameScreenManager gameScreenManager;
	
	private LevelFileGO levelFileGO;
	private DifficultyGO diff;
	private Array<DispenserGO> dispensers;
	private Label tutorialLabel;
	
	private Sound waterSound;
	
	public GameScreen(BrainTrainingGame game, int trainingId) {
		super(game, 3, 3, trainingId);
		setScreenManager(new GameScreenManager(this, category, minigame, hasTimer, this.level, maxRounds, time, gameParams));
	}
	
	@Override
	public void setScreenManager(ScreenManager screenManager) {
		super.setScreenManager(screenManager);
		// Keeps a typed reference for the manager-specific calls; any other manager type fails
		// this cast.
		gameScreenManager = (GameScreenManager) screenManager;
	}
	
	@Override
	public void buildStage() {
		super.buildStage();
		
		waterSound = assetManager.getAsset("sfx/water_running" + AssetManager.getMusicExtension(), Sound.class);
		
		levelFileGO = new Json().fromJson(LevelFileGO.class, gameParams);
		
		// Levels are 1-based, so level 1 reads index 0 of the difficulties.
		diff = levelFileGO.getDifficulties().get(level - 1);
		dispensers = new Array<DispenserGO>();
		// One dispenser is created per faucet in the chosen difficulty.
		for (int i = 0; i < diff.getFaucets(); i++) {
			DispenserGO dispenserGO = new DispenserGO(gameSkin, this);
			dispensers.add(dispenserGO);
		}
		
		tutorialLabel = new Label(minigameBundle.get("tutorial"), guiSkin.get("font-32-bold", Label.LabelStyle.class));
		tutorialLabel.setWrap(true);
		tutorialLabel.setWidth(hudWidth);
		tutorialLabel.setHeight(tutorialLabel.getPrefHeight());
		tutorialLabel.setAlignment(Align.center);
		// The label is centred horizontally and placed 20 units below the bar.
		tutorialLabel.setPosition(hudWidth * 0.5f - tutorialLabel.getWidth() * 0.5f, bar.getY() - tutorialLabel.getHeight() - 20);
		renderManager.addStageActor(tutorialLabel);
		roundEffectActors.add(tutorialLabel);
	}
	
	@Override
	public void render(float delta) {
		// Dispensers advance only while playing; during the tutorial they just blink, and in other
		// states nothing moves.
		if (gameScreenManager.getState() == MinigameScreenManager.state_playing) {
			for (DispenserGO dispenserGO : dispensers) {
				dispenserGO.update(delta);
			}
			validateStreams();
		} 
		else if (gameScreenManager.getState() == GameScreenManager.state_tutorial) {
			for (DispenserGO dispenserGO : dispensers) {
				dispenserGO.updateBlink(delta);
			}
		}
		
		clearScreen();
		
		// During the tutorial the dispensers are not drawn at all.
		if (screenManager.getState() != GameScreenManager.state_tutorial) {
			renderManager.setGameCamera();
			renderManager.beginBatch();
			
			for (DispenserGO dispenserGO : dispensers) {
				dispenserGO.draw(renderManager);
			}
			
			renderManager.endBatch();
		}
		
		super.render(delta);
	}
	
	/**
	 * Prepares a round without sound and centres the label. After 2.5 s the label slides under the
	 * bar over 0.5 s, so the move ends at the manager's 3-second tutorial time.
	 */
	public void initTutorial() {
		initRound(true);
		tutorialLabel.setPosition(hudWidth * 0.5f - tutorialLabel.getWidth() * 0.5f, hudHeight * 0.5f - tutorialLabel.getHeight() * 0.5f);
		tutorialLabel.addAction(Actions.sequence(
				Actions.delay(2.5f),
				Actions.moveTo(hudWidth * 0.5f - tutorialLabel.getWidth() * 0.5f, bar.getY() - tutorialLabel.getHeight() - 20, 0.5f)
			));
	}
	
	public void initRound(boolean isTutorial) {
		if (!isTutorial) playWaterRunning();
		
		int itemIndex;
		// `MathUtils.random(int, int)` is inclusive: one faucet picks from 0 to 7, two from 0 to
		// 4, and more from 0 to 2, so the items list must have at least 8, 5 or 3 entries.
		if (diff.getFaucets() == 1) {
			itemIndex = MathUtils.random(0, 7);
		} else {
			if (diff.getFaucets() == 2) {
				itemIndex = MathUtils.random(0, 4);
			} else {
				itemIndex = MathUtils.random(0, 2);
			}
		}

		ItemGO itemGO = levelFileGO.getItems().get(itemIndex);
		float resultPercentage;
		float initialPercentage;
		float fillTime;
		
		// Read from the label's current y, so during the tutorial this is measured from the
		// centred label.
		float dispenserY = tutorialLabel.getY() - 50;
		for (DispenserGO dispenserGO : dispensers) {
			fillTime = MathUtils.random(diff.getMinFillTime(), diff.getMaxFillTime());
			
			// The first draw is in [min, 0.8]; retries use [min, 1] until the value minus and plus
			// the offset both fall within the item's fill range. Example: offset 0.1, range 0.2 to
			// 0.9, drawn 0.5 gives a start of 0.4 and a result of 0.6. If no drawable value fits,
			// the loop does not end.
			initialPercentage = MathUtils.random(diff.getMinFillPercentage(), 0.8f);
			while (initialPercentage + diff.getResultOffset() > itemGO.getMaxFill() ||
					initialPercentage - diff.getResultOffset() < itemGO.getInitFill()) {
				initialPercentage = MathUtils.random(diff.getMinFillPercentage(), 1f);
			}
			resultPercentage = initialPercentage + diff.getResultOffset();
			
			dispenserGO.init(itemGO, initialPercentage - diff.getResultOffset(), 
					resultPercentage, fillTime, itemGO.getInitFill(), dispenserY);
		}
		
		float marginWidth;
		for (int i = 0; i < dispensers.size; i++) {
			DispenserGO dispenserGO = dispensers.get(i);
			
			// The screen width is split into equal slots, with one dispenser centred in each.
			// Example: width 720 with 3 dispensers gives slots of 240, so the second dispenser's x
			// is 360 minus half its width.
			marginWidth = (screenWidth / dispensers.size);
			float left = (marginWidth * i);
			float right = left + marginWidth;
			float middle = (left + right) * 0.5f;
			
			float dispenserX = middle - (dispenserGO.getWidth() * 0.5f);
			dispenserGO.setPosition(dispenserX, 25);
		}
	}
	
	/**
	 * Every dispenser gets the touch and checks for itself whether it was hit.
	 */
	public void touchedScreen(float screenX, float screenY) {
		for (DispenserGO dispenserGO : dispensers) {
			dispenserGO.touchDispenser(screenX, screenY);
		}
	}
	
	/**
	 * An overflow fails the round at once, even if other dispensers have stopped. The round passes
	 * only when every dispenser is stopped.
	 */
	private void validateStreams() {
		int filledQty = 0;
		for (int i = 0; i < dispensers.size; i++) {
			DispenserGO dispenserGO = dispensers.get(i);
			// state 1: overflowed, state 2: filled to the result mark
			if (dispenserGO.getState() == DispenserGO.state_overflowed) {
				gameScreenManager.waterOverflow();
				return;
			}
			else if (dispenserGO.getState() == DispenserGO.state_stopped) {
				filledQty++;
			}
		}
		
		// With zero dispensers, both counts are 0, so the round would pass at once.
		if (filledQty == dispensers.size) gameScreenManager.filledAllBottles();
	}
	
	public void playWaterRunning() {
		game.soundManager.playSound(waterSound, true);
 	}
	
	public void stopWaterRunning() {
		game.soundManager.stopSound(waterSound);
	}
	
	@Override
	public void backButtonPressed() {
		// The state is read before the base call, because that call moves between play and pause.
		int state = screenManager.getState();
		super.backButtonPressed();
		
		// Back from play (state 0) pauses and stops the water sound; back from the pause resumes
		// and restarts it.
		if (state == MinigameScreenManager.state_playing) {
			stopWaterRunning();
		} else if (state == MinigameScreenManager.state_pause) {
			playWaterRunning();
		}
	}
	
	@Override
	protected void pauseButtonPressed() {
		// The base has already paused play (state 0); in other states the water is not running.
		if (screenManager.getState() == MinigameScreenManager.state_pause) {
			stopWaterRunning();
		}
	}
	
	@Override
	protected void resumeButtonPressed() {
		// Resuming always restarts the water sound.
		playWaterRunning();
	}
}
