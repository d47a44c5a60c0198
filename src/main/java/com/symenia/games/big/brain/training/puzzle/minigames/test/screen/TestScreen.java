/*
 * Screen for the test minigame; it only passes the game to the base screen and adds no behaviour
 * of its own.
 */
package com.symenia.games.big.brain.training.puzzle.minigames.test.screen;

import com.symenia.games.big.brain.training.puzzle.BrainTrainingGame;
import com.symenia.games.big.brain.training.puzzle.screen.Screen;

public class TestScreen extends Screen {

    public TestScreen(BrainTrainingGame game) {
        super(game);
    }
}
