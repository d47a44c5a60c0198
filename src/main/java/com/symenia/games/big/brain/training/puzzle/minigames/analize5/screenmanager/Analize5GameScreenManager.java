/*
 * Adds no behaviour to GameScreenManager; it only passes the screen to the inherited constructor.
 */
package com.symenia.games.big.brain.training.puzzle.minigames.analize5.screenmanager;

import com.symenia.games.big.brain.training.puzzle.screen.GameScreen;
import com.symenia.games.big.brain.training.puzzle.screenmanager.GameScreenManager;

public class Analize5GameScreenManager extends GameScreenManager {

    public Analize5GameScreenManager(GameScreen gameScreen) {
        super(gameScreen);
    }
}
