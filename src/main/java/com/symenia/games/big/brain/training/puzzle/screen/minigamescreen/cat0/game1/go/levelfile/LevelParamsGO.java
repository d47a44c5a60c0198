/*
 * Holds two integer scoring parameters, a base amount and an increment, each zero until its setter
 * is called.
 */
package com.symenia.games.big.brain.training.puzzle.screen.minigamescreen.cat0.game1.go.levelfile;

public class LevelParamsGO {

	private int basePoints;
	private int incrementPoints;
	
	public int getBasePoints() {
		return basePoints;
	}
	public void setBasePoints(int basePoints) {
		this.basePoints = basePoints;
	}
	public int getIncrementPoints() {
		return incrementPoints;
	}
	public void setIncrementPoints(int incrementPoints) {
		this.incrementPoints = incrementPoints;
	}	
}
