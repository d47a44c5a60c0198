/*
 * Builds a modal popup asking the player to confirm leaving. It stacks a header, titles, a wrapped
 * question, an image and an OK button, with uniform expanding spacer rows between them. Each
 * button reports twice: to the click listener passed in and to the ExitPopupListener.
 */
package com.symenia.games.big.brain.training.puzzle.popup;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.I18NBundle;
import com.symenia.games.big.brain.training.puzzle.scene2d.ui.ShadowTextButton;
import com.symenia.games.big.brain.training.puzzle.scene2d.ui.listener.ZoomButtonListener;

/**
 * Popup that asks the user to confirm leaving.
 */
public class ExitPopup extends BrainTrainingPopup {
	
	public ExitPopup (final Skin skin, I18NBundle bundle, final ClickListener okListener, ClickListener closeListener, final ExitPopup.ExitPopupListener listener) {
		super(skin);
		setSize(660, 870);
		setModal(true);

		Table headerTable = new Table();

		Image exitIcon = new Image(skin.getDrawable("icon_exit"));
		Button closeButton = new Button(skin.get("tutorial_close", Button.ButtonStyle.class));
		// The empty first cell matches the close button width, and the two equal uniform cells
		// keep the exit icon centred between them.
		headerTable.add().width(closeButton.getWidth());
		headerTable.add().expand().fill().uniform();
		headerTable.add(exitIcon).padTop(40);
		headerTable.add().expand().fill().uniform();
		headerTable.add(closeButton).width(closeButton.getWidth()).top().right();

		// Both listeners run on a close click: the passed-in closeListener and then
		// closeButtonPressed on the popup listener.
		closeButton.addListener(closeListener);
		closeButton.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				listener.closeButtonPressed();
			}
		});

		add(headerTable).fillX();

		row();

		add(new Label(bundle.get("exit_title"), skin.get("font-40-bold", Label.LabelStyle.class)));

		row();

		add(new Label(bundle.get("exit_title_2"), skin.get("font-32", Label.LabelStyle.class)));

		row();

		// The three expanding spacers are uniform, so they share the free height equally.
		add().fill().expand().uniform();

		row();

		Label questionLabel = new Label(bundle.get("exit_message"), skin.get("font-32-bold", Label.LabelStyle.class));
		questionLabel.setWidth(400);
		// The preferred height is read only after wrapping is on and the width is set to 400, so
		// it covers all wrapped lines.
		questionLabel.setWrap(true);
		questionLabel.setHeight(questionLabel.getPrefHeight());
		questionLabel.setAlignment(Align.center);

		add(questionLabel).size(questionLabel.getWidth(), questionLabel.getHeight());

		row();

		add().fill().expand().uniform();

		row();

		add(new Image(skin.getDrawable("exit")));

		row();

		add().fill().expand().uniform();

		row();

		ShadowTextButton okButton = new ShadowTextButton(bundle.get("exit_button"), skin.get("menu_button", ShadowTextButton.ShadowTextButtonStyle.class));
		// The button takes the minimum size of its up drawable, and its cell uses that same size.
		okButton.setSize(okButton.getStyle().up.getMinWidth(), okButton.getStyle().up.getMinHeight());
		okButton.addListener(okListener);
		okButton.addListener(new ZoomButtonListener());
		okButton.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				listener.okButtonPressed();
			}
		});

		add(okButton).size(okButton.getWidth(), okButton.getHeight());

		// Transform is enabled so that scale changes on the button are applied when it is drawn.
		okButton.setTransform(true);

		row();

		// A fixed 20-unit bottom margin below the OK button.
		add().height(20);

		row();

	}

	private ExitPopup getThis() {
		return this;
	}

	public interface ExitPopupListener {
		public void closeButtonPressed();
		public void okButtonPressed();
	}
}
