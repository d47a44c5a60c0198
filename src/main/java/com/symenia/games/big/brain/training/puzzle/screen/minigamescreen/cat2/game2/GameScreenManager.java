/*
 * Runs the rounds of an item-grid minigame. Each round draws distinct item indexes and a subset of
 * them to select, then hands both to GameScreen with the grid width. It waits in the box-animation
 * state until the screen calls animationEnded. During play, touches go to the screen, which
 * reports back through touchOk or touchError. The round passes once every selected item is
 * confirmed and fails on the first error.
 */
package com.symenia.games.big.brain.training.puzzle.screen.minigamescreen.cat2.game2;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Json;
import com.symenia.games.big.brain.training.puzzle.screen.minigamescreen.MinigameScreen;
import com.symenia.games.big.brain.training.puzzle.screen.minigamescreen.MinigameScreenManager;
import com.symenia.games.big.brain.training.puzzle.screen.minigamescreen.cat2.game2.go.levelfile.DifficultyGO;
import com.symenia.games.big.brain.training.puzzle.screen.minigamescreen.cat2.game2.go.levelfile.LevelFileGO;

public class GameScreenManager extends MinigameScreenManager {
	/**
	 * Extra state held while the box animation runs; touchDown forwards nothing to the screen
	 * until animationEnded switches to state_playing.
	 */
	public static final int state_box_anim = 3;
	LevelFileGO levelFileGO;
	DifficultyGO diff;
	Array<Integer> items, selectItems;
	
	public GameScreenManager(MinigameScreen screen, int category, int minigame, boolean hasTimer, int level, int maxRounds, float time, String gameParams) {
		super(screen, category, minigame, hasTimer, level, maxRounds, time, gameParams);
		levelFileGO = new Json().fromJson(LevelFileGO.class, gameParams);
		// Levels are 1-based, so level 1 reads the first difficulty entry.
		diff = levelFileGO.getDifficulties().get(level - 1);
		items = new Array<Integer>();
		selectItems = new Array<Integer>();
		initRound(1);
	}

	@Override
	protected void initRound(int round) {
		
		items.clear();
		selectItems.clear();
		
		// Draws diff.getItems() distinct indexes into the level's item list, retrying on repeats,
		// so that count must not exceed the list's size.
		for (int i = 0; i < diff.getItems(); i++) {
			int random = MathUtils.random(levelFileGO.getItems().size - 1);
			while (items.contains(random, false)) {
				random = MathUtils.random(levelFileGO.getItems().size - 1);
			}
			items.add(random);
		}
		
		// Picks diff.getSelectItems() distinct entries of items the same way; with items [7, 2, 9]
		// and selectItems 2 it might give [9, 7].
		for (int i = 0; i < diff.getSelectItems(); i++) {
			int random = items.random();
			while (selectItems.contains(random, false)) {
				random = items.random();
			}
			selectItems.add(random);
			
		}
		
		// super.initRound fades in the round effects, tutorialLabel among them; the screen's
		// initRound then hides the label again until the box has opened.
		super.initRound(round);
		
		((GameScreen)screen).initRound(items, selectItems, diff.getGridWidth());
		
		// While in this state, time holds the box animation length; animationEnded resets it to
		// maxTime.
		state = state_box_anim;
		time = levelFileGO.getBoxAnimTime();
		
	}
	
	public void animationEnded() {
		state = state_playing;
		time = maxTime;
	}

	public void touchOk() {
		// Each confirmed touch consumes the head of selectItems.
		selectItems.removeIndex(0);
		if (selectItems.size == 0) {
			roundPassed();
		}
	}

	public void touchError() {
		roundFailed();
	}
	@Override
	public boolean touchDown(float x, float y, int pointer, int button) {
		if (state == state_playing && button == 0) {
			((GameScreen)screen).touchDown(x, y);
		}
		return super.touchDown(x, y, pointer, button);
	}
}
