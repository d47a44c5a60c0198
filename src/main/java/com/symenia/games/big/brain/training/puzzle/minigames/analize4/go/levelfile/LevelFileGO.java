/*
 * Root object of the route game's parameters file, filled by libGDX Json by field name. The screen
 * indexes stations with station numbers and routeNames with a route's name index, and picks one
 * entry of difficulties as its level.
 */
package com.symenia.games.big.brain.training.puzzle.minigames.analize4.go.levelfile;

import com.badlogic.gdx.utils.Array;

public class LevelFileGO {
	/**
	 * Exposed alongside the lists; the screen code shown does not read it.
	 */
	private float resultTime;
	/**
	 * Looked up by index for the from/to labels, the route text and the path drawn on the right.
	 */
	private Array<String> stations;
	private Array<DifficultyGO> difficulties;
	/**
	 * Looked up by the name index held in each route.
	 */
	private Array<String> routeNames;
	
	public float getResultTime() {
		return resultTime;
	}
	public void setResultTime(float resultTime) {
		this.resultTime = resultTime;
	}
	public Array<String> getStations() {
		return stations;
	}
	public void setStations(Array<String> stations) {
		this.stations = stations;
	}
	public Array<DifficultyGO> getDifficulties() {
		return difficulties;
	}
	public void setDifficulties(Array<DifficultyGO> difficulties) {
		this.difficulties = difficulties;
	}
	public Array<String> getRouteNames() {
		return routeNames;
	}
	public void setRouteNames(Array<String> routeNames) {
		this.routeNames = routeNames;
	}
	
	
}
