/*
 * Level settings read into plain fields: a result time, a timer flag, a list of difficulty entries
 * and a list of bills.
 */
package com.symenia.games.big.brain.training.puzzle.screen.minigamescreen.cat0.game3.go.levelfile;

import com.badlogic.gdx.utils.Array;
import com.symenia.games.big.brain.training.puzzle.minigames.calculate4.go.levelfile.DifficultyGO;

public class LevelFileGO {
	private float resultTime;
	private boolean hasTimer;
	/**
	 * Entries use the DifficultyGO type from the calculate4 package, not a type from this package.
	 */
	private Array<DifficultyGO> difficulties;
	private Array<BillGO> bills;
	
	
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

	public Array<DifficultyGO> getDifficulties() {
		return difficulties;
	}

	public void setDifficulties(Array<DifficultyGO> difficulties) {
		this.difficulties = difficulties;
	}

	public Array<BillGO> getBills() {
		return bills;
	}

	public void setBills(Array<BillGO> bills) {
		this.bills = bills;
	}
}
