/*
 * Holds one difficulty setting as plain mutable fields with getter and setter pairs; LevelFileGO
 * keeps an ordered Array of these. The implicit no-argument constructor lets a reflective reader
 * such as libGDX Json create and fill it.
 */
package com.symenia.games.big.brain.training.puzzle.screen.minigamescreen.cat0.game0.go.levelfile;

public class DifficultyGO {
	/**
	 * minValue and maxValue bound a range, and no setter checks that the minimum stays at or below
	 * the maximum.
	 */
	private int minValue;
	private int maxValue;
	private int items;
	/**
	 * The two percent bounds are independent floats; nothing here keeps minPercentDiff at or below
	 * maxPercentDiff.
	 */
	private float maxPercentDiff;
	private float minPercentDiff;
	private int decimals;
	private float itemAparitionTime;
	private float time;
	
	public float getTime() {
		return time;
	}
	public void setTime(float time) {
		this.time = time;
	}
	public int getMinValue() {
		return minValue;
	}
	public void setMinValue(int minValue) {
		this.minValue = minValue;
	}
	public int getMaxValue() {
		return maxValue;
	}
	public void setMaxValue(int maxValue) {
		this.maxValue = maxValue;
	}
	public float getMinPercentDiff() {
		return minPercentDiff;
	}
	public void setMinPercentDiff(float minPercentDiff) {
		this.minPercentDiff = minPercentDiff;
	}
	public int getDecimals() {
		return decimals;
	}
	public void setDecimals(int decimals) {
		this.decimals = decimals;
	}
	public int getItems() {
		return items;
	}
	public void setItems(int items) {
		this.items = items;
	}
	public float getMaxPercentDiff() {
		return maxPercentDiff;
	}
	public void setMaxPercentDiff(float maxPercentDiff) {
		this.maxPercentDiff = maxPercentDiff;
	}
	public float getItemAparitionTime() {
		return itemAparitionTime;
	}
	public void setItemAparitionTime(float itemAparitionTime) {
		this.itemAparitionTime = itemAparitionTime;
	}
}
