/*
 * Lets the tween engine read and write a table cell's size or padding. Each write invalidates the
 * owning table so its layout is recomputed.
 */
package com.symenia.games.big.brain.training.puzzle.tween;

import aurelienribon.tweenengine.TweenAccessor;

import com.badlogic.gdx.scenes.scene2d.ui.Cell;

public class CellTweenAccessor implements TweenAccessor<Cell> {
	public static final int TYPE_SIZE = 0;
	public static final int TYPE_PADDING = 1;
	public static final int TYPE_PADDING_LEFT = 2;
	public static final int TYPE_PADDING_RIGHT = 3;
	public static final int TYPE_PADDING_TOP = 4;
	public static final int TYPE_PADDING_BOTTOM = 5;
	
	@Override
	public int getValues(Cell cell, int tweenType, float[] returnValues) {
		switch (tweenType) {
			case TYPE_SIZE: {
				returnValues[0] = cell.getPrefWidth();
				returnValues[1] = cell.getPrefHeight();
				return 2;
			}
			case TYPE_PADDING: {
				returnValues[0] = cell.getPadLeft();
				returnValues[1] = cell.getPadRight();
				returnValues[2] = cell.getPadTop();
				returnValues[3] = cell.getPadBottom();
				return 4;
			}
			case TYPE_PADDING_LEFT: {
				returnValues[0] = cell.getPadLeft();
				return 1;
			}
			case TYPE_PADDING_RIGHT: {
				returnValues[0] = cell.getPadRight();
				return 1;
			}
			case TYPE_PADDING_TOP: {
				returnValues[0] = cell.getPadTop();
				return 1;
			}
			case TYPE_PADDING_BOTTOM: {
				returnValues[0] = cell.getPadBottom();
				return 1;
			}
			default:
				break;
		}
		return 0;
	}

	@Override
	public void setValues(Cell cell, int tweenType, float[] newValues) {
		switch (tweenType) {
		case TYPE_SIZE: {
			// Width comes first and height second, matching the order getValues reads from the
			// preferred size.
			cell.size(newValues[0], newValues[1]);
			cell.getTable().invalidate();
			break;
		}
		case TYPE_PADDING: {
			cell.padLeft(newValues[0]);
			cell.padRight(newValues[1]);
			cell.padTop(newValues[2]);
			cell.padBottom(newValues[3]);
			cell.getTable().invalidate();
			break;
		}
		// Each single-side type writes the value to its side and the negative to the opposite
		// side, so the pair sums to zero. For example, 10 under TYPE_PADDING_LEFT gives padLeft 10
		// and padRight -10, while getValues reads back only the named side.
		case TYPE_PADDING_LEFT: {
			cell.padLeft(newValues[0]);
			cell.padRight(-newValues[0]);
			cell.getTable().invalidate();
			break;
		}
		case TYPE_PADDING_TOP: {
			cell.padTop(newValues[0]);
			cell.padBottom(-newValues[0]);
			cell.getTable().invalidate();
			break;
		}
		case TYPE_PADDING_RIGHT: {
			cell.padLeft(-newValues[0]);
			cell.padRight(newValues[0]);
			cell.getTable().invalidate();
			break;
		}
		case TYPE_PADDING_BOTTOM: {
			cell.padTop(-newValues[0]);
			cell.padBottom(newValues[0]);
			cell.getTable().invalidate();
			break;
		}
		default:
			break;
		}
	}
}
