/*
 * Makes a tappable minigame card: the shadow drawable as the button's up state, and inside it a
 * content table with the icon, a centred title, and a row showing "current/max" level with a
 * points progress bar. All content is fixed at construction. The only thing changed later is the
 * title's font scale, which MenuScreen reads and evens out across all buttons.
 */
package com.symenia.games.big.brain.training.puzzle.screen.menuscreen.scene2d;

import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.utils.Align;
import com.symenia.games.big.brain.training.puzzle.rendermanager.RenderManager;
import com.symenia.games.big.brain.training.puzzle.scene2d.ui.FitLabel;
import com.symenia.games.big.brain.training.puzzle.scene2d.ui.MinigameProgressBar;

public class MinigameButton extends Button {

	private FitLabel currLevelLabel;
	private FitLabel maxLevelLabel;
	private FitLabel titleLabel;
	private Image iconImage;
	private RenderManager renderManager;

	public MinigameButton(RenderManager renderManager, MinigameButtonStyle style, Drawable progressBgDrawable, Drawable progressKnobDrawable, int currLevel, int maxLevel, String title, Drawable iconDrawable, int currLevelPoints, int maxLevelPoints) {
		ButtonStyle buttonStyle = new ButtonStyle();
		// The shadow is the button's own up drawable, and the style's up drawable becomes the
		// inner content background, so the card appears to sit on its shadow.
		buttonStyle.up = style.shadow;
		this.setStyle(buttonStyle);
		this.setSize(getPrefWidth(), getPrefHeight());
		// The origin is set to the centre, and transform is enabled below, so scaling the button
		// happens around its middle.
		this.setOrigin(this.getWidth()*.5f, this.getHeight()*.5f);
		
		this.renderManager = renderManager;
		
		currLevelLabel = new FitLabel(""+currLevel, style.curr_level);
		maxLevelLabel = new FitLabel("/"+maxLevel, style.max_level);
		titleLabel = new FitLabel(title, style.title);
		// A fixed 173 width for the title, used again as its cell width so the title's space does
		// not depend on the text.
		titleLabel.setWidth(173);
		titleLabel.setAlignment(Align.center);
		
		float iconWidth = 173.16f;
		float iconHeight = 159.84f;
		iconImage = new Image(iconDrawable);
		iconImage.setSize(iconWidth, iconHeight);
		
		Table contentTable = new Table();
		contentTable.setBackground(style.up);
		contentTable.setSize(contentTable.getPrefWidth(), contentTable.getPrefHeight());
		
		// The cast makes the division fractional: 30 of 120 points gives 0.25, where integer
		// division would give 0.
		MinigameProgressBar progressBar = new MinigameProgressBar(progressBgDrawable, progressKnobDrawable, (float)currLevelPoints/maxLevelPoints, renderManager);
		
		// Shows the current level, then "/" and the max, then the bar; for example "3" followed by
		// "/10".
		Table currLevelTable = new Table();
		currLevelTable.add(currLevelLabel);
		currLevelTable.add(maxLevelLabel);
		currLevelTable.add(progressBar).padLeft(10);
		
		contentTable.add(iconImage).size(iconImage.getWidth(), iconImage.getHeight()).padTop(20).padBottom(20);
		contentTable.row();
		contentTable.add(titleLabel).width(titleLabel.getWidth());
		contentTable.row();
		contentTable.add(currLevelTable).left();
		contentTable.row();
		
		this.add(contentTable);
		// Transform lets scale changes on this button affect how its children are drawn.
		this.setTransform(true);
		
		// Called after the title's width and cell are set up.
		titleLabel.fitText();
	}
	
	/**
	 * Returns the title's X font scale, the value MenuScreen compares to find the smallest across
	 * buttons.
	 */
	public float getTitleScale() {
		return titleLabel.getFontScaleX();
	}
	
	/**
	 * Only the title's font scale changes; the level labels keep their own.
	 */
	public void setTitleScale(float scale) {
		titleLabel.setFontScale(scale);
	}
	
	/**
	 * Drawables and label styles the button reads, once only, in its constructor: shadow for the
	 * card, up for the inner background, and one label style each for the level, max and title.
	 */
	public static class MinigameButtonStyle {
		public Drawable shadow;
		public Drawable up;
		public Label.LabelStyle curr_level;
		public Label.LabelStyle max_level;
		public Label.LabelStyle title;
		
		public MinigameButtonStyle() {
		}

		public MinigameButtonStyle (Drawable shadow, Drawable up, Label.LabelStyle curr_level, Label.LabelStyle max_level, Label.LabelStyle title) {
			this.shadow = shadow;
			this.up = up;
			this.curr_level = curr_level;
			this.max_level = max_level;
			this.title = title;
		}
	}

}
