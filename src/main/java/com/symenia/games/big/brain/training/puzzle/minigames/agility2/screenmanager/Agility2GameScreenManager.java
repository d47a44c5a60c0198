/*
 * Runs a reaction-timing round as a four-state machine driven by the pedal callbacks and
 * update(delta). Pressing the gas while idle starts a random wait between the difficulty's min and
 * max wait times. When that wait runs out, the state becomes hit_brakes, the inherited timer
 * resumes and the player has diff.getTime() seconds to brake. Braking inside that window marks the
 * round's check ok; braking early, releasing the gas early or letting the window expire marks it
 * failed. The shared time field counts down in the two active states and up in result, and after
 * resultTime either the next round starts or observers are notified.
 */
package com.symenia.games.big.brain.training.puzzle.minigames.agility2.screenmanager;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.utils.Json;
import com.symenia.games.big.brain.training.puzzle.minigames.agility2.go.levelfile.DifficultyGO;
import com.symenia.games.big.brain.training.puzzle.minigames.agility2.go.levelfile.LevelFileGO;
import com.symenia.games.big.brain.training.puzzle.minigames.agility2.screen.Agility2GameScreen;
import com.symenia.games.big.brain.training.puzzle.screen.GameScreen;
import com.symenia.games.big.brain.training.puzzle.screenmanager.GameScreenManager;

public class Agility2GameScreenManager extends GameScreenManager {
	
	public static final int state_idle = 0;
	public static final int state_accelerating = 1;
	public static final int state_hit_brakes = 2;
	public static final int state_result = 3;

	/**
	 * Public so the screen can read it; only initRound, the pedal methods and update change it.
	 */
	public int state;
	
	private LevelFileGO levelFileGO;
	private DifficultyGO diff;
	private float time;

	public Agility2GameScreenManager(GameScreen screen) {
		super(screen);
	}
	
	public void init() {
		levelFileGO = new Json().fromJson(LevelFileGO.class, Gdx.files.internal("params/agility2GameParams.json"));
		// Always uses the fifth difficulty entry, so the params file needs at least five or
		// Array.get throws.
		diff = levelFileGO.getDifficulties().get(4);
		initRound(diff.getTime(), 1);
	}
	
	
	@Override
	public void initRound(float time, int round) {
		super.initRound(time, round);

		stopTime();
		state = state_idle;
		((Agility2GameScreen)screen).beginRound();
	}
	
	public void gasPedalPressed() {
		if (state == state_idle) {
			state = state_accelerating;
			this.time = MathUtils.random(diff.getMinWaitTime(), diff.getMaxWaitTime());
		}
	}
	
	public void gasPedalReleased() {
		if (state == state_accelerating) {
			state = state_result;
			this.time = 0;
			((Agility2GameScreen)screen).setCheckState(round - 1, false);
			stopTime();
		}
	}
	
	public void brakePedalPressed() {
		if (state == state_accelerating) {
			state = state_result;
			this.time = 0;
			((Agility2GameScreen)screen).setCheckState(round - 1, false);
			stopTime();
		} else if (state == state_hit_brakes) {
			state = state_result;
			this.time = 0;
			((Agility2GameScreen)screen).setCheckState(round - 1, true);
			stopTime();
		}
	}
	
	public void brakePedalReleased() {
		
	}
	
	public void update(float delta) {
		super.update(delta);
		
		if (state == state_accelerating) {
			time -= delta;
			if (time <= 0) {
				state = state_hit_brakes;
				resumeTime();
				this.time = diff.getTime();
				((Agility2GameScreen)screen).beginHitBrake();
			}
		} else if (state == state_hit_brakes) {
			time -= delta;
			if (time <= 0) {
				state = state_result;
				this.time = 0;
				((Agility2GameScreen)screen).setCheckState(round - 1, false);
				stopTime();
			}
		} else if (state == state_result) {
			time += delta;
			if (time >= levelFileGO.getResultTime()) {
				// Rounds start at 1 in init, which is why checks use round - 1; after round
				// diff.getRounds() observers get 0 instead of a new round.
				if (round >= diff.getRounds()) {
					notifyObservers(GameScreen.class, 0);
				} else {
					initRound(diff.getTime(), round + 1);
				}
			}
		}
	}
}
