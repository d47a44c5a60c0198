/*
 * Tween accessor for a Vector2 that moves both coordinates together under POSITION, or one at a
 * time under X or Y.
 */
package com.symenia.games.big.brain.training.puzzle.tween;

import aurelienribon.tweenengine.TweenAccessor;

import com.badlogic.gdx.math.Vector2;

public class Vector2TweenAccessor implements TweenAccessor<Vector2> {
	public static final int POSITION = 0;
	public static final int X = 1;
	public static final int Y = 2;
	
	@Override
	public int getValues(Vector2 position, int tweenType, float[] returnValues) {
		switch (tweenType) {
			case POSITION: {
				returnValues[0] = position.x;
				returnValues[1] = position.y;
				return 2;
			}
			case X: {
				returnValues[0] = position.x;
				return 1;
			}
			case Y: {
				returnValues[0] = position.y;
				return 1;
			}
			default: return 0;
		}
	}

	@Override
	public void setValues(Vector2 position, int tweenType, float[] newValues) {
		switch (tweenType) {
			case POSITION:
				// X and Y write one coordinate and copy the other from the vector, so a tween on X
				// leaves y where it is. An unknown type changes nothing.
				position.set(newValues[0], newValues[1]);
				break;
			case X:
				position.set(newValues[0], position.y);
				break;
			case Y:
				position.set(position.x, newValues[0]);
				break;
		}
	}
}
