/*
 * Runs the rules of the calorie minigame: it parses the level JSON, picks the difficulty for the
 * level, and each round sets a random calorie target and offers random items. The player must eat
 * items while they fit under the target, and pass on the first item that would exceed it. A small
 * state machine adds a tutorial countdown in round 1 and a 0.5s pause after each eaten item, while
 * the screen runs its animations.
 */
package com.symenia.games.big.brain.training.puzzle.screen.minigamescreen.cat0.game1;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.utils.Json;
import com.symenia.games.big.brain.training.puzzle.screen.minigamescreen.MinigameScreen;
import com.symenia.games.big.brain.training.puzzle.screen.minigamescreen.MinigameScreenManager;
import com.symenia.games.big.brain.training.puzzle.screen.minigamescreen.cat0.game1.go.levelfile.DifficultyGO;
import com.symenia.games.big.brain.training.puzzle.screen.minigamescreen.cat0.game1.go.levelfile.LevelFileGO;

public class GameScreenManager extends MinigameScreenManager {
	public static final int state_adding_food = 3;
	public static final int state_tutorial = 4;
	
	public static final float tutorial_time = 3f;
	
	/**
	 * Counts up during state_adding_food and down during state_tutorial.
	 */
	private float stateTime;
	
	private LevelFileGO levelFileGO;
	
	private int itemTypes;
	private int caloriesGoal;
	private float caloriesGoalOffset;
	private float itemCaloriesOffset;
	
	private int currCalories;
	private int caloriesTarget;
	private int itemCalories;
	
	public GameScreenManager(MinigameScreen screen, int category, int minigame, boolean hasTimer, int level, int maxRounds, float time, String minigameParams) {
		super(screen, category, minigame, hasTimer, level, maxRounds, time, minigameParams);
		
		levelFileGO = new Json().fromJson(LevelFileGO.class, minigameParams);
		
		// Levels are 1-based, so level 1 reads entry 0.
		DifficultyGO difficulty = levelFileGO.getDifficulties().get(level - 1);
		
		itemTypes = difficulty.getItemTypes();
		caloriesGoal = difficulty.getCaloriesGoal();
		caloriesGoalOffset = difficulty.getCaloriesGoalOffset();
		itemCaloriesOffset = difficulty.getItemCaloriesOffset();
		initRound(1);
	}
	
	@Override
	public void update(float delta) {
		super.update(delta);
		
		if (state == state_adding_food) {
			stateTime += delta;
			// After 0.5s, the screen shows the next item and clicks are accepted again.
			if (stateTime >= 0.5f) {
				((GameScreen)screen).showFood();
				createItem();
				state = state_playing;
			}
		}
		else if (state == state_tutorial) {
			stateTime -= delta;
			if (stateTime <= 0) {
				state = state_playing;
			}
		}
	}
	
	@Override
	protected void initRound(int roundNumber) {
		super.initRound(roundNumber);
		
		// For example, a goal of 2000 with offset 0.1 gives a random float from 1800 to 2200,
		// truncated to an int.
		caloriesTarget = (int) MathUtils.random(caloriesGoal - caloriesGoal * caloriesGoalOffset, caloriesGoal + caloriesGoal * caloriesGoalOffset);
		if (roundNumber == 1) {
			state = state_tutorial;
			stateTime = tutorial_time;
			((GameScreen)screen).showTutorial(caloriesTarget);
		} else {
			((GameScreen)screen).setTargetCalories(caloriesTarget);
		}
		currCalories = 0;
		
		// The first item is created even during the tutorial, while the layout is still hidden.
		createItem();
	}

	@Override
	public void buttonPressed(int buttonIndex) {
		if (state == state_playing) {
			switch (buttonIndex) {
				case GameScreen.button_ok:
					// For example, with target 500 and 400 eaten: eating a 150 item gives 550,
					// which fails, while eating an 80 item reaches 480 and continues.
					if (currCalories + itemCalories <= caloriesTarget) {
						currCalories += itemCalories;
						
						state = state_adding_food;
						stateTime = 0f;
						
						((GameScreen)screen).hideFood();
					} else {
						roundFailed();
					}
					break;
				case GameScreen.button_cancel:
					// Passing on an item that still fits fails the round; the round is only won by
					// declining an item that would exceed the target.
					if (currCalories + itemCalories <= caloriesTarget) {
						roundFailed();
					} else {
						roundPassed();
					}
					break;
			}
		}
	}
	
	private void createItem() {
		// MathUtils.random(int) is inclusive, so only the first itemTypes entries of the item
		// list, indices 0 to itemTypes-1, can appear.
		int index = MathUtils.random(itemTypes - 1);
		int calories = levelFileGO.getItems().get(index).getCalories();
		String name = levelFileGO.getItems().get(index).getName();
		// For example, 200 calories with offset 0.25 gives a random value from 150 to 250,
		// truncated to an int.
		itemCalories = (int) MathUtils.random(calories - itemCaloriesOffset * calories,
				calories + itemCaloriesOffset * calories);
		((GameScreen)screen).setItem(index, name, itemCalories);
	}
}
