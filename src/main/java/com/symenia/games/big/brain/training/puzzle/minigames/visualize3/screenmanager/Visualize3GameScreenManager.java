/*
 * Builds and runs the rounds of a minigame where the player picks either the rarest or the most
 * common item in a random grid. Each round draws distinct item types, then regenerates the grid
 * until exactly one type is least frequent and exactly one is most frequent. It randomly chooses
 * which of those two is the answer and passes the grid and that choice to the screen. After a
 * pick, update waits the configured result time, then starts the next round or notifies observers
 * when the difficulty's round count is reached.
 */
package com.symenia.games.big.brain.training.puzzle.minigames.visualize3.screenmanager;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Json;
import com.symenia.games.big.brain.training.puzzle.minigames.visualize3.go.levelfile.DifficultyGO;
import com.symenia.games.big.brain.training.puzzle.minigames.visualize3.go.levelfile.LevelFileGO;
import com.symenia.games.big.brain.training.puzzle.minigames.visualize3.screen.Visualize3GameScreen;
import com.symenia.games.big.brain.training.puzzle.screen.GameScreen;
import com.symenia.games.big.brain.training.puzzle.screenmanager.GameScreenManager;

public class Visualize3GameScreenManager extends GameScreenManager {
	public static final int state_player_input = 0;
	public static final int state_result = 1;
		
	public int state;
	
	private LevelFileGO levelFileGO;
	private DifficultyGO diff;
		
	private Array<Integer> activeItems = new Array<Integer>();
	private Array<Integer> itemsCounter = new Array<Integer>();
	private Array<Integer> storeItems = new Array<Integer>();
	private int validItem;
	private float time;
	
	public Visualize3GameScreenManager(GameScreen gameScreen) {
		super(gameScreen);
		levelFileGO = new Json().fromJson(LevelFileGO.class, Gdx.files.internal("params/visualize3GameParams.json"));
		// Only the first difficulty entry in the params file is used.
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

		state = state_player_input;

		// Draws diff.getItems() distinct types from 0 to 19 inclusive, redrawing any type already
		// chosen.
		activeItems.clear();
		int itemType = 0;
		for (int i = 0; i < diff.getItems(); i++) {
			itemType = MathUtils.random(19);
			while (activeItems.contains(itemType, false))
				itemType = MathUtils.random(19);
			activeItems.add(itemType);
		}

		boolean invalidConfig = false;
		int best = -1;
		int worst = -1;
		// Despite its name, invalidConfig becomes true once a grid is accepted, and that ends the
		// loop.
		while (!invalidConfig) {
			itemsCounter.clear();
			storeItems.clear();
			for (int i = 0; i < activeItems.size; i++) {
				itemsCounter.add(0);
			}

			// Fills rows times columns cells, each with a random active item, and counts each
			// item's uses at that item's index in itemsCounter.
			for (int i = 0; i < diff.getRows(); i++) {
				for (int j = 0; j < diff.getColumns(); j++) {
					int pos = MathUtils.random(activeItems.size - 1);
					storeItems.add(activeItems.get(pos));
					itemsCounter.set(pos, itemsCounter.get(pos) + 1);
				}
			}

			best = -1;
			worst = -1;
			int minCount = Integer.MAX_VALUE;
			int maxCount = Integer.MIN_VALUE;

			// The indexes of best and worst must be read before the sort below, which loses the
			// link between a count and its item.
			for (int i = 0; i < activeItems.size; i++) {
				int count = itemsCounter.get(i);
				int item = activeItems.get(i);
				if (maxCount < count) {
					maxCount = count;
					best = item;
				}
				if (minCount > count) {
					minCount = count;
					worst = item;
				}
			}
			
			// With counts sorted ascending, the check needs every item to be used at least once, a
			// strict gap between the two lowest counts and a strict gap between the two highest.
			// For example, 3,5,5,8 is accepted, but 3,3,5,8 is redrawn.
			itemsCounter.sort();
			
			// accept only a unique least and a unique most frequent item
			if(itemsCounter.get(0) > 0 && itemsCounter.get(0) < itemsCounter.get(1) && itemsCounter.get(itemsCounter.size-1) > itemsCounter.get(itemsCounter.size-2))
				invalidConfig = true;
		}
		
		// True makes the least frequent item the answer. The same flag goes to the screen so it
		// matches the answer.
		boolean randomBool = MathUtils.randomBoolean();
		if(randomBool)
			validItem = worst;
		else
			validItem = best;
		
		((Visualize3GameScreen)screen).initStoreItems(storeItems, randomBool);
	}

	@Override
	public void update(float delta) {
		super.update(delta);
		
		if (state == state_result) {
			time += delta;
			if (time >= levelFileGO.getResultTime()) {
				// Rounds start at 1, so the game ends after the round whose number equals
				// diff.getRounds().
				if (round >= diff.getRounds()) {
					notifyObservers(GameScreen.class, 0);
				} else {
					initRound(diff.getTime(), round + 1);
				}
			}
		}
	}

	public void selectedItem(int itemType) {
		state = state_result;
		time = 0;
		stopTime();
		
		// round is 1-based while the check slots are 0-based.
		if(itemType == validItem)
			((Visualize3GameScreen)screen).setCheckState(round - 1, true);
		else
			((Visualize3GameScreen)screen).setCheckState(round - 1, false);
	}
}
