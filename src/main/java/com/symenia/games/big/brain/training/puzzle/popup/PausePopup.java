/*
 * Builds a modal pause popup with a category-coloured icon badge, a title, a message, and play,
 * optional replay, tutorial and home buttons. The category number selects the skin styles and tint
 * for the badge and the buttons. Each action button runs the shared button listener and then its
 * own PausePopupListener method. The close button works the same way with its own caller-supplied
 * listener. Uniform spacers above the buttons and at the bottom split the free height evenly.
 */
package com.symenia.games.big.brain.training.puzzle.popup;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.I18NBundle;
import com.symenia.games.big.brain.training.puzzle.scene2d.ui.ShadowImage;
import com.symenia.games.big.brain.training.puzzle.scene2d.ui.ShadowImageButton;

public class PausePopup extends BrainTrainingPopup{

	public interface PausePopupListener{
		public void closeButtonPressed();
		public void homeButtonPressed();
		public void replayButtonPressed();
		public void tutorialButtonPressed();
		public void playButtonPressed();
	}
	
	public PausePopup(Skin skin, I18NBundle bundle, int category, boolean hideReplayButton, final PausePopupListener listener, ClickListener buttonListener, ClickListener closeButtonListener) {
		super(skin);
		
		setSize(750, 930);
		setBackground(skin.getDrawable("tutorial_popup_bg"));
		setModal(true);
		// The popup cannot be dragged and is not clamped to the stage bounds.
		setMovable(false);
		setKeepWithinStage(false);
		
		ShadowImage pauseImg = new ShadowImage(skin.get("cat."+category+".pause_popup_icon", ShadowImage.ShadowImageStyle.class));
		Table auxTable = new Table();
		auxTable.setBackground(skin.newDrawable("pause_icon_bg2", skin.getColor("cat."+category)));
		// The badge is sized before the icon is added, so the size taken here does not include the
		// icon.
		auxTable.setSize(auxTable.getPrefWidth(), auxTable.getPrefHeight());
		auxTable.add(pauseImg);
		
		Button closeButton = new Button(skin.get("tutorial_close", Button.ButtonStyle.class));
		// The caller's close listener runs before closeButtonPressed.
		closeButton.addListener(closeButtonListener);
		closeButton.addListener(new ClickListener(){
			@Override
			public void clicked(InputEvent event, float x, float y) {
				listener.closeButtonPressed();
			}
		});
		Table topTable = new Table();
		// An empty cell the size of the close button balances it, so the two uniform expanding
		// cells keep the badge centred.
		topTable.add().size(closeButton.getWidth(), closeButton.getHeight());
		topTable.add().expand().fillX().uniformX();
		topTable.add(auxTable).size(auxTable.getWidth(), auxTable.getHeight());
		topTable.add().expand().fillX().uniformX();
		// Expanding vertically lets the top alignment pin the close button to the top-right corner
		// of the header row.
		topTable.add(closeButton).top().right().expandY();
		
		add(topTable).expandX().fillX();
		row();
		
		add(new Label(bundle.get("pausepopup.title"), skin.get("font-40-bold", Label.LabelStyle.class)));
		row();		
		add(new Label(bundle.get("pausepopup.message"), skin.get("font-24", Label.LabelStyle.class)));
		row();	
		add().fill().expand().uniform();
		row();
		
		ShadowImageButton playButton = new ShadowImageButton(skin.get("cat."+category+".popup_play_button", ShadowImageButton.ShadowImageButtonStyle.class));
		// The shared buttonListener goes first on play, replay, tutorial and home, ahead of each
		// button's own callback.
		playButton.addListener(buttonListener);
		playButton.addListener(new ClickListener(){
			@Override
			public void clicked(InputEvent event, float x, float y) {
				listener.playButtonPressed();
			}
		});
		add(playButton).pad(10);
		
		row();
		// The replay button and its row are added only when not hidden, so no empty row is left
		// behind.
		if(!hideReplayButton){
			ShadowImageButton replayButton = new ShadowImageButton(skin.get("cat."+category+".replay_button", ShadowImageButton.ShadowImageButtonStyle.class));
			add(replayButton).pad(10);
			replayButton.addListener(buttonListener);
			replayButton.addListener(new ClickListener(){
				@Override
				public void clicked(InputEvent event, float x, float y) {
					listener.replayButtonPressed();
				}
			});
			row();
		}
		
		ShadowImageButton tutorialButton = new ShadowImageButton(skin.get("cat."+category+".tutorial_button_big", ShadowImageButton.ShadowImageButtonStyle.class));
		tutorialButton.addListener(buttonListener);
		tutorialButton.addListener(new ClickListener(){
			@Override
			public void clicked(InputEvent event, float x, float y) {
				listener.tutorialButtonPressed();
			}
		});
		add(tutorialButton).pad(10);
		
		row();
 
		ShadowImageButton homeButton = new ShadowImageButton(skin.get("cat."+category+".home_button", ShadowImageButton.ShadowImageButtonStyle.class));
		homeButton.addListener(buttonListener);
		homeButton.addListener(new ClickListener(){
			@Override
			public void clicked(InputEvent event, float x, float y) {
				listener.homeButtonPressed();
			}
		});
		add(homeButton).pad(10);
		row();
		
		// This spacer shares uniform sizing with the one above the play button, so both get equal
		// height.
		add().fill().expand().uniform();
	}
}
