/*
 * Tween accessor that animates a MinigameProgressBar through its percent, read with getPercent and
 * written with setPercent in a single slot.
 */
package com.symenia.games.big.brain.training.puzzle.tween;

import aurelienribon.tweenengine.TweenAccessor;

import com.symenia.games.big.brain.training.puzzle.scene2d.ui.MinigameProgressBar;

public class MinigameProgressBarTweenAccessor implements TweenAccessor<MinigameProgressBar> {
	public static final int TYPE_PERCENT = 0;

	@Override
	public int getValues(MinigameProgressBar progress, int tweenType, float[] returnValues) {
		switch (tweenType) {
		case TYPE_PERCENT: {
			returnValues[0] = progress.getPercent();
			return 1;
		}
		default:
			break;
		}
		return 0;
	}

	@Override
	public void setValues(MinigameProgressBar progress, int tweenType, float[] newValues) {
		switch (tweenType) {
		case TYPE_PERCENT: {
			// The tweened number is passed to the bar as is, with no range applied here.
			progress.setPercent(newValues[0]);
			break;
		}
		default:
			break;
		}
	}
}
