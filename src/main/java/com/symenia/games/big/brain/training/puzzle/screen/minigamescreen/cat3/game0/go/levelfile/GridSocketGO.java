/*
 * Level data that pairs an Integer array of utensils with a Vector2 size; both are stored by
 * reference and stay null until set.
 */
package com.symenia.games.big.brain.training.puzzle.screen.minigamescreen.cat3.game0.go.levelfile;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;

public class GridSocketGO {
	
	private Array<Integer> utensils;
	private Vector2 size;
	
	public Array<Integer> getUtensils() {
		return utensils;
	}
	
	public void setUtensils(Array<Integer> utensils) {
		this.utensils = utensils;
	}

	public Vector2 getSize() {
		return size;
	}

	public void setSize(Vector2 size) {
		this.size = size;
	}
}
