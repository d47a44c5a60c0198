/*
 * Tween accessor for a ScrollPane's scroll offset, treating x and y as one two-value tween under
 * SCROLLING.
 */
package com.symenia.games.big.brain.training.puzzle.tween;

import aurelienribon.tweenengine.TweenAccessor;

import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;

public class ScrollPaneTweenAccessor implements TweenAccessor<ScrollPane> {
	public static final int SCROLLING = 0;
	
	@Override
	public int getValues(ScrollPane scrollPane, int tweenType, float[] returnValues) {
		switch (tweenType) {
		case SCROLLING: {
			returnValues[0] = scrollPane.getScrollX();
			returnValues[1] = scrollPane.getScrollY();
			return 2;
		}
		default:
			break;
		}
		return 0;
	}

	@Override
	public void setValues(ScrollPane scrollPane, int tweenType, float[] newValues) {
		switch (tweenType) {
		case SCROLLING: {
			// Both axes are written on every step, so a tween meant to move only vertically must
			// still carry the current x.
			scrollPane.setScrollX(newValues[0]);
			scrollPane.setScrollY(newValues[1]);
			break;
		}
		default:
			break;
		}
	}
}
