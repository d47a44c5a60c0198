/*
 * Holds one numbered item that is drawn as three stacked sprites, sprite, bgSprite and frSprite,
 * which move, resize and turn together. setPosition, setSize and setAngle each pass the same value
 * to all three sprites. setSize also puts each origin at the centre, so setAngle rotates the three
 * about the middle. The setters replace a sprite outright, and a new sprite keeps its own
 * position, size and rotation until the next call to one of those three methods.
 */
package com.symenia.games.big.brain.training.puzzle.screen.minigamescreen.cat3.game0.go.gamescreen;

import com.badlogic.gdx.graphics.g2d.Sprite;

public class UtensilGO {
	
	private int id;
	private Sprite sprite;
	private Sprite bgSprite;
	private Sprite frSprite;
	
	public UtensilGO(){
		sprite = new Sprite();
		bgSprite = new Sprite();
		frSprite = new Sprite();
	}
	
	public void setPosition (float x, float y) {
		sprite.setPosition(x, y);
		bgSprite.setPosition(x, y);
		frSprite.setPosition(x, y);
	}
	
	public void setSize (float width, float height) {
		sprite.setSize(width, height);
		bgSprite.setSize(width, height);
		frSprite.setSize(width, height);
		// The origin is half the size on each axis, so a 100 by 60 item has its origin at 50, 30,
		// the centre of each sprite.
		sprite.setOrigin(width * 0.5f, height * 0.5f);
		bgSprite.setOrigin(width * 0.5f, height * 0.5f);
		frSprite.setOrigin(width * 0.5f, height * 0.5f);
	}
	
	public void setAngle (float angle) {
		sprite.setRotation(angle);
		bgSprite.setRotation(angle);
		frSprite.setRotation(angle);
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public Sprite getSprite() {
		return sprite;
	}

	public void setSprite(Sprite sprite) {
		this.sprite = sprite;
	}

	public Sprite getBgSprite() {
		return bgSprite;
	}

	public void setBgSprite(Sprite bgSprite) {
		this.bgSprite = bgSprite;
	}
	
	public Sprite getFrSprite() {
		return frSprite;
	}

	public void setFrSprite(Sprite frSprite) {
		this.frSprite = frSprite;
	}
}
