package com.symenia.games.big.brain.training.puzzle.screen.minigamescreen.cat1.game2.go.levelfile;

/**
 * One product of a family, filled by libGDX Json. Products sharing a productId count as the same
 * product; assetId names the drawable product<assetId>.
 */
public class ProductGO {
	private int productId;
	private int productAmount;
	private int assetId;
	private float selectedProductYPos;

	public int getProductId() {
		return productId;
	}

	public int getProductAmount() {
		return productAmount;
	}

	public int getAssetId() {
		return assetId;
	}

	public float getSelectedProductYPos() {
		return selectedProductYPos;
	}
}
