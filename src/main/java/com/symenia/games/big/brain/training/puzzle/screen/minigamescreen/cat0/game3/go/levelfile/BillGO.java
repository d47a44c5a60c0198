/*
 * Plain data holder for one bill: its numeric value, image name, a selection flag kept as a
 * string, and display text. toString joins only the value and the image, for example "5.0 -
 * bill_5".
 */
package com.symenia.games.big.brain.training.puzzle.screen.minigamescreen.cat0.game3.go.levelfile;

public class BillGO {
	private float billValue;
	private String billImage;
	private String selected;
	private String billText;
	
	
	public float getBillValue() {
		return billValue;
	}
	
	public void setBillValue(float billValue) {
		this.billValue = billValue;
	}
	
	public String getBillImage() {
		return billImage;
	}
	
	public void setBillImage(String billImage) {
		this.billImage = billImage;
	}
	
	public String getSelected() {
		return selected;
	}
	
	public void setSelected(String selected) {
		this.selected = selected;
	}
	
	@Override
	public String toString() {
		return billValue + " - " + billImage;
	}

	public String getBillText() {
		return billText;
	}

	public void setBillText(String billText) {
		this.billText = billText;
	}
}
