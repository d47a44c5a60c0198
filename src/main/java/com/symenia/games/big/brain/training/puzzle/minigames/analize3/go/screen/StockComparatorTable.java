/*
 * Draws one comparison row of fixed size 600x100: an arrow and icon on the left and an icon and
 * arrow on the right, split by a stretching gap. Callers reach the four images through the getters
 * and replace their drawables each round.
 */
package com.symenia.games.big.brain.training.puzzle.minigames.analize3.go.screen;

import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;

public class StockComparatorTable extends Table{

	private Image arrow1Image;
	private Image arrow2Image;
	private Image icon1Image;
	private Image icon2Image;
	
	public StockComparatorTable(Skin skin) {
		super(skin);
		
		arrow1Image = new Image();
		arrow2Image = new Image();
		icon1Image = new Image();
		icon2Image = new Image();
		
		this.setBackground(getSkin().getDrawable("desktop_bg"));
		// The size is set here so callers can read getWidth and getHeight to size the cell that
		// holds this table.
		this.setSize(600,100);
		
		// Cells run as a 20 px spacer, arrow, icon, a filler that expands, icon, arrow and a 20 px
		// spacer, which pushes the two pairs to opposite edges.
		this.add().width(20);
		this.add(arrow1Image).size(75, 82);
		this.add(icon1Image).size(75, 75);
		this.add().expand().fill();
		this.add(icon2Image).size(75, 75);
		this.add(arrow2Image).size(75, 82);
		this.add().width(20);
	}

	public Image getArrow1Image() {
		return arrow1Image;
	}

	public Image getArrow2Image() {
		return arrow2Image;
	}

	public Image getIcon1Image() {
		return icon1Image;
	}

	public Image getIcon2Image() {
		return icon2Image;
	}
	
}
