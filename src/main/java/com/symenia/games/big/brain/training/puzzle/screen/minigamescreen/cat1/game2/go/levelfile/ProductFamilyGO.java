/*
 * Groups a list of products into one family; the array is null until set, and the getter returns
 * the stored reference.
 */
package com.symenia.games.big.brain.training.puzzle.screen.minigamescreen.cat1.game2.go.levelfile;

import com.badlogic.gdx.utils.Array;

public class ProductFamilyGO {
	private Array<ProductGO> products;

	public Array<ProductGO> getProducts() {
		return products;
	}

	public void setProducts(Array<ProductGO> products) {
		this.products = products;
	}
}
