package com.symenia.games.big.brain.training.puzzle.screen.minigamescreen.cat4.game3.go.levelfile;

/**
 * One product of the level file: its foreground drawable name, an optional background drawable
 * name (null for none) and the number of its background colour, read as skin colour "color-N".
 */
public class ProductGO {
	private String foreground;
	private String background;
	private int bgColor;
	
	public String getForeground() {
		return foreground;
	}
	
	public String getBackground() {
		return background;
	}
	
	public int getBgColor() {
		return bgColor;
	}
}
