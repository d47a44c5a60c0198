/*
 * Holds the tuning values of one difficulty level, which libGDX's Json reader fills from the level
 * file through these getters and setters.
 */
package com.symenia.games.big.brain.training.puzzle.minigames.memorize5.go.levelfile;

public class DifficultyGO {
	private float time;
	
	/**
	 * Number of question rounds, which also sets how many check marks the screen shows.
	 */
	private int rounds;
	private int people;
	/**
	 * Items shown by each person; people times items must not exceed the forty item images.
	 */
	private int items;
	private float itemTime;
	private float itemSpeed;
	public float getTime() {
		return time;
	}
	public void setTime(float time) {
		this.time = time;
	}
	public int getRounds() {
		return rounds;
	}
	public void setRounds(int rounds) {
		this.rounds = rounds;
	}
	public int getPeople() {
		return people;
	}
	public void setPeople(int people) {
		this.people = people;
	}
	public int getItems() {
		return items;
	}
	public void setItems(int items) {
		this.items = items;
	}
	public float getItemTime() {
		return itemTime;
	}
	public void setItemTime(float itemTime) {
		this.itemTime = itemTime;
	}
	public float getItemSpeed() {
		return itemSpeed;
	}
	public void setItemSpeed(float itemSpeed) {
		this.itemSpeed = itemSpeed;
	}
	
}
