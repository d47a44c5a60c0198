/*
 * Runs the rounds of the discount-pricing game. It parses the level JSON in gameParams and picks
 * the difficulty for the current level. Each round it computes the discounted price and two wrong
 * prices, shuffles the three, and remembers where the right one ended up. After a tutorial
 * countdown it checks which button was pressed.
 */
package com.symenia.games.big.brain.training.puzzle.screen.minigamescreen.cat0.game4;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Json;
import com.symenia.games.big.brain.training.puzzle.screen.minigamescreen.MinigameScreen;
import com.symenia.games.big.brain.training.puzzle.screen.minigamescreen.MinigameScreenManager;
import com.symenia.games.big.brain.training.puzzle.screen.minigamescreen.cat0.game4.go.levelfile.DifficultyGO;
import com.symenia.games.big.brain.training.puzzle.screen.minigamescreen.cat0.game4.go.levelfile.ItemGO;
import com.symenia.games.big.brain.training.puzzle.screen.minigamescreen.cat0.game4.go.levelfile.LevelFileGO;

public class GameScreenManager extends MinigameScreenManager {

	/**
	 * Extra state that holds off presses until the countdown ends.
	 */
	public static final int state_tutorial = 3;
	
	public static final int tutorial_time = 3;
	
	private Array<ItemGO> items;
	private DifficultyGO diff;
	private int validPrice;
	private float stateTime;
	private Array<Float> cacheArray = new Array<Float>();
	
	public GameScreenManager(final MinigameScreen screen, final int category, final int minigame, final boolean hasTimer, final int level, final int maxRounds,final float time, final String gameParams) {
		super(screen, category, minigame, hasTimer, level, maxRounds, time, gameParams);
		Json json = new Json();
		LevelFileGO levelFile = json.fromJson(LevelFileGO.class, gameParams);
		// Levels count from 1, so level 1 uses difficulty entry 0.
		diff = levelFile.getDifficulties().get(level-1);
		items = levelFile.getItems();
		initRound(1);
	}
	
	@Override
	public void initRound(int round) {
		super.initRound(round);
		// Only the first getItems() entries can be chosen. Both bounds of random are inclusive.
		ItemGO item = items.get(MathUtils.random(0,diff.getItems()-1));
		int itemBasePrice = item.getPrice();
		float discount = MathUtils.random(diff.getMinDiscount(), diff.getMaxDiscount());
		//keep just one decimal:
		discount = Math.round(discount*10) / 10f;
		
		// A base price of 80 with a 0.3 discount gives 56.
		float realPrice = itemBasePrice * ( 1 - discount);
		
		float min1 = 0;
		float max1 = 0;
		float min2 = 0;
		float max2 = 0;
		// Each wrong price falls below or above the real price with equal chance. With variation
		// from 0.1 to 0.2 and a real price of 56, the bands are 44.8 to 50.4 and 61.6 to 67.2.
		if (MathUtils.randomBoolean()) {
			min1 = realPrice - realPrice*diff.getMaxResultVariation();
			max1 = realPrice - realPrice*diff.getMinResultVariation();
		} else {
			min1 = realPrice + realPrice*diff.getMinResultVariation();
			max1 = realPrice + realPrice*diff.getMaxResultVariation();
		}
		float result1 = MathUtils.random(min1, max1);
		if (MathUtils.randomBoolean()) {
			min2 = realPrice - realPrice*diff.getMaxResultVariation();
			max2 = realPrice - realPrice*diff.getMinResultVariation();
		} else {
			min2 = realPrice + realPrice*diff.getMinResultVariation();
			max2 = realPrice + realPrice*diff.getMaxResultVariation();
		}
		
		float result2 = MathUtils.random(min2, max2);
		// Rerolls a wrong price that exceeds the base price. Only the upper band can do this, so a
		// draw from the lower band always ends the loop.
		while (result1 > itemBasePrice) {
			if (MathUtils.randomBoolean()) {
				min1 = realPrice - realPrice*diff.getMaxResultVariation();
				max1 = realPrice - realPrice*diff.getMinResultVariation();
			} else {
				min1 = realPrice + realPrice*diff.getMinResultVariation();
				max1 = realPrice + realPrice*diff.getMaxResultVariation();
			}
			result1 = MathUtils.random(min1, max1);
		}
		while (result2 > itemBasePrice) {
			if (MathUtils.randomBoolean()) {
				min2 = realPrice - realPrice*diff.getMaxResultVariation();
				max2 = realPrice - realPrice*diff.getMinResultVariation();
			} else {
				min2 = realPrice + realPrice*diff.getMinResultVariation();
				max2 = realPrice + realPrice*diff.getMaxResultVariation();
			}
			result2 = MathUtils.random(min2, max2);
		}
		
		//keep just one decimal:
		realPrice = Math.round(realPrice*10) / 10f;
		result1 = Math.round(result1*10) / 10f;
		result2 = Math.round(result2*10) / 10f;
		
		cacheArray.clear();
		cacheArray.add(realPrice);
		cacheArray.add(result1);
		cacheArray.add(result2);
		
		cacheArray.shuffle();
		
		// Matches by value with equals, so if two prices are equal the first matching slot is
		// treated as correct.
		validPrice = cacheArray.indexOf(realPrice, false);
		state = state_tutorial;
		// A 3 s countdown that matches the screen's staged fade-in.
		stateTime = tutorial_time;
		((GameScreen)screen).initRound(item.getId(), itemBasePrice, discount, cacheArray.get(0), cacheArray.get(1), cacheArray.get(2));
	}
	
	@Override
	public void update(float delta) {
		super.update(delta);
		if (state == state_tutorial) {
			// Counts the countdown down each frame and switches to playing once it reaches zero.
			stateTime -= delta;
			if (stateTime <= 0f) {
				state = state_playing;
			}
		}
	}
	
	@Override
	public void buttonPressed(int index) {
		if (state == state_playing) {
			// The index is the button position. It is checked against the shuffled slot of the
			// real price.
			if (index == validPrice) {
				roundPassed();
			} else {
				roundFailed();
			}
		}
	}
}
