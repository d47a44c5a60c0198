package com.symenia.games.big.brain.training.puzzle.minigames.analize1.go.gamescreen;

/**
 * One item in the briefcase: its icon id (0..19), its cell and whether it is the hidden one the
 * player must place. Pooled, so it keeps a no-argument constructor.
 */
public class ItemGO {
	private int itemId;
	private int posX;
	private int posY;
	private boolean selectable;
	
	public int getItemId() {
		return itemId;
	}
	public void setItemId(int itemId) {
		this.itemId = itemId;
	}
	public int getPosX() {
		return posX;
	}
	public void setPosX(int posX) {
		this.posX = posX;
	}
	public int getPosY() {
		return posY;
	}
	public void setPosY(int posY) {
		this.posY = posY;
	}
	public boolean isSelectable() {
		return selectable;
	}
	public void setSelectable(boolean selectable) {
		this.selectable = selectable;
	}
}
