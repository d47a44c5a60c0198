/*
 * Callback contract: implementers receive a source object and an integer event code.
 */
package com.symenia.games.big.brain.training.puzzle.observer;

public interface Observer {
	public void onNotify(Object source, int event);
}
