/*
 * Plain data holder for a minigame's parameters, filled through libGDX Json from a params file, as
 * Visualize4GameScreen does. It carries the result delay, colour list, sock list, difficulty list
 * and colour-group settings, and has no logic of its own.
 */
package com.symenia.games.big.brain.training.puzzle.minigames.visualize4.go.levelfile;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;

public class LevelFileGO {
	private float resultTime;
	private Array<Color> colors;
	/**
	 * Visualize4GameScreen uses its size to load one atlas region per entry, named sock0, sock1
	 * and so on.
	 */
	private Array<Vector2> socks;
	/**
	 * The screen shown reads only the first entry.
	 */
	private Array<DifficultyGO> difficulties;
	private int colorGroups;
	private int colorGroupSize;

	public float getResultTime() {
		return resultTime;
	}

	public void setResultTime(float resultTime) {
		this.resultTime = resultTime;
	}

	public Array<Color> getColors() {
		return colors;
	}

	public void setColors(Array<Color> colors) {
		this.colors = colors;
	}

	public Array<Vector2> getSocks() {
		return socks;
	}

	public void setSocks(Array<Vector2> socks) {
		this.socks = socks;
	}

	public Array<DifficultyGO> getDifficulties() {
		return difficulties;
	}

	public void setDifficulties(Array<DifficultyGO> difficulties) {
		this.difficulties = difficulties;
	}

	public int getColorGroups() {
		return colorGroups;
	}

	public void setColorGroups(int colorGroups) {
		this.colorGroups = colorGroups;
	}

	public int getColorGroupSize() {
		return colorGroupSize;
	}

	public void setColorGroupSize(int colorGroupSize) {
		this.colorGroupSize = colorGroupSize;
	}
}
