/*
 * Shows one player as a 200x150 table whose background swaps between two skin drawables, one for
 * normal and one for selected. A centred money label sits in its single cell. The skin must
 * provide "player", "player_selected", "money" and "largeFont".
 */
package com.symenia.games.big.brain.training.puzzle.minigames.memorize1.go.gamescreen;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.utils.Align;

public class PlayerGO extends Table{
	private Drawable playerDrawable;
	private Drawable playerSelectedDrawable;
	private Label billLabel;
	
	public PlayerGO(Skin skin){
		super(skin);
		playerDrawable = skin.getDrawable("player");
		playerSelectedDrawable = skin.getDrawable("player_selected");
		this.setBackground(playerDrawable);
		// The fixed 200x150 size leaves room around the 176x90 bill label in the centred cell.
		this.setSize(200f, 150f);
		
		Label.LabelStyle style = new Label.LabelStyle();
		style.background = skin.getDrawable("money");
		style.font = skin.getFont("largeFont");
		style.fontColor = Color.BLACK;
		// The label starts as plain "100" with no dollar sign; only setMoney adds the "$" prefix.
		billLabel = new Label("100", style);
		billLabel.setSize(176f, 90f);
		billLabel.setAlignment(Align.center);
		// The cell is pinned to the label's own size so that its width does not follow the length
		// of the text.
		add(billLabel).size(billLabel.getWidth(), billLabel.getHeight());
	}
	
	/**
	 * The value is written straight after "$" without formatting, so 250 shows "$250" and -5 shows
	 * "$-5".
	 */
	public void setMoney(int money){
		billLabel.setText("$"+money);
	}
	
	public void setSelected(boolean selected){
		if (selected){
			this.setBackground(playerSelectedDrawable);
		} else {
			this.setBackground(playerDrawable);
		}
	}
}
