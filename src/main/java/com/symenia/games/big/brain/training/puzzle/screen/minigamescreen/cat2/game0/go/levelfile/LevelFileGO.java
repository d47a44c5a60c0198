package com.symenia.games.big.brain.training.puzzle.screen.minigamescreen.cat2.game0.go.levelfile;

import com.badlogic.gdx.utils.Array;

/**
 * Holds a level file's data: pieces, a result time, a timer flag, difficulty and grid size lists,
 * and sound asset names. Getters return the stored arrays themselves, so edits made through them
 * change this object. The arrays are null until set, hasTimer defaults to false and resultTime to
 * 0.
 */
public class LevelFileGO {
	private Array<PieceGO> pieces;
	private float resultTime;
	private boolean hasTimer;
	private Array<DifficultyGO> difficulties;
	private Array<GridSizeGO> gridSizes;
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
	
	public Array<PieceGO> getPieces() {
		return pieces;
	}
	
	public void setPieces(Array<PieceGO> pieces) {
		this.pieces = pieces;
	}
	
	public Array<DifficultyGO> getDifficulties() {
		return difficulties;
	}
	
	public void setDifficulties(Array<DifficultyGO> difficulties) {
		this.difficulties = difficulties;
	}
	
	public Array<GridSizeGO> getGridSizes() {
		return gridSizes;
	}
	
	public void setGridSizes(Array<GridSizeGO> gridSizes) {
		this.gridSizes = gridSizes;
	}
	
	public Array<String> getSoundAssets() {
		return soundAssets;
	}
	
	public void setSoundAssets(Array<String> soundAssets) {
		this.soundAssets = soundAssets;
	}
}
