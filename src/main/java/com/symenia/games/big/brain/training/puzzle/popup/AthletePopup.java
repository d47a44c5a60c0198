/*
 * Builds a modal popup with a header row holding a whistle icon and a close button. A click on the
 * close button goes to the given listener. A single expanding empty cell fills the rest of the
 * body.
 */
package com.symenia.games.big.brain.training.puzzle.popup;

import aurelienribon.tweenengine.TweenManager;

import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.I18NBundle;

public class AthletePopup extends BrainTrainingPopup {
	
	private TweenManager tweenManager;
	
	public AthletePopup(Skin skin, I18NBundle bundle, ClickListener closeButtonListener, TweenManager tweenManager) {
		super(skin);
		setSize(660, 870);
		setModal(true);
		this.tweenManager = tweenManager;
		
		Table headerTable = new Table();
		Image whistleImage = new Image(skin.getDrawable("icon_whistle"));
		Button closeButton = new Button(skin.get("tutorial_close", Button.ButtonStyle.class));
		
		// The empty first cell is as wide as the close button, and the two uniform expanding cells
		// are equal, so the icon stays centred.
		headerTable.add().width(closeButton.getWidth());
		headerTable.add().expand().fill().uniform();
		headerTable.add(whistleImage).padTop(40);
		headerTable.add().expand().fill().uniform();
		headerTable.add(closeButton).width(closeButton.getWidth()).top().right();
		
		closeButton.addListener(closeButtonListener);
		
		add(headerTable);
		row();
		
		// This empty cell takes all the remaining height below the header.
		add().expand().fill();
		
		row();
	}

}
