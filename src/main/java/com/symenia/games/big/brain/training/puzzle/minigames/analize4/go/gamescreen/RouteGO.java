package com.symenia.games.big.brain.training.puzzle.minigames.analize4.go.gamescreen;

/**
 * One route from station origin to station destination; name indexes the level's routeNames.
 * Pooled, so it keeps a no-argument constructor.
 */
public class RouteGO {
	private int origin;
	private int destination;
	private int name;
	
	public int getOrigin() {
		return origin;
	}
	public void setOrigin(int origin) {
		this.origin = origin;
	}
	public int getDestination() {
		return destination;
	}
	public void setDestination(int destination) {
		this.destination = destination;
	}
	public int getName() {
		return name;
	}
	public void setName(int name) {
		this.name = name;
	}
}
