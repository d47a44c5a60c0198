/*
 * Holds the mutable drawing state of one sock: a rectangle, a rotation angle, a tint colour and a
 * type that selects its texture region.
 */
package com.symenia.games.big.brain.training.puzzle.minigames.visualize4.go.gamescreen;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Rectangle;

public class SockGO {
	/**
	 * Starts at the origin with size 77 by 129. getRect hands out this same instance, so callers
	 * move and resize it in place.
	 */
	private Rectangle rect = new Rectangle(0, 0, 77, 129);
	private float angle;
	private Color color = new Color();
	private int type;

	public Rectangle getRect() {
		return rect;
	}

	public void setAngle(float angle) {
		this.angle = angle;
	}

	public float getAngle() {
		return angle;
	}

	public Color getColor() {
		return color;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}
}
