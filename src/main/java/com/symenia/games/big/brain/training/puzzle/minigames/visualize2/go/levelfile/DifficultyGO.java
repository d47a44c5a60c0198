package com.symenia.games.big.brain.training.puzzle.minigames.visualize2.go.levelfile;

/**
 * One difficulty entry of the params file, filled by libGDX Json. mails must not exceed
 * people × subjects, since no two mails of a round share sender and subject.
 */
public class DifficultyGO {
	private int rounds;
	private float time;
	private int mails;
	private int people;
	private int subjects;

	public int getRounds() {
		return rounds;
	}

	public float getTime() {
		return time;
	}

	public int getMails() {
		return mails;
	}

	public int getPeople() {
		return people;
	}

	public int getSubjects() {
		return subjects;
	}
}
