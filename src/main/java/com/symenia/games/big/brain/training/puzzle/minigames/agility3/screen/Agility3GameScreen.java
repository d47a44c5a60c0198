/*
 * Clears the color and depth buffers to opaque white each frame and draws the render manager's
 * stage; buildStage runs from the constructor but adds no actors.
 */
package com.symenia.games.big.brain.training.puzzle.minigames.agility3.screen;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import com.symenia.games.big.brain.training.puzzle.BrainTrainingGame;
import com.symenia.games.big.brain.training.puzzle.screen.GameScreen;

public class Agility3GameScreen extends GameScreen {

	public Agility3GameScreen(BrainTrainingGame game) {
		super(game);
		buildStage();
	}

	@Override
	public void render(float delta) {
		Gdx.gl.glClearColor(1, 1, 1, 1);
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT | GL20.GL_DEPTH_BUFFER_BIT);

		renderManager.drawStage();
	}
	
	private void buildStage() {
		
	}

}
