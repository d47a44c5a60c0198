/*
 * Clears the color and depth buffers to opaque white each frame, then draws the render manager's
 * stage; the class adds no actors or state of its own.
 */
package com.symenia.games.big.brain.training.puzzle.minigames.agility4.screen;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import com.symenia.games.big.brain.training.puzzle.BrainTrainingGame;
import com.symenia.games.big.brain.training.puzzle.screen.GameScreen;

public class Agility4GameScreen extends GameScreen {

	public Agility4GameScreen(BrainTrainingGame game) {
		super(game);
	}

	@Override
	public void render(float delta) {
		Gdx.gl.glClearColor(1, 1, 1, 1);
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT | GL20.GL_DEPTH_BUFFER_BIT);
		
		renderManager.drawStage();
	}

}
