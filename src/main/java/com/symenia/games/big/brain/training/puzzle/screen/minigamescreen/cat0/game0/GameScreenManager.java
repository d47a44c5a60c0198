/*
 * Generates each round's numbers and judges the answer for GameScreen. The constructor reads the
 * current difficulty from the level JSON and starts round 1. initRound draws rounded item prices,
 * sums them, makes two decoys offset by a percentage band above or below the sum, shuffles the
 * three and records where the true sum landed. It then sets the appearing state and passes the
 * values to the screen; update counts that state down into playing, and only then does
 * buttonPressed compare the pressed index.
 */
package com.symenia.games.big.brain.training.puzzle.screen.minigamescreen.cat0.game0;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Json;
import com.symenia.games.big.brain.training.puzzle.screen.minigamescreen.MinigameScreen;
import com.symenia.games.big.brain.training.puzzle.screen.minigamescreen.MinigameScreenManager;
import com.symenia.games.big.brain.training.puzzle.screen.minigamescreen.cat0.game0.go.levelfile.DifficultyGO;
import com.symenia.games.big.brain.training.puzzle.screen.minigamescreen.cat0.game0.go.levelfile.LevelFileGO;

public class GameScreenManager extends MinigameScreenManager {
	
	/**
	 * Extra state covering the slide-in; buttonPressed ignores presses while it lasts.
	 */
	public static final int state_appearing_items = 3;
		
	private float stateTime;	
	/**
	 * Index of the true total in optionValues after the shuffle, which equals the matching button
	 * index.
	 */
	private int validOption;
	private Array<Float> itemValues = new Array<Float>();
	private Array<Float> optionValues = new Array<Float>();
	
	private DifficultyGO diff;
	private int minValue;
	private int maxValue;
	private float minPercentDiff;
	private float maxPercentDiff;
	private int items;
	private int decimals;
	
	public GameScreenManager(MinigameScreen screen, int category, int minigame, boolean hasTimer, int level, int maxRounds, float time, String gameParams) {
		super(screen, category, minigame, hasTimer, level, maxRounds, time, gameParams);
		
		diff = new Json().fromJson(LevelFileGO.class, gameParams).getDifficulties().get(level-1);
		minValue = diff.getMinValue();
		maxValue = diff.getMaxValue();
		minPercentDiff = diff.getMinPercentDiff();
		maxPercentDiff = diff.getMaxPercentDiff();
		items = diff.getItems();
		decimals = diff.getDecimals();
		
		initRound(1);
	}

	@Override
	protected void initRound(int newRound) {
		super.initRound(newRound);
		
		itemValues.clear();
		optionValues.clear();
		
		float total = 0;
		
		// With 2 decimals the scale is 100, so a draw of 12.3456 becomes round(1234.56) / 100 =
		// 12.35.
		float scale = (float)Math.pow(10, decimals);
		
		for(int i = 0; i < items; i++){
			float value = Math.round(MathUtils.random((float)minValue, (float)maxValue) * scale) / scale;
			itemValues.add(value);
			// The total is summed from the rounded prices, so it matches what the rows show.
			total += value;
		}
		
		float minOption = 0;
		float maxOption = 0;
		
		// Each decoy falls below or above the total by a random side: total 50 with percents 0.05
		// and 0.2 gives 40 to 47.5 or 52.5 to 60.
		if(MathUtils.randomBoolean()){
			minOption = total - maxPercentDiff * total;
			maxOption = total - minPercentDiff * total;
		} else {
			minOption = total + minPercentDiff * total;
			maxOption = total + maxPercentDiff * total;
		}		
		float option2 = MathUtils.random(minOption, maxOption);
		
		if(MathUtils.randomBoolean()){
			minOption = total - maxPercentDiff * total;
			maxOption = total - minPercentDiff * total;
		} else {
			minOption = total + minPercentDiff * total;
			maxOption = total + maxPercentDiff * total;
		}		
		float option3 = MathUtils.random(minOption, maxOption);
		
		// Redraws while a decoy lies within 0.01 of the total, which can only happen when the band
		// reaches the total itself, for example a minPercentDiff of zero.
		while(Math.abs(option2 - total) < 0.01f){
			if(MathUtils.randomBoolean()){
				minOption = total - maxPercentDiff * total;
				maxOption = total - minPercentDiff * total;
			} else {
				minOption = total + minPercentDiff * total;
				maxOption = total + maxPercentDiff * total;
			}		
			option2 = MathUtils.random(minOption, maxOption);
		}
		
		while(Math.abs(option3 - total) < 0.01f){
			if(MathUtils.randomBoolean()){
				minOption = total - maxPercentDiff * total;
				maxOption = total - minPercentDiff * total;
			} else {
				minOption = total + minPercentDiff * total;
				maxOption = total + maxPercentDiff * total;
			}		
			option3 = MathUtils.random(minOption, maxOption);
		}
		
		total = Math.round(total * scale) / scale;
		option2 = Math.round(option2 * scale) / scale;
		option3 = Math.round(option3 * scale) / scale;
		
		optionValues.add(total);
		optionValues.add(option2);
		optionValues.add(option3);
		
		optionValues.shuffle();
		
		validOption = optionValues.indexOf(total, false);
		
		state = state_appearing_items;
		
		// Matches the screen's tweens: with 4 items and an item time of 0.5, playing starts after
		// 3.0 seconds.
		stateTime = diff.getItemAparitionTime() * (items + 2);
		
		((GameScreen)screen).initRound(itemValues, optionValues);
	}

	@Override
	public void update(float delta) {
		super.update(delta);
		
		if(state == state_appearing_items){
			stateTime -= delta;
			// Once the slide-in time runs out, answers are accepted and the time values are passed
			// to the screen.
			if(stateTime <= 0){
				state = state_playing;
				screen.setTime(time, maxTime);
			} 
		}
	}

	@Override
	public void buttonPressed(int button) {
		if(state == state_playing){
			if(button == validOption){
				roundPassed();
			} else {
				roundFailed();
			}
		}
	}
}
