/*
 * Tween accessor for a Color's alpha only. Red, green and blue are written back unchanged on each
 * step, so a fade keeps the hue.
 */
package com.symenia.games.big.brain.training.puzzle.tween;

import aurelienribon.tweenengine.TweenAccessor;

import com.badlogic.gdx.graphics.Color;

public class ColorTweenAccessor implements TweenAccessor<Color> {
	public static final int ALPHA = 0;

	@Override
	public int getValues(Color color, int tweenType, float[] returnValues) {
		switch (tweenType) {
		case ALPHA: {
			returnValues[0] = color.a;
			return 1;
		}
		default:
			break;
		}
		// Any type other than ALPHA reports zero values and is ignored by setValues.
		return 0;
	}

	@Override
	public void setValues(Color color, int tweenType, float[] newValues) {
		switch (tweenType) {
		case ALPHA: {
			color.set(color.r, color.g, color.b, newValues[0]);
			break;
		}
		default:
			break;
		}
	}
}
