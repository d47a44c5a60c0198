/*
 * Holds one difficulty setting from level data: a float time and integer grid, utensils and
 * locations values, with plain accessors and no checks, so any field left unset reads as 0.
 */
package com.symenia.games.big.brain.training.puzzle.screen.minigamescreen.cat3.game0.go.levelfile;

public class DifficultyGO {
	
	private float time;
	private int grid;
	private int utensils;
	private int locations;
	
	public float getTime() {
		return time;
	}
	
	public void setTime(float time) {
		this.time = time;
	}
	
	public int getGrid() {
		return grid;
	}
	
	public void setGrid(int grid) {
		this.grid = grid;
	}
	
	public int getUtensils() {
		return utensils;
	}
	
	public void setUtensils(int utensils) {
		this.utensils = utensils;
	}
	
	public int getLocations() {
		return locations;
	}
	
	public void setLocations(int locations) {
		this.locations = locations;
	}
}
