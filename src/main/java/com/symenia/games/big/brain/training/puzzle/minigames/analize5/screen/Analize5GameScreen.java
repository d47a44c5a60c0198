/*
 * Draws each frame by clearing the colour and depth buffers to opaque white and drawing the stage
 * of the inherited render manager.
 */
package com.symenia.games.big.brain.training.puzzle.minigames.analize5.screen;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import com.symenia.games.big.brain.training.puzzle.BrainTrainingGame;
import com.symenia.games.big.brain.training.puzzle.screen.GameScreen;

public class Analize5GameScreen extends GameScreen {

    public Analize5GameScreen(BrainTrainingGame game) {
        super(game);
    }

    @Override
    public void render(float delta) {
        Gdx.graphics.getGL20().glClearColor(1, 1, 1, 1);
        Gdx.graphics.getGL20().glClear(GL20.GL_COLOR_BUFFER_BIT | GL20.GL_DEPTH_BUFFER_BIT);

        renderManager.drawStage();
    }
}
