package com.symenia.games.big.brain.training.puzzle.minigames.visualize4.go.levelfile;

/**
 * One difficulty entry of the params file, filled by libGDX Json: how many socks are scattered,
 * and how many colour groups and sock shapes they are drawn from.
 */
public class DifficultyGO {
	private int rounds;
	private float time;
	private int socks;
	private int colorGroups;
	private int sockTypes;

	public int getRounds() {
		return rounds;
	}

	public float getTime() {
		return time;
	}

	public int getSocks() {
		return socks;
	}

	public int getColorGroups() {
		return colorGroups;
	}

	public int getSockTypes() {
		return sockTypes;
	}
}
