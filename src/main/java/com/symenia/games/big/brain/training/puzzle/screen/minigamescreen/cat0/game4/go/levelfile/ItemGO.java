package com.symenia.games.big.brain.training.puzzle.screen.minigamescreen.cat0.game4.go.levelfile;

/**
 * One item for sale. id picks the bundle key item.<id> and the drawable item_<id>; price is the
 * price before the discount.
 */
public class ItemGO {

	private int id;
	private int price;
	
	public int getId() {
		return id;
	}

	public int getPrice() {
		return price;
	}
}
