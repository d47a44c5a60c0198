/*
 * Describes one utensil in level data by the names in sprite, spriteBg and spriteFg and a Vector2
 * size. Unlike the UtensilGO in the gamescreen package, which holds Sprite objects, it keeps only
 * strings and a size and checks none of them.
 */
package com.symenia.games.big.brain.training.puzzle.screen.minigamescreen.cat3.game0.go.levelfile;

import com.badlogic.gdx.math.Vector2;

public class UtensilGO {
	
	private String sprite;
	private String spriteBg;
	private String spriteFg;
	private Vector2 size;
	
	public String getSprite() {
		return sprite;
	}
	
	public void setSprite(String sprite) {
		this.sprite = sprite;
	}
	
	public String getSpriteBg() {
		return spriteBg;
	}

	public void setSpriteBg(String spriteBg) {
		this.spriteBg = spriteBg;
	}

	public Vector2 getSize() {
		return size;
	}

	public void setSize(Vector2 size) {
		this.size = size;
	}

	public String getSpriteFg() {
		return spriteFg;
	}

	public void setSpriteFg(String spriteFg) {
		this.spriteFg = spriteFg;
	}
}
