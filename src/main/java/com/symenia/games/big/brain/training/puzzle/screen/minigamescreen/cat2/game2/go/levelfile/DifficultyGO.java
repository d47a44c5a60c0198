/*
 * Holds one level's settings for the item-grid round: how many distinct items to draw, how many of
 * them to select, the grid width and a time value.
 */
package com.symenia.games.big.brain.training.puzzle.screen.minigamescreen.cat2.game2.go.levelfile;

public class DifficultyGO {
	private int items;
	private float time;
	private int gridWidth;
	private int selectItems;
	public float getTime() {
		return time;
	}
	public void setTime(float time) {
		this.time = time;
	}
	public int getGridWidth() {
		return gridWidth;
	}
	public void setGridWidth(int gridWidth) {
		this.gridWidth = gridWidth;
	}
	public int getItems() {
		return items;
	}
	public void setItems(int items) {
		this.items = items;
	}
	public int getSelectItems() {
		return selectItems;
	}
	public void setSelectItems(int selectItems) {
		this.selectItems = selectItems;
	}
}
