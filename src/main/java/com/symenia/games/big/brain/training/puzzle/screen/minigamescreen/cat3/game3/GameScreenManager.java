/*
 * Drives the rounds of the faucet minigame. Round 1 starts a 3-second tutorial, after which play
 * begins and the water sound starts; later rounds start straight away. An overflow fails the round
 * and all bottles filled passes it, and either way the water stops and a feedback sound plays.
 * Touches reach the screen only while playing.
 */
package com.symenia.games.big.brain.training.puzzle.screen.minigamescreen.cat3.game3;

import com.badlogic.gdx.utils.Json;
import com.symenia.games.big.brain.training.puzzle.screen.minigamescreen.MinigameScreen;
import com.symenia.games.big.brain.training.puzzle.screen.minigamescreen.MinigameScreenManager;
import com.symenia.games.big.brain.training.puzzle.screen.minigamescreen.cat3.game3.go.levelfile.DifficultyGO;
import com.symenia.games.big.brain.training.puzzle.screen.minigamescreen.cat3.game3.go.levelfile.LevelFileGO;

public class GameScreenManager extends MinigameScreenManager {
	public static final int state_tutorial = 3;
	public static final int tutorial_time = 3; //in seconds
	
	private float tutorialTime;
	
	private LevelFileGO levelFileGO;
	private DifficultyGO diff;
	
	public GameScreenManager(MinigameScreen gameScreen, int category,
			int minigame, boolean hasTimer, int level, int maxRounds, float time,
			String gameParams) {
		super(gameScreen, category, minigame, hasTimer, level, maxRounds, time, gameParams);
		levelFileGO = new Json().fromJson(LevelFileGO.class, gameParams);
		diff = levelFileGO.getDifficulties().get(level - 1);
		// Round 1 starts here, so the tutorial begins as soon as the manager is constructed.
		initRound(1);
	}
	
	@Override
	protected void initRound(int round) {
		super.initRound(round);
		if (round == 1) {
			state = state_tutorial;
			tutorialTime = 0;
			((GameScreen)screen).initTutorial();
		} else {
			((GameScreen)screen).initRound(false);
		}
	}
	
	@Override
	public void update(float dt) {
		super.update(dt);
		if (state == state_tutorial) {
			tutorialTime += dt;
			// Elapsed frame times add up until they reach 3 seconds; at 60 fps that is about 180
			// frames.
			if (tutorialTime >= tutorial_time) {
				state = state_playing;
				((GameScreen)screen).playWaterRunning();
			}
		} 
	}
	
	public void waterOverflow() {
		roundFailed();
	}
	
	public void filledAllBottles() {
		roundPassed();
	}
	
	@Override
	protected void roundPassed() {
		super.roundPassed();
		((GameScreen)screen).stopWaterRunning();
		screen.playOkSound();
	}
	
	@Override
	protected void roundFailed() {
		super.roundFailed();
		((GameScreen)screen).stopWaterRunning();
		screen.playWrongSound();
	}
	
	@Override
	public boolean touchDown(float screenX, float screenY, int pointer,
			int button) {
		if (state == state_playing) {
			((GameScreen)screen).touchedScreen(screenX, screenY);
		}
		// The touch is always passed on to the base manager, in every state.
		return super.touchDown(screenX, screenY, pointer, button);
	}
}
