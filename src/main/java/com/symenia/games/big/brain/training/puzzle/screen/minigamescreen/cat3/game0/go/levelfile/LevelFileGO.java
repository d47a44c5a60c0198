/*
 * Top-level level data: arrays of difficulty settings, grids, grid sockets and utensil
 * descriptions, plus a timer flag, a result time and a list of sound asset names. Every accessor
 * stores or returns a reference as it is, so callers share the same arrays, and nothing here
 * checks or copies them. Fields that are never set stay null, false or 0.
 */
package com.symenia.games.big.brain.training.puzzle.screen.minigamescreen.cat3.game0.go.levelfile;

import com.badlogic.gdx.utils.Array;

public class LevelFileGO {
	
	private Array<DifficultyGO> difficulties;
	private Array<GridGO> grids;
	private Array<GridSocketGO> gridSockets;
	private Array<UtensilGO> utensils;
	private boolean hasTimer;
	private float resultTime;
	private Array<String> soundAssets;
	
	public float getResultTime() {
		return resultTime;
	}

	public void setResultTime(float resultTime) {
		this.resultTime = resultTime;
	}

	public boolean isHasTimer() {
		return hasTimer;
	}
	
	public void setHasTimer(boolean hasTimer) {
		this.hasTimer = hasTimer;
	}
	
	public Array<UtensilGO> getUtensils() {
		return utensils;
	}
	
	public void setUtensils(Array<UtensilGO> utensils) {
		this.utensils = utensils;
	}
	
	public Array<GridSocketGO> getGridSockets() {
		return gridSockets;
	}
	
	public void setGridSockets(Array<GridSocketGO> gridSockets) {
		this.gridSockets = gridSockets;
	}
	
	public Array<GridGO> getGrids() {
		return grids;
	}
	
	public void setGrids(Array<GridGO> grids) {
		this.grids = grids;
	}
	
	public Array<DifficultyGO> getDifficulties() {
		return difficulties;
	}
	
	public void setDifficulties(Array<DifficultyGO> difficulties) {
		this.difficulties = difficulties;
	}
	
	public Array<String> getSoundAssets() {
		return soundAssets;
	}

	public void setSoundAssets(Array<String> soundAssets) {
		this.soundAssets = soundAssets;
	}
}
