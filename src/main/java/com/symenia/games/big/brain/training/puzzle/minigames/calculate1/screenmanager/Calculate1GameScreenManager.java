/*
 * Runs the rounds of a sum-picking minigame: it reads difficulty settings from a bundled JSON
 * file, then for each round draws random numbers, adds them up and gives the screen the correct
 * total mixed with two nearby wrong totals. A button press arrives through onNotify as a Float,
 * and validateTotal marks the round right or wrong and switches to the result state. update then
 * waits out the result time before starting the next round or telling observers the game has
 * ended. The public state field tells which of the two phases is running.
 */
package com.symenia.games.big.brain.training.puzzle.minigames.calculate1.screenmanager;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Json;
import com.symenia.games.big.brain.training.puzzle.minigames.calculate1.go.levelfile.DifficultyGO;
import com.symenia.games.big.brain.training.puzzle.minigames.calculate1.go.levelfile.LevelFileGO;
import com.symenia.games.big.brain.training.puzzle.minigames.calculate1.screen.Calculate1GameScreen;
import com.symenia.games.big.brain.training.puzzle.screen.GameScreen;
import com.symenia.games.big.brain.training.puzzle.screenmanager.GameScreenManager;

public class Calculate1GameScreenManager extends GameScreenManager {

	public static final int state_user_input = 0;
	public static final int state_result = 1;
	
	/**
	 * Holds state_user_input while an answer is awaited and state_result while the outcome is
	 * shown.
	 */
	public int state;
	
	private LevelFileGO levelFileGO;
	private DifficultyGO diff;
	
	/**
	 * Seconds spent in the result state; validateTotal resets it and update compares it with the
	 * result time.
	 */
	private float time;
	
	/**
	 * The correct sum of the current round, kept so the chosen option can be checked.
	 */
	private float totalValue;
	
	public Calculate1GameScreenManager(GameScreen screen) {
		super(screen);
		levelFileGO = new Json().fromJson(LevelFileGO.class, Gdx.files.internal("params/calculate1GameParams.json"));
		// Only the first difficulty entry of the file is ever used.
		diff = levelFileGO.getDifficulties().get(0);
	}

	@Override
	public void init() {
		super.init();
		initRound(diff.getTime(), 1);
	}
	
	@Override
	public void initRound(float time, int round) {
		super.initRound(time, round);
		
		state = state_user_input;
		
		float value1 = MathUtils.random(diff.getMinValue(), diff.getMaxValue());
		float value2 = MathUtils.random(diff.getMinValue(), diff.getMaxValue());
		float value3 = MathUtils.random(diff.getMinValue(), diff.getMaxValue());
		float value4 = MathUtils.random(diff.getMinValue(), diff.getMaxValue());
		float value5 = MathUtils.random(diff.getMinValue(), diff.getMaxValue());
		
		// With 1 decimal, decPow10 is 10, so a draw of 3.47 becomes round(34.7)/10 = 3.5.
		float decPow10 = (float)Math.pow(10, diff.getDecimals());
		value1 = MathUtils.round(value1*decPow10)/decPow10;
		value2 = MathUtils.round(value2*decPow10)/decPow10;
		value3 = MathUtils.round(value3*decPow10)/decPow10;
		value4 = MathUtils.round(value4*decPow10)/decPow10;
		value5 = MathUtils.round(value5*decPow10)/decPow10;
		
		// Only the first getItems values count toward the sum; the others are still drawn and
		// passed to the screen.
		float totalValue = 
				(diff.getItems() >= 1 ? value1 : 0) +
				(diff.getItems() >= 2 ? value2 : 0) + 
				(diff.getItems() >= 3 ? value3 : 0) + 
				(diff.getItems() >= 4 ? value4 : 0) + 
				(diff.getItems() >= 5 ? value5 : 0);
		
		// Rounded again because adding floats can leave small errors such as 7.0000005.
		totalValue = (float)Math.round(totalValue*decPow10)/decPow10;
		this.totalValue = totalValue;
		
		// Wrong answers are drawn within plus or minus the percent difference of the total; for
		// example, 10% of 12.5 gives a range of 11.25 to 13.75.
		float result1 = MathUtils.random((1 - diff.getPercentDiff())*totalValue, (1 + diff.getPercentDiff())*totalValue);
		float result2 = MathUtils.random((1 - diff.getPercentDiff())*totalValue, (1 + diff.getPercentDiff())*totalValue);
		
		// wrong answers keep the integer part of the random value and the decimal part of the total
		int intPart = (int)totalValue;
		// With a total of 12.5 and a draw of 13.8, this gives 13 + 12.5 - 12 = 13.5.
		result1 = (int)result1 + totalValue - intPart;
		result2 = (int)result2 + totalValue - intPart;
		result1 = MathUtils.round(result1*decPow10)/decPow10;
		result2 = MathUtils.round(result2*decPow10)/decPow10;
		
		// Redraws both wrong answers until all three options differ, so no two buttons show the
		// same value.
		while (totalValue == result1 || totalValue == result2 || result1 == result2) {
			result1 = MathUtils.random((1 - diff.getPercentDiff())*totalValue, (1 + diff.getPercentDiff())*totalValue);
			result2 = MathUtils.random((1 - diff.getPercentDiff())*totalValue, (1 + diff.getPercentDiff())*totalValue);
			result1 = (int)result1 + totalValue - intPart;
			result2 = (int)result2 + totalValue - intPart;
			result1 = MathUtils.round(result1*decPow10)/decPow10;
			result2 = MathUtils.round(result2*decPow10)/decPow10;
		}
		
		Array<Float> options = new Array<Float>();
		options.add(totalValue);
		options.add(result1);
		options.add(result2);
		
		// Shuffled so the correct total lands in a random slot.
		options.shuffle();
		
		((Calculate1GameScreen) screen).setValues(value1, value2, value3, value4, value5, options);
	}
	
	public void validateTotal(float selectedTotal) {
		stopTime();
		// The correct option is the same float as totalValue, so exact comparison matches it;
		// round - 1 turns the 1-based round into a 0-based label index.
		if (selectedTotal == totalValue)
			((Calculate1GameScreen) screen).setLabelState(round - 1, true);
		else 
			((Calculate1GameScreen) screen).setLabelState(round - 1, false);
		
		state = state_result;
		time = 0;
	}
	
	@Override
	public void update(float deltaTime) {
		super.update(deltaTime);
		
		if (state == state_result) {
			time += deltaTime;
			
			if (time >= levelFileGO.getResultTime()) {
				// After the last round, observers are told the game is over; otherwise the next
				// round starts with a fresh time.
				if (round >= diff.getRounds()) 
					notifyObservers(GameScreen.class, 0);
				else 
					initRound(diff.getTime(), round + 1);
			}
		}
	}
	
	@Override
	public void onNotify(Object object, int action) {
		super.onNotify(object, action);
		// Only Float payloads carry an answer; other notifications are left to the superclass.
		if (object instanceof Float) {
			if (action == Calculate1GameScreen.button_pressed) validateTotal((Float)object);
		}
	}
	
}
