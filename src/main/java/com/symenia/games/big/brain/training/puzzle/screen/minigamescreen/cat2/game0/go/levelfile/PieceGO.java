package com.symenia.games.big.brain.training.puzzle.screen.minigamescreen.cat2.game0.go.levelfile;

/**
 * One piece as read from the level file. blocks holds width*height '1'/'0' characters, cell (i, j)
 * at index j*width + i, and textureRegion 0..26 draws item_1..item_27.
 */
public class PieceGO {
	private String blocks;
	private int width;
	private int height;
	private int textureRegion;
	
	public String getBlocks() {
		return blocks;
	}
	
	public int getWidth() {
		return width;
	}
	
	public int getHeight() {
		return height;
	}
	
	public int getTextureRegion() {
		return textureRegion;
	}
}
