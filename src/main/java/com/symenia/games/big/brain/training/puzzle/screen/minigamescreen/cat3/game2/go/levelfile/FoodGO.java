/*
 * Describes one food item: a sprite name, a second sprite name kept in `redSprite`, whether smoke
 * is shown, and where the smoke sits relative to the food.
 */
package com.symenia.games.big.brain.training.puzzle.screen.minigamescreen.cat3.game2.go.levelfile;

import com.badlogic.gdx.math.Vector2;

public class FoodGO {
	private String sprite;
	private String redSprite;
	private boolean hasSmoke;
	/**
	 * Stays null unless it is set; the getter returns the stored vector itself.
	 */
	private Vector2 smokeOffset;
	
	public String getSprite() {
		return sprite;
	}
	public void setSprite(String sprite) {
		this.sprite = sprite;
	}
	public String getRedSprite() {
		return redSprite;
	}
	public void setRedSprite(String redSprite) {
		this.redSprite = redSprite;
	}
	public boolean isHasSmoke() {
		return hasSmoke;
	}
	public void setHasSmoke(boolean hasSmoke) {
		this.hasSmoke = hasSmoke;
	}
	public Vector2 getSmokeOffset() {
		return smokeOffset;
	}
	public void setSmokeOffset(Vector2 smokeOffset) {
		this.smokeOffset = smokeOffset;
	}
}
