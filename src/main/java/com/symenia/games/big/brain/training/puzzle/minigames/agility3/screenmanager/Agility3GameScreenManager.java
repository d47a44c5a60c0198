/*
 * Screen manager for the agility3 screen that adds nothing to GameScreenManager beyond passing the
 * screen to it.
 */
package com.symenia.games.big.brain.training.puzzle.minigames.agility3.screenmanager;

import com.symenia.games.big.brain.training.puzzle.screen.GameScreen;
import com.symenia.games.big.brain.training.puzzle.screenmanager.GameScreenManager;

public class Agility3GameScreenManager extends GameScreenManager {

	public Agility3GameScreenManager(GameScreen screen) {
		super(screen);
	}

}
