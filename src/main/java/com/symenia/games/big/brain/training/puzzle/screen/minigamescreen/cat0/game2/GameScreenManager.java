/*
 * Creates each round's data and judges the answers for the pouch screen. A round draws a total
 * between the difficulty's bounds and, for each player, an amount around an even share. The player
 * then answers for the pouches in order, saying each time whether the pouch reaches its share.
 * Round 1 first runs a three-second tutorial state, during which the screen ignores the buttons.
 */
package com.symenia.games.big.brain.training.puzzle.screen.minigamescreen.cat0.game2;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Json;
import com.symenia.games.big.brain.training.puzzle.screen.minigamescreen.MinigameScreen;
import com.symenia.games.big.brain.training.puzzle.screen.minigamescreen.MinigameScreenManager;
import com.symenia.games.big.brain.training.puzzle.screen.minigamescreen.cat0.game2.go.levelfile.DifficultyGO;
import com.symenia.games.big.brain.training.puzzle.screen.minigamescreen.cat0.game2.go.levelfile.LevelFileGO;

public class GameScreenManager extends MinigameScreenManager {

	private Array<Integer> playerBills = new Array<Integer>();
	private int bill;
	private int currPlayer;
	
	private DifficultyGO diff;
	
	public final static int state_tutorial = 4;
	
	/**
	 * Matches startTutorial's 2.7 s delay plus its 0.3 s slide.
	 */
	public final static float tutorial_time = 3; 
	
	private float stateTime;
	
	public GameScreenManager(MinigameScreen screen, int category, int minigame, boolean hasTimer, int level, int maxRounds, float time, String gameParams) {
		super(screen, category, minigame, hasTimer, level, maxRounds, time, gameParams);
		
		// get difficulty parameters
        Json json = new Json();        
        LevelFileGO levelFileGO = json.fromJson(LevelFileGO.class, gameParams); 
        
        diff = levelFileGO.getDifficulties().get(level-1);
		
        initRound(1);
	}

	@Override
	protected void initRound(int round) {
		super.initRound(round);
		
		playerBills.clear();
		currPlayer = 0;
		// Example: a bill of 300 with 3 players and a variation of 0.2 gives each amount from
		// (int)(0.8*300/3)=80 to (int)(1.2*300/3)=120, around a share of 100.
		bill = MathUtils.random(diff.getMinValue(), diff.getMaxValue());
		
		for(int i=0; i<diff.getPlayers(); i++) {
			int billPerPlayer = MathUtils.random((int)((1-diff.getVariation())*bill/diff.getPlayers()), (int)((1+diff.getVariation())*bill/diff.getPlayers()));	
			playerBills.add(billPerPlayer);
		}
		
		// The tutorial state keeps the screen's buttons inactive until update counts stateTime
		// down to zero.
		if(round == 1) {
			state = state_tutorial;
			stateTime = tutorial_time;
			((GameScreen) screen).startTutorial(bill, playerBills);
			((GameScreen) screen).setCurrPouch(currPlayer);
		} else {
			((GameScreen) screen).initRound(bill, playerBills);
			((GameScreen) screen).setCurrPouch(currPlayer);
		}		
	}
	
	@Override
	public void update(float delta) {
		super.update(delta);
		
		if(state == state_tutorial) {
			stateTime -= delta;
			if(stateTime <= 0) {
				state = state_playing;
			}
		}
		
	}

	@Override
	public void buttonPressed(int button) {
		int billPlayer = playerBills.get(currPlayer);
		// The share is kept as a float so that an odd total is not rounded: 301 over 3 gives
		// 100.33, and a pouch of 100 is then below it.
		float billPerPlayer = (float) bill / playerBills.size;
		boolean success = false;
		
		switch(button) {
		case GameScreen.button_ok:
			// A pouch exactly at the share counts as reaching it, so yes is right and no is wrong.
			success = billPlayer >= billPerPlayer;
			break;
		case GameScreen.button_cancel:
			success = billPlayer < billPerPlayer;
			break;
		default:
			success = true;
			break;
		}
		// One wrong answer ends the round. A right answer moves to the next pouch, and after the
		// last pouch the round passes.
		if(!success) {
			roundFailed();
		} else {
			currPlayer++;
			if(currPlayer >= playerBills.size) {
				roundPassed();
			} else {
				((GameScreen) screen).setCurrPouch(currPlayer);
			}
		}
	}

}
