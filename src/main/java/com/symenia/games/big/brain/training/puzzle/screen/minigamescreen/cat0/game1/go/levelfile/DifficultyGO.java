/*
 * Holds one difficulty level's settings as plain bean properties: a round count, a time, an item
 * type count, an integer calories goal and two float offsets. Each field stays at zero until its
 * setter is called, and no getter or setter checks or changes the value it passes through.
 */
package com.symenia.games.big.brain.training.puzzle.screen.minigamescreen.cat0.game1.go.levelfile;

public class DifficultyGO {

	private int rounds;
	private float time;	
	private int itemTypes;	
	private int caloriesGoal;
	private float caloriesGoalOffset;
	private float itemCaloriesOffset;
	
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
	public int getItemTypes() {
		return itemTypes;
	}
	public void setItemTypes(int itemTypes) {
		this.itemTypes = itemTypes;
	}
	public int getCaloriesGoal() {
		return caloriesGoal;
	}
	public void setCaloriesGoal(int caloriesGoal) {
		this.caloriesGoal = caloriesGoal;
	}
	public float getCaloriesGoalOffset() {
		return caloriesGoalOffset;
	}
	public void setCaloriesGoalOffset(float caloriesGoalOffset) {
		this.caloriesGoalOffset = caloriesGoalOffset;
	}
	public float getItemCaloriesOffset() {
		return itemCaloriesOffset;
	}
	public void setItemCaloriesOffset(float itemCaloriesOffset) {
		this.itemCaloriesOffset = itemCaloriesOffset;
	}	
}
