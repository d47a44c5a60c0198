/*
 * Groups the scene2d actors of one sticky note on the game screen: a foreground Image, a list of
 * background Images, and two Tables, one for a message and one for a number. The constructor
 * starts the background list empty, and the foreground and both tables stay null until set;
 * getters hand out the stored references themselves.
 */
package com.symenia.games.big.brain.training.puzzle.screen.minigamescreen.cat4.game1.go.gamescreen;

import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Array;

public class StickyGO {
	private Image foregroundImage;
	private Array<Image> backgroundImages;
	
	private Table messageTable;
	private Table numberTable;
	
	public StickyGO() {
		backgroundImages = new Array<Image>();
	}
	
	public Image getForegroundImage() {
		return foregroundImage;
	}
	
	public void setForegroundImage(Image foregroundImage) {
		this.foregroundImage = foregroundImage;
	}

	public Array<Image> getBackgroundImages() {
		return backgroundImages;
	}

	/**
	 * Replaces the whole list, so a list obtained earlier from getBackgroundImages stops being the
	 * one this object holds.
	 */
	public void setBackgroundImages(Array<Image> backgroundImages) {
		this.backgroundImages = backgroundImages;
	}

	public Table getMessageTable() {
		return messageTable;
	}

	public void setMessageTable(Table messageTable) {
		this.messageTable = messageTable;
	}

	public Table getNumberTable() {
		return numberTable;
	}

	public void setNumberTable(Table numberTable) {
		this.numberTable = numberTable;
	}
}
