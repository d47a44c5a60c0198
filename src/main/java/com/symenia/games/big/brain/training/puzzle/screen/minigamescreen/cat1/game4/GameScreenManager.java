/*
 * Drives the horse-race rounds: each round it draws random horse speeds from the level's
 * difficulty entry and hands them to GameScreen, with round 1 run as a timed tutorial state. When
 * a track is tapped or time runs out, the fastest horse is taken as the answer, the screen shows
 * the result, and the base class's round handling runs.
 */
package com.symenia.games.big.brain.training.puzzle.screen.minigamescreen.cat1.game4;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Json;
import com.symenia.games.big.brain.training.puzzle.screen.minigamescreen.MinigameScreen;
import com.symenia.games.big.brain.training.puzzle.screen.minigamescreen.MinigameScreenManager;
import com.symenia.games.big.brain.training.puzzle.screen.minigamescreen.cat1.game4.go.levelfile.DifficultyGO;
import com.symenia.games.big.brain.training.puzzle.screen.minigamescreen.cat1.game4.go.levelfile.LevelFileGO;

public class GameScreenManager extends MinigameScreenManager {
	/**
	 * State 3 is used only by this minigame; tutorial_time, in seconds, also sets the screen's
	 * sound delay.
	 */
	public static final int state_tutorial = 3;
	public static final int tutorial_time = 3;

	float stateTime;
	Array<Float> horseSpeeds = new Array<Float>();
	LevelFileGO levelFileGO;
	DifficultyGO diff;
	
	public GameScreenManager(MinigameScreen screen, int category, int minigame, boolean hasTimer, int level, int maxRounds, float time, String gameParams) {
		super(screen, category, minigame, hasTimer, level, maxRounds, time, gameParams);
		levelFileGO = new Json().fromJson(LevelFileGO.class, gameParams);
		diff = levelFileGO.getDifficulties().get(level - 1);
		initRound(1);
	}
	
	@Override
	protected void initRound(int round) {
		super.initRound(round);
		horseSpeeds.clear();
		// With speed 100 and variation 0.2, the main horse runs at 80 to 120. Each other horse
		// gets (1 - maxDiffSpeed) to (1 - minDiffSpeed) times that: with 0.3 and 0.1, and a main
		// speed of 100, 70 to 90.
		float mainSpeed = MathUtils.random(diff.getSpeed() * (1f - diff.getSpeedVariation()), diff.getSpeed() * (1f + diff.getSpeedVariation()));
		horseSpeeds.add(mainSpeed);
		for (int i = 0; i < diff.getHorses() - 1; i++) {
			float speed = MathUtils.random((1f - diff.getMaxDiffSpeed()) * mainSpeed, (1f - diff.getMinDiffSpeed()) * mainSpeed);
			horseSpeeds.add(speed);
		}
		// Shuffling places the main horse at a random track index.
		horseSpeeds.shuffle();
		if (round == 1) {
			state = state_tutorial;
			// The tutorial state counts down from tutorial_time in update before play begins.
			stateTime = tutorial_time;
			((GameScreen)screen).initTutorial(horseSpeeds);
		} else {
			((GameScreen)screen).initRound(horseSpeeds);
		}
	}
	
	@Override
	public void update(float delta) {
		super.update(delta);
		switch (state) {
		case state_tutorial:
			stateTime -= delta;
			if (stateTime <= 0) {
				state = state_playing;
			}
			break;
		}
	}
	
	public void selectedHorse(int horseSelected) {
		// Taps are ignored unless the state is playing, so taps during the tutorial countdown do
		// nothing.
		if (state == state_playing) {
			boolean roundPassed = false;
			// The fastest horse is the correct answer
			int validHorse = -1;
			// Float.MIN_VALUE is the smallest positive float, so any positive speed beats it; the
			// strict test gives a tie to the lower index.
			float maxSpeed = Float.MIN_VALUE;
			for (int i = 0; i < horseSpeeds.size; i++) {
				if (horseSpeeds.get(i) > maxSpeed) {
					maxSpeed = horseSpeeds.get(i);
					validHorse = i;
				}
			}
			if (horseSelected == validHorse) {
				roundPassed = true;
			}
			((GameScreen)screen).endRound(validHorse, roundPassed);
			// The screen is told the result first, then the matching sound and the base class's
			// pass or fail handling run.
			if (roundPassed) {
				screen.playOkSound();
				roundPassed();
			} else {
				screen.playWrongSound();
				roundFailed();
			}
		}
	}

	@Override
	protected void timeOut() {
		int validHorse = -1;
		float maxSpeed = Float.MIN_VALUE;
		for (int i = 0; i < horseSpeeds.size; i++) {
			if (horseSpeeds.get(i) > maxSpeed) {
				maxSpeed = horseSpeeds.get(i);
				validHorse = i;
			}
		}
		((GameScreen)screen).endRound(validHorse, false);
		// A time out always counts as failed, with the fastest horse still marked on screen before
		// the base class handles the time out.
		super.timeOut();
	}
}
