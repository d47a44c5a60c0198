/*
 * Holds one grid size's layout values: three Vector2 sizes, a screen width, door and floor
 * strings, and door bounds. Setters keep the passed objects by reference, so later changes to a
 * caller's Vector2 or Rectangle show through the getters. Every field stays null or 0 until its
 * setter runs.
 */
package com.symenia.games.big.brain.training.puzzle.screen.minigamescreen.cat2.game0.go.levelfile;

import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;

public class GridSizeGO {
	private Vector2 centerSize;
	private Vector2 sideSize;
	private Vector2 bottomSize;
	private int screenWidth;
	private String door;
	private Rectangle doorBounds;
	private String floor;
	
	public Vector2 getCenterSize() {
		return centerSize;
	}
	
	public void setCenterSize(Vector2 centerSize) {
		this.centerSize = centerSize;
	}
	
	public Vector2 getSideSize() {
		return sideSize;
	}
	
	public void setSideSize(Vector2 sideSize) {
		this.sideSize = sideSize;
	}

	public Vector2 getBottomSize() {
		return bottomSize;
	}

	public void setBottomSize(Vector2 bottomSize) {
		this.bottomSize = bottomSize;
	}

	public int getScreenWidth() {
		return screenWidth;
	}

	public void setScreenWidth(int screenWidth) {
		this.screenWidth = screenWidth;
	}

	public String getDoor() {
		return door;
	}

	public void setDoor(String door) {
		this.door = door;
	}

	public Rectangle getDoorBounds() {
		return doorBounds;
	}

	public void setDoorBounds(Rectangle doorBounds) {
		this.doorBounds = doorBounds;
	}

	public String getFloor() {
		return floor;
	}

	public void setFloor(String floor) {
		this.floor = floor;
	}
}
