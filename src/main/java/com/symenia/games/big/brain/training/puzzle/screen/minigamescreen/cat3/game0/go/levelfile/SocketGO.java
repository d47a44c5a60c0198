package com.symenia.games.big.brain.training.puzzle.screen.minigamescreen.cat3.game0.go.levelfile;

import com.badlogic.gdx.math.Vector2;

/**
 * One socket of a tray: the gridSockets entry it uses and its offset from the tray's lower-left
 * corner.
 */
public class SocketGO {
	
	private int id;
	private Vector2 position;
	
	public int getId() {
		return id;
	}
	
	public Vector2 getPosition() {
		return position;
	}
}
