package com.symenia.games.big.brain.training.puzzle.minigames.visualize5.go.go.screen;

import com.badlogic.gdx.math.Rectangle;

/**
 * One running horse: its bounds, already sized to sit in a 125-high lane (callers only move it),
 * and its speed in units per second.
 */
public class HorseGO {
	private Rectangle rect = new Rectangle(0, 0, 150, 80);
	private float speed;

	public Rectangle getRect() {
		return rect;
	}

	public float getSpeed() {
		return speed;
	}

	public void setSpeed(float speed) {
		this.speed = speed;
	}
}
