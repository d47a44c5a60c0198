/*
 * Exposes a Float as a single tween value under type VALUE; other types report zero values.
 */
package com.symenia.games.big.brain.training.puzzle.tween;

import aurelienribon.tweenengine.TweenAccessor;

public class FloatTweenAccessor implements TweenAccessor<Float> {
	public static final int VALUE = 0;
	
	@Override
	public int getValues(Float f, int tweenType, float[] returnValues) {
		switch (tweenType) {
			case VALUE:
				System.out.println("1 " + f);
				// The boxed value is unboxed into slot 0, so a null Float throws here.
				returnValues[0] = f;
				return 1;
			default: return 0;
		}
	}

	@Override
	public void setValues(Float f, int tweenType, float[] newValues) {
		switch (tweenType) {
			case VALUE:
				System.out.println("2 " + newValues[0]);
				f = newValues[0];
				break;
		}
	}
}
