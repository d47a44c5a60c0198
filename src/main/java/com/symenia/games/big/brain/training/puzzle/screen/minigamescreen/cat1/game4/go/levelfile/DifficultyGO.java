package com.symenia.games.big.brain.training.puzzle.screen.minigamescreen.cat1.game4.go.levelfile;

/**
 * One difficulty entry of the level file, filled by libGDX Json. The fastest horse runs at speed
 * ± speedVariation; the others run between minDiffSpeed and maxDiffSpeed slower than it.
 */
public class DifficultyGO {
	private float time;
	private int horses;
	private float speed;
	private float speedVariation;
	private float minDiffSpeed;
	private float maxDiffSpeed;

	public int getHorses() {
		return horses;
	}

	public float getSpeed() {
		return speed;
	}

	public float getSpeedVariation() {
		return speedVariation;
	}

	public float getMinDiffSpeed() {
		return minDiffSpeed;
	}

	public float getMaxDiffSpeed() {
		return maxDiffSpeed;
	}
}
