/*
 * Screen manager for the test minigame whose touch handlers do nothing. Both touchDown and touchUp
 * return false, which reports each press and release as not handled by this manager.
 */
package com.symenia.games.big.brain.training.puzzle.minigames.test.screenmanager;

import com.symenia.games.big.brain.training.puzzle.screenmanager.ScreenManager;

public class TestScreenManager extends ScreenManager {

    @Override
    public boolean touchDown(float screenX, float screenY, int pointer, int button) {
        return false;
    }

    @Override
    public boolean touchUp(float screenX, float screenY, int pointer, int button) {
        return false;
    }
}
