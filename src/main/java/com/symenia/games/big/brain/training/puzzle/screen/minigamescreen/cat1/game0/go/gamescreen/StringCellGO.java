package com.symenia.games.big.brain.training.puzzle.screen.minigamescreen.cat1.game0.go.gamescreen;

/**
 * One grid cell crossed by a string: its column and row, the side codes it enters by (init) and
 * leaves by (end), and the string it belongs to. Pooled, so it keeps a no-argument constructor.
 */
public class StringCellGO {
	private int posX;
	private int posY;
	private int init;
	private int end;
	private int stringId;

	public int getPosX() {
		return posX;
	}

	public void setPosX(int posX) {
		this.posX = posX;
	}

	public int getPosY() {
		return posY;
	}

	public void setPosY(int posY) {
		this.posY = posY;
	}

	public int getInit() {
		return init;
	}

	public void setInit(int init) {
		this.init = init;
	}

	public int getEnd() {
		return end;
	}

	public void setEnd(int end) {
		this.end = end;
	}

	public void setStringId(int stringId) {
		this.stringId = stringId;
	}
}
