package com.symenia.games.big.brain.training.puzzle.minigames.visualize2.go.levelfile;

/**
 * One mail sender of the params file, filled by libGDX Json.
 */
public class PersonGO {
	private String name;
	private String email;

	public String getName() {
		return name;
	}

	public String getEmail() {
		return email;
	}
}
