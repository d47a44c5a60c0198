/*
 * Round controller for the fly minigame: it loads the level settings, starts round 1 when
 * constructed and turns GameScreen's three outcomes into base-class results. A fly reaching the
 * food or a missed tap fails the round, and clearing every fly passes it; each outcome first stops
 * the fly sound.
 */
package com.symenia.games.big.brain.training.puzzle.screen.minigamescreen.cat3.game2;

import com.badlogic.gdx.utils.Json;
import com.symenia.games.big.brain.training.puzzle.screen.minigamescreen.MinigameScreen;
import com.symenia.games.big.brain.training.puzzle.screen.minigamescreen.MinigameScreenManager;
import com.symenia.games.big.brain.training.puzzle.screen.minigamescreen.cat3.game2.go.levelfile.DifficultyGO;
import com.symenia.games.big.brain.training.puzzle.screen.minigamescreen.cat3.game2.go.levelfile.LevelFileGO;

public class GameScreenManager extends MinigameScreenManager {
	
	private LevelFileGO levelFileGO;
	private DifficultyGO diff;
	
	public GameScreenManager(MinigameScreen screen, int category, int minigame, boolean hasTimer, int level, int maxRounds, float time, String gameParams) {
		super(screen, category, minigame, hasTimer, level, maxRounds, time, gameParams);
		
		// Parses the same level JSON as GameScreen and picks the same 1-based difficulty row.
		levelFileGO = new Json().fromJson(LevelFileGO.class, gameParams);
		
		diff = levelFileGO.getDifficulties().get(level-1);
		
		// Starting round 1 here calls back into GameScreen.initRound, so the screen's buildStage
		// objects must already exist.
		initRound(1);
	}
	
	@Override
	protected void initRound(int gameRound) {
		super.initRound(gameRound);
		((GameScreen) screen).initRound();
	}

	public void flyTouchesFood() {
		((GameScreen) screen).stopFlySound();
		roundFailed();
	}

	public void killedAllFlies() {
		((GameScreen) screen).stopFlySound();
		roundPassed();
	}

	public void notKilledAnyFly() {
		((GameScreen) screen).stopFlySound();
		roundFailed();
	}
	
	@Override
	public boolean touchDown(float x, float y, int pointer, int button) {
		// Taps reach the screen only while playing; the base handler still receives every touch.
		if (state == state_playing) {
			((GameScreen) screen).touchedScreen(x, y);
		}
		
		return super.touchDown(x, y, pointer, button);
	}
}
