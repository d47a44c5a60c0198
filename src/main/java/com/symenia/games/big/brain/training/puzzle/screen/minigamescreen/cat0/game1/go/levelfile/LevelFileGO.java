/*
 * Groups a level file's contents into one bean: scoring parameters, a result time, the item and
 * difficulty lists as libGDX Arrays, and a timer flag. Getters hand back the stored references
 * themselves, so a change made through a returned Array also shows up in this object.
 */
package com.symenia.games.big.brain.training.puzzle.screen.minigamescreen.cat0.game1.go.levelfile;

import com.badlogic.gdx.utils.Array;

public class LevelFileGO {
	
	private LevelParamsGO levelParams;
	private float resultTime;
	private Array<ItemGO> items;
	private Array<DifficultyGO> difficulties;
	private boolean hasTimer;

	public float getResultTime() {
		return resultTime;
	}
	public void setResultTime(float resultTime) {
		this.resultTime = resultTime;
	}
	public Array<ItemGO> getItems() {
		return items;
	}
	public void setItems(Array<ItemGO> items) {
		this.items = items;
	}
	public Array<DifficultyGO> getDifficulties() {
		return difficulties;
	}
	public void setDifficulties(Array<DifficultyGO> difficulties) {
		this.difficulties = difficulties;
	}
	public boolean isHasTimer() {
		return hasTimer;
	}
	public void setHasTimer(boolean hasTimer) {
		this.hasTimer = hasTimer;
	}
	public LevelParamsGO getLevelParams() {
		return levelParams;
	}
	public void setLevelParams(LevelParamsGO levelParams) {
		this.levelParams = levelParams;
	}	
}
