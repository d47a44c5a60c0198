package com.symenia.games.big.brain.training.puzzle.screen.minigamescreen.cat3.game0.go.levelfile;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;

/**
 * Level-file form of a tray: its sprite name, its size and the sockets laid out on it.
 */
public class GridGO {
	
	private String sprite;
	private Vector2 size;
	private Array<SocketGO> sockets;
	
	public String getSprite() {
		return sprite;
	}
	
	public Vector2 getSize() {
		return size;
	}
	
	public Array<SocketGO> getSockets() {
		return sockets;
	}
}
