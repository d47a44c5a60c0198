/*
 * Label whose fitText shrinks the font scale so the text fits the current width. For example,
 * width 100 and text 125 wide give a scale of 0.79, and text that already fits is left as it is.
 */
package com.symenia.games.big.brain.training.puzzle.scene2d.ui;

import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.scenes.scene2d.ui.Label;

public class FitLabel extends Label {

	public FitLabel(CharSequence text, LabelStyle style) {
		super(text, style);
	}
	
	public void fitText(){
		GlyphLayout layout = new GlyphLayout(this.getStyle().font, this.getText());
		if(layout.width > this.getWidth()){
			float desiredScale = this.getWidth()/layout.width - 0.01f;
			this.setFontScale(desiredScale);
		}
	}

}
