package com.symenia.games.big.brain.training.puzzle.screen.minigamescreen.cat2.game4.go.levelfile;

/**
 * The type Difficulty go.
 */
public class DifficultyGO {
	/**
	 * Plain data holder with no checks; a field that is never set keeps the Java default of 0, 0f
	 * or false.
	 */
	private float time;
	private int comparators;
	private boolean switchArrows;
	private int companies;

	/**
	 * Gets time.
	 *
	 * @return the time
	 */
	public float getTime() {
		return time;
	}

	/**
	 * Sets time.
	 *
	 * @param time the time
	 */
	public void setTime(float time) {
		this.time = time;
	}

	/**
	 * Gets comparators.
	 *
	 * @return the comparators
	 */
	public int getComparators() {
		return comparators;
	}

	/**
	 * Sets comparators.
	 *
	 * @param comparators the comparators
	 */
	public void setComparators(int comparators) {
		this.comparators = comparators;
	}

	/**
	 * Is switch arrows boolean.
	 *
	 * @return the switch arrows
	 */
	public boolean isSwitchArrows() {
		return switchArrows;
	}

	/**
	 * Sets switch arrows.
	 *
	 * @param switchArrows the switch arrows
	 */
	public void setSwitchArrows(boolean switchArrows) {
		this.switchArrows = switchArrows;
	}

	/**
	 * Gets companies.
	 *
	 * @return the companies
	 */
	public int getCompanies() {
		return companies;
	}

	/**
	 * Sets companies.
	 *
	 * @param companies the companies
	 */
	public void setCompanies(int companies) {
		this.companies = companies;
	}
}
