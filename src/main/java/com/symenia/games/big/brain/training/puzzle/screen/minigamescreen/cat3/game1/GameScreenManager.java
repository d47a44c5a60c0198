/*
 * Keeps the round state for the gas-and-brake game and times the wait before the light turns red.
 * Each round starts in state_idle through initRound, which also resets the screen. pressGas moves
 * to state_gas_pressed and draws a random wait, update counts it down and switches to state 0, and
 * the screen's listeners end the round through passRound or failRound.
 */
package com.symenia.games.big.brain.training.puzzle.screen.minigamescreen.cat3.game1;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.utils.Json;
import com.symenia.games.big.brain.training.puzzle.screen.minigamescreen.MinigameScreen;
import com.symenia.games.big.brain.training.puzzle.screen.minigamescreen.MinigameScreenManager;
import com.symenia.games.big.brain.training.puzzle.screen.minigamescreen.cat3.game1.go.levelfile.DifficultyGO;
import com.symenia.games.big.brain.training.puzzle.screen.minigamescreen.cat3.game1.go.levelfile.LevelFileGO;

public class GameScreenManager extends MinigameScreenManager {
	
	/**
	 * State 0 means the light is red. GameScreen uses state_pause as the paused state.
	 */
	public final static int state_idle = 3;
	public final static int state_gas_pressed = 4;
	
	/**
	 * Difficulty for this level, which supplies the range for the wait.
	 */
	private DifficultyGO diff;
	private LevelFileGO levelFileGO;
	private float gasTime;
	
	public GameScreenManager (MinigameScreen screen, int category, int minigame, boolean hasTimer, int level, int maxRounds, float time, String gameParams) {
		super(screen, category, minigame, hasTimer, level, maxRounds, time, gameParams);
		levelFileGO = new Json().fromJson(LevelFileGO.class, gameParams);
		diff = levelFileGO.getDifficulties().get(level - 1);
		// Round 1 is set up as soon as the manager is built.
		initRound(1);
	}

	@Override
	protected void initRound(int round) {
		super.initRound(round);
		state = GameScreenManager.state_idle;
		((GameScreen)screen).setIdleState();
		screen.setTime(time, maxTime);
	}

	public void pressGas() {
		state = GameScreenManager.state_gas_pressed;
		// With a range of 1 to 3, a wait such as 2.2 may be drawn, and update then lowers it by
		// each delta.
		gasTime = MathUtils.random(diff.getMinWaitTime(), diff.getMaxWaitTime());
	}

	/**
	 * Public entry points that let the screen's listeners end the round.
	 */
	public void failRound() {
		roundFailed();
	}

	public void passRound() {
		roundPassed();
	}
	
	@Override
	public void update(float delta) {
		super.update(delta);
		if (state == GameScreenManager.state_gas_pressed){
			gasTime -= delta;
			// The check uses <= because a delta rarely lands exactly on 0; with 0.5 left, a delta
			// of 0.7 gives -0.2, which still turns the light red. The state then leaves
			// state_gas_pressed, so this happens only once per round.
			if (gasTime <= 0){
				// the light turns red; the player must now brake
				state = 0;
				((GameScreen)screen).hitTheBrakes();
			}
		}
	}
}
