/*
 * A per-difficulty parameter holder, filled by libGDX Json from the parameters file by matching
 * field names. The game screen reads rounds and routes from it to size its check marks and its
 * route buttons.
 */
package com.symenia.games.big.brain.training.puzzle.minigames.analize4.go.levelfile;

public class DifficultyGO {
	/**
	 * Number of rounds, and also the number of check marks the screen creates.
	 */
	private int rounds;
	private float time;
	/**
	 * Number of route buttons the screen builds once in buildStage.
	 */
	private int routes;
	private int minSelectionRoutes;
	private int maxSelectionRoutes;
	
	public int getRounds() {
		return rounds;
	}
	public void setRounds(int rounds) {
		this.rounds = rounds;
	}
	public float getTime() {
		return time;
	}
	public void setTime(float time) {
		this.time = time;
	}
	public int getRoutes() {
		return routes;
	}
	public void setRoutes(int routes) {
		this.routes = routes;
	}
	public int getMinSelectionRoutes() {
		return minSelectionRoutes;
	}
	public void setMinSelectionRoutes(int minSelectionRoutes) {
		this.minSelectionRoutes = minSelectionRoutes;
	}
	public int getMaxSelectionRoutes() {
		return maxSelectionRoutes;
	}
	public void setMaxSelectionRoutes(int maxSelectionRoutes) {
		this.maxSelectionRoutes = maxSelectionRoutes;
	}
	
	
}
