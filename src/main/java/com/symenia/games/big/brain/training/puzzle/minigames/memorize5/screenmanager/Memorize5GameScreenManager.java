/*
 * Runs the logic of the memory minigame: it draws random, distinct items for each person and hands
 * them to the screen for the talking phase. Then, each round, it asks which of two items a given
 * person showed. The state moves from people talking to user input when the screen calls
 * endTalkingPhase, and to result after selectedItem. update moves it back to user input once
 * resultTime has passed, until the answer to the last round triggers notifyObservers. The round
 * number, timer start and stopTime come from the parent manager.
 */
package com.symenia.games.big.brain.training.puzzle.minigames.memorize5.screenmanager;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Json;
import com.symenia.games.big.brain.training.puzzle.minigames.memorize5.go.levelfile.DifficultyGO;
import com.symenia.games.big.brain.training.puzzle.minigames.memorize5.go.levelfile.LevelFileGO;
import com.symenia.games.big.brain.training.puzzle.minigames.memorize5.screen.Memorize5GameScreen;
import com.symenia.games.big.brain.training.puzzle.screen.GameScreen;
import com.symenia.games.big.brain.training.puzzle.screenmanager.GameScreenManager;

public class Memorize5GameScreenManager extends GameScreenManager {
	/**
	 * Values of the public state field, which the screen's click handlers read.
	 */
	public static final int state_people_talking = 0;
	public static final int state_user_input = 1;
	public static final int state_result = 2;
	
	private LevelFileGO levelFileGO;
	private DifficultyGO diff;
	
	private Array<Array<Integer>> peopleTalking = new Array<Array<Integer>>();
	
	/**
	 * Seeded with -1 so the pick loop in initRound, which starts from -1, runs at least once;
	 * after that it holds each item already asked, so no item is asked twice.
	 */
	private Array<Integer> usedItems = new Array<Integer>() {{add(-1);}}; 
	public int state;
	
	private int roundValidSelection;
	private int roundItem1;
	private int roundItem2;
	private int roundFace;
	private float time;

	public Memorize5GameScreenManager(GameScreen gameScreen) {
		super(gameScreen);
		levelFileGO = new Json().fromJson(LevelFileGO.class, Gdx.files.internal("params/memorize5GameParams.json"));
		diff = levelFileGO.getDifficulties().get(levelFileGO.getDifficulties().size - 1);
	}

	@Override
	public void init() {
		super.init();
		initTalkingPhase();
	}
	
	@Override
	public void update(float deltaTime) {
		super.update(deltaTime);
		if (state == state_result) {
			time += deltaTime;
			// resultTime seconds after an answer, the game ends if the last round has been
			// answered; otherwise the next round starts with a fresh diff time.
			if (time >= levelFileGO.getResultTime()) {
				if (round >= diff.getRounds()) {
					notifyObservers(GameScreen.class, 0);
				} else {
					initRound(diff.getTime(), round + 1);
				}
			}
		}
	}
	
	private void initTalkingPhase() {
		state = state_people_talking;
		Array<Integer> allItems = new Array<Integer>();
		// Items are unique across all people because allItems covers every person, which needs
		// people times items to be at most 40.
		for (int i = 0; i < diff.getPeople(); i++) {
			Array<Integer> aux = new Array<Integer>();
			for (int j = 0; j < diff.getItems(); j++) {
				int newItem = MathUtils.random(39);
				while (allItems.contains(newItem, false)) {
					newItem = MathUtils.random(39);
				}
				allItems.add(newItem);
				aux.add(newItem);
			}
			
			peopleTalking.add(aux);
		}
		((Memorize5GameScreen)screen).setTalkingPhase(peopleTalking);
	}

	/**
	 * Called by the screen when its timed talking phase ends; rounds are numbered from 1.
	 */
	public void endTalkingPhase() {
		initRound(diff.getTime(), 1);
	}
	
	@Override
	public void initRound(float time, int round) {
		state = state_user_input;
		super.initRound(time, round);
		
		Array<Integer> personItems = null;
		int newItem = -1;
		// Picks a random person and one of their items until that item has not been asked before,
		// so rounds must not outnumber the people's items.
		while (usedItems.contains(newItem, false)) {
			roundFace = MathUtils.random(diff.getPeople() - 1);
			personItems = peopleTalking.get(roundFace);
			newItem = personItems.random();
		}
		usedItems.add(newItem);
		
		// The decoy is any item the chosen person did not show; it may be one that another person
		// showed.
		int newItemAux = MathUtils.random(39);
		while (personItems.contains(newItemAux, false)) {
			newItemAux = MathUtils.random(39);
		}
		
		// The correct item goes on a random button, and roundValidSelection records which button
		// for selectedItem.
		if (MathUtils.randomBoolean()) {
			roundValidSelection = 0;
			roundItem1 = newItem;
			roundItem2 = newItemAux;
		} else {
			roundValidSelection = 1;
			roundItem1 = newItemAux;
			roundItem2 = newItem;
		}
		((Memorize5GameScreen)screen).setRoundItems(roundFace, roundItem1, roundItem2);
	}
	
	/**
	 * Scores the answer on the current round's check, stops the round timer and enters the result
	 * state, with time reset so update counts resultTime from zero.
	 */
	public void selectedItem(int index) {
		if (index == roundValidSelection) {
			((Memorize5GameScreen)screen).setCheckState(round - 1,true);
		} else {
			((Memorize5GameScreen)screen).setCheckState(round - 1, false);
		}
		stopTime();
		state = state_result;
		time = 0;
	}
}
