package com.symenia.games.big.brain.training.puzzle.screen.minigamescreen.cat1.game3.go.levelfile;

/**
 * One sock of the level file, filled by libGDX Json: its drawable name, the group of look-alike
 * socks it is drawn with, and whether it is a long sock.
 */
public class SockGO {
	private String sprite;
	private int group;
	private boolean large;

	public String getSprite() {
		return sprite;
	}

	public int getGroup() {
		return group;
	}

	public boolean isLarge() {
		return large;
	}
}
