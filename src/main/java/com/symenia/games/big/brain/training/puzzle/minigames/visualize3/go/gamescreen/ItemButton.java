/*
 * A scene2d Button that carries an integer item id, which the screen sets and reads to turn a
 * click into an item.
 */
package com.symenia.games.big.brain.training.puzzle.minigames.visualize3.go.gamescreen;

import com.badlogic.gdx.scenes.scene2d.ui.Button;

public class ItemButton extends Button {
	public ItemButton(ButtonStyle style) {
		super(style);
	}

	private int itemId;

	public int getItemId() {
		return itemId;
	}

	public void setItemId(int itemId) {
		this.itemId = itemId;
	}
}
