package com.symenia.games.big.brain.training.puzzle.minigames.visualize2.go.levelfile;

/**
 * One mail subject of the params file, filled by libGDX Json.
 */
public class SubjectGO {
	private String text;

	public String getText() {
		return text;
	}
}
