/*
 * Runs the day-arithmetic rounds: the constructor reads the parameter JSON and fixes the third
 * difficulty entry, and each initRound draws signed random offsets and derives a shown day and an
 * answer day, both wrapped into 0..6, which the screen turns into text. A day pick through
 * daySelected freezes the timer, marks the round's check and enters the result state. update then
 * waits resultTime before it either starts the next round or notifies observers after the last
 * round.
 */
package com.symenia.games.big.brain.training.puzzle.minigames.analize2.screenmanager;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Json;
import com.symenia.games.big.brain.training.puzzle.minigames.analize2.go.levelfile.DifficultyGO;
import com.symenia.games.big.brain.training.puzzle.minigames.analize2.go.levelfile.LevelFileGO;
import com.symenia.games.big.brain.training.puzzle.minigames.analize2.screen.Analize2GameScreen;
import com.symenia.games.big.brain.training.puzzle.screen.GameScreen;
import com.symenia.games.big.brain.training.puzzle.screenmanager.GameScreenManager;

public class Analize2GameScreenManager extends GameScreenManager {
	
	public static final int state_player_input = 0;
	public static final int state_result = 1;
	
	private Array<Integer> marks;
	private int curr_day;
	private int show_day;
	private int result_day;
	private float time;
	
	private LevelFileGO levelFileGO;
	private DifficultyGO diff;
	
	public int state;
	
	public Analize2GameScreenManager(GameScreen screen) {
		super(screen);
		
		marks = new Array<Integer>();
		
		// The parameter file is parsed once per manager, and the difficulty index is fixed rather
		// than chosen at run time.
		levelFileGO = new Json().fromJson(LevelFileGO.class, Gdx.files.internal("params/analize2GameParams.json"));
		diff = levelFileGO.getDifficulties().get(2);
	}
	
	@Override
	public void init() {
		super.init();
		initRound(diff.getTime(),1);
	}
	
	@Override
	public void update(float delta) {
		super.update(delta);
		// Time only accumulates after an answer, so the result pause starts when daySelected
		// resets it to zero.
		if (state == state_result) {
			time += delta;
			if (time >= levelFileGO.getResultTime()) {
				// round is kept by the superclass and starts at 1, so after the final round
				// observers get 0 instead of a new round.
				if (round >= diff.getRounds()) {
					notifyObservers(GameScreen.class, 0);
				} else {
					initRound(diff.getTime(),round+1);
				}
			}
		}
	}
	
	@Override
	public void initRound(float time, int round) {
		super.initRound(time, round);
		state = state_player_input;
		marks.clear();
		for(int i = 0; i < diff.getMarks(); i++) {
			// MathUtils.random(int,int) is inclusive at both ends, and the coin flip makes each
			// offset positive or negative with equal odds.
			int mark = MathUtils.random(diff.getMinDays(), diff.getMaxDays());
			if (!MathUtils.randomBoolean()) {
				mark = -mark;
			}
			marks.add(mark);
		}
		
		// The starting day is 0..6 inclusive.
		curr_day = MathUtils.random(6);
		if (diff.getMarks() == 1) {
			show_day = curr_day;
			result_day = show_day + marks.get(0);
			result_day = truncateDay(result_day);
		} else if (diff.getMarks() == 2) {
			// Example: curr_day 5 and marks [3, -9] give show_day 8 and result_day -4, which wrap
			// to 1 and 3.
			show_day = curr_day + marks.get(0);
			result_day = curr_day + marks.get(1);
			show_day = truncateDay(show_day);
			result_day = truncateDay(result_day);
		} else if (diff.getMarks() == 3) {
			show_day = curr_day + marks.get(0) + marks.get(1);
			result_day = curr_day + marks.get(2);
			show_day = truncateDay(show_day);
			result_day = truncateDay(result_day);
		} else if (diff.getMarks() == 4) {
			show_day = curr_day + marks.get(0) + marks.get(1);
			result_day = curr_day + marks.get(2) + marks.get(3);
			show_day = truncateDay(show_day);
			result_day = truncateDay(result_day);
		}
		
		((Analize2GameScreen)screen).buildString(marks,show_day,result_day);
	}
	
	public void daySelected(int day) {
		// The timer is stopped first, and time is reset so update measures the result pause from
		// this moment.
		stopTime();
		state = state_result;
		time = 0;
		
		// Round numbers start at 1 while check cells start at 0, hence round-1.
		if (day == result_day) {
			((Analize2GameScreen)screen).setCheckState(round-1,true);
		} else {
			((Analize2GameScreen)screen).setCheckState(round-1,false);
		}
	}
	
	/**
	 * Folds any integer into 0..6 by adding or subtracting 7, for example -9 becomes -2 and then
	 * 5, and 13 becomes 6.
	 */
	private int truncateDay(int day) {
		while(day < 0) {
			day += 7;
		}
		while(day > 6) {
			day -= 7;
		}
		return day;
	}
}
