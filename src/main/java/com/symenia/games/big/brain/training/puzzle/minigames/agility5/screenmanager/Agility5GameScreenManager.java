/*
 * Screen manager for the agility5 screen that adds nothing to GameScreenManager beyond passing the
 * screen to it.
 */
package com.symenia.games.big.brain.training.puzzle.minigames.agility5.screenmanager;

import com.symenia.games.big.brain.training.puzzle.screen.GameScreen;
import com.symenia.games.big.brain.training.puzzle.screenmanager.GameScreenManager;

public class Agility5GameScreenManager extends GameScreenManager {

	public Agility5GameScreenManager(GameScreen screen) {
		super(screen);
	}

}
