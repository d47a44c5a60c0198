package com.symenia.games.big.brain.training.puzzle.screen.minigamescreen.cat3.game4.go.levelfile;

/**
 * Per-difficulty values read from the level file: the time to copy the card number.
 */
public class DifficultyGO {

    private float time;
}
