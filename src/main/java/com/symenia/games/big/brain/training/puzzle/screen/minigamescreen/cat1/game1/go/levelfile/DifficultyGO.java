package com.symenia.games.big.brain.training.puzzle.screen.minigamescreen.cat1.game1.go.levelfile;

/**
 * One difficulty entry of the level file, filled by libGDX Json. mails must not exceed
 * people × subjects, since every mail of a round is a different sender and subject pair.
 */
public class DifficultyGO {
	private float time;
	private int mails;
	private int people;
	private int subjects;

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
