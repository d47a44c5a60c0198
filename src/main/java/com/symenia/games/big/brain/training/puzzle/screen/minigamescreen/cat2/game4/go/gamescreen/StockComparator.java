package com.symenia.games.big.brain.training.puzzle.screen.minigamescreen.cat2.game4.go.gamescreen;

/**
 * One comparison row: the two stock ids shown side by side.
 */
public class StockComparator {
	private int stock1;
	private int stock2;

	public int getStock1() {
		return stock1;
	}

	public void setStock1(int stock1) {
		this.stock1 = stock1;
	}

	public int getStock2() {
		return stock2;
	}

	public void setStock2(int stock2) {
		this.stock2 = stock2;
	}
}
