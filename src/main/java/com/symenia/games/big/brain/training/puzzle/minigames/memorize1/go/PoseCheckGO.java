package com.symenia.games.big.brain.training.puzzle.minigames.memorize1.go;

/**
 * One pose check mark, made at a position. Only the pool in Memorize1GameScreenManager creates it.
 */
public class PoseCheckGO {
	
	public PoseCheckGO(float x, float y){
	}
}
