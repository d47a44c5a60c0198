/*
 * Screen manager for the agility4 screen that adds nothing to GameScreenManager beyond passing the
 * screen to it.
 */
package com.symenia.games.big.brain.training.puzzle.minigames.agility4.screenmanager;

import com.symenia.games.big.brain.training.puzzle.screen.GameScreen;
import com.symenia.games.big.brain.training.puzzle.screenmanager.GameScreenManager;

public class Agility4GameScreenManager extends GameScreenManager {

	public Agility4GameScreenManager(GameScreen screen) {
		super(screen);
	}

}
