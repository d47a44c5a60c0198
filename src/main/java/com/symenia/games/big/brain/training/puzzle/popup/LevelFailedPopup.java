/*
 * Builds a modal window for a failed level. From top to bottom it shows an icon, a title, a
 * message, a framed block with completed versus total rounds, and three buttons. Every themed
 * style is looked up in the skin under a key built from the category number, for example category
 * 2 gives "cat.2.lost_icon". Each button only forwards its click to the matching method of the
 * LevelFailedPopupListener passed in.
 */
package com.symenia.games.big.brain.training.puzzle.popup;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.Window;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.I18NBundle;
import com.symenia.games.big.brain.training.puzzle.scene2d.ui.ImageLabel;
import com.symenia.games.big.brain.training.puzzle.scene2d.ui.ShadowImage;
import com.symenia.games.big.brain.training.puzzle.scene2d.ui.ShadowImageButton;

/**
 * Popup shown when a level is failed, with the completed rounds and
 * retry, play and training buttons.
 */
public class LevelFailedPopup extends Window{
	
	public LevelFailedPopup(Skin skin, I18NBundle bundle, int category, int completedRounds, int totalRounds, final LevelFailedPopupListener listener){
		super("", skin, "popup");
		setSize(660, 870);
		setModal(true);
		
		ShadowImage image = new ShadowImage(skin.get("cat."+category+".lost_icon", ShadowImage.ShadowImageStyle.class));
		add(image);
		row();
		
		Label title = new Label(bundle.get("levelfailedpopup.title"), skin.get("font-32-bold", Label.LabelStyle.class));
		add(title);
		row();
		
		Label message = new Label(bundle.get("levelfailedpopup.message"), skin.get("font-24", Label.LabelStyle.class));
		add(message);
		row();
		
		Table completedRoundsTable = new Table();
		completedRoundsTable.setBackground(skin.getDrawable("cat."+category+".popup_frame"));
		completedRoundsTable.setSize(492, 280);
		
		// For example, 3 completed out of 5 total shows an image-styled "3" next to a plain "/5".
		ImageLabel completedRoundsLabel = new ImageLabel(""+completedRounds, skin.get("cat."+category+".completed_rounds", ImageLabel.ImageLabelStyle.class));
		Label totalRoundsLabel = new Label("/"+totalRounds, skin.get("font-24-bold", Label.LabelStyle.class));
		// Both labels align their content to the bottom so the two numbers share a baseline in the
		// same row.
		completedRoundsLabel.setAlignment(Align.bottom, Align.bottom);
		totalRoundsLabel.setAlignment(Align.bottom, Align.bottom);
		Label completedRoundsTextLabel = new Label(bundle.get("levelfailedpopup.completedrounds"),skin.get("font-24-bold", Label.LabelStyle.class));
		
		completedRoundsTable.add(completedRoundsLabel).right().bottom().height(completedRoundsLabel.getHeight());
		// The total is padded 10 units up from the bottom.
		completedRoundsTable.add(totalRoundsLabel).left().bottom().height(totalRoundsLabel.getHeight()).padBottom(10);
		completedRoundsTable.row();
		// The caption spans both columns so it sits centred under the number pair.
		completedRoundsTable.add(completedRoundsTextLabel).colspan(2);
		
		// The frame keeps its fixed 492 by 280 size, with 75 units above and 175 below, before the
		// button row.
		add(completedRoundsTable).size(completedRoundsTable.getWidth(), completedRoundsTable.getHeight()).padTop(75).padBottom(175);
		
		Table buttonTable = new Table();
		
		final ShadowImageButton retryButton = new ShadowImageButton(skin.get("cat."+category+".popup_retry_button", ShadowImageButton.ShadowImageButtonStyle.class));
		final ShadowImageButton playButton = new ShadowImageButton(skin.get("cat."+category+".popup_play_button", ShadowImageButton.ShadowImageButtonStyle.class));
		final ShadowImageButton trainingButton = new ShadowImageButton(skin.get("cat."+category+".popup_training_button", ShadowImageButton.ShadowImageButtonStyle.class));
		
		retryButton.addListener(new ClickListener(){
			@Override
			public void clicked(InputEvent event, float x, float y) {
				listener.retryButtonPressed();
			}
		});
		playButton.addListener(new ClickListener(){
			@Override
			public void clicked(InputEvent event, float x, float y) {
				listener.playButtonPressed();
			}
		});
		trainingButton.addListener(new ClickListener(){
			@Override
			public void clicked(InputEvent event, float x, float y) {
				listener.trainingButtonPressed();
			}
		});
		
		buttonTable.add(retryButton).pad(7);
		buttonTable.add(playButton).pad(7);
		buttonTable.add(trainingButton).pad(7);
		
		// This ends the row holding the rounds frame, so the buttons go on a new row beneath it.
		row();
		add(buttonTable);
	}
	public interface LevelFailedPopupListener{
		public void retryButtonPressed();
		public void playButtonPressed();
		public void trainingButtonPressed();
	}
	
}
