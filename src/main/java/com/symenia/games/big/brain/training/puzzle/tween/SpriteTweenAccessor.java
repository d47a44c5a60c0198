/*
 * Tween accessor for a Sprite's alpha and rotation, each handled as a single value.
 */
package com.symenia.games.big.brain.training.puzzle.tween;

import aurelienribon.tweenengine.TweenAccessor;

import com.badlogic.gdx.graphics.g2d.Sprite;

public class SpriteTweenAccessor implements TweenAccessor<Sprite> {
	public static final int TYPE_ALPHA = 0;
	public static final int TYPE_ROTATION = 1;

	@Override
	public int getValues(Sprite s, int tweenType, float[] returnValues) {
		switch (tweenType) {
		case TYPE_ALPHA: {
			// Alpha is read from the sprite's color and written with setAlpha, which keeps the
			// other color channels as they are.
			returnValues[0] = s.getColor().a;
			return 1;
		}
		case TYPE_ROTATION: {
			returnValues[0] = s.getRotation();
			return 1;
		} 
		default:
			break;
		}
		return 0;
	}

	@Override
	public void setValues(Sprite s, int tweenType, float[] newValues) {
		switch (tweenType) {
		case TYPE_ALPHA: {
			s.setAlpha(newValues[0]);
			break;
		}
		case TYPE_ROTATION: {
			// The value goes in as given, in the same units that getRotation returns, so no
			// conversion is needed between reading and writing.
			s.setRotation(newValues[0]);
			break;
		} 
		default:
			break;
		}
	}
}
