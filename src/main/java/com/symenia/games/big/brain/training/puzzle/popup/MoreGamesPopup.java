/*
 * Builds a modal menu popup with a header icon, a title, a description, three large game buttons,
 * a quit button and a close button. Each button only forwards its click to the matching method of
 * the MoreGamesPopupListener passed in. Two uniform expanding spacers above the game buttons and
 * below the quit button split the leftover height evenly.
 */
package com.symenia.games.big.brain.training.puzzle.popup;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.I18NBundle;
import com.symenia.games.big.brain.training.puzzle.scene2d.ui.ShadowButton;
import com.symenia.games.big.brain.training.puzzle.scene2d.ui.ShadowImageButton;
import com.symenia.games.big.brain.training.puzzle.scene2d.ui.listener.ZoomButtonListener;

public class MoreGamesPopup extends BrainTrainingPopup {

	public interface MoreGamesPopupListener {
		public void closeButtonPressed();
		public void quitButtonPressed();
		public void puzzleramaButtonPressed();
		public void mazesButtonPressed();
		public void linesButtonPressed();
	}
	
	public MoreGamesPopup(Skin skin, I18NBundle bundle, final MoreGamesPopupListener listener) {
		super(skin);
		setSize(660, 870);
		setModal(true);
		
		Table topTable = new Table();
		Image icon = new Image(skin.getDrawable("icon_more_games_2"));
		Button closeButton = new Button(skin.get("tutorial_close", Button.ButtonStyle.class));
		// An empty cell as wide as the close button balances it, so the uniform expanding cells
		// keep the icon centred.
		topTable.add().width(closeButton.getWidth());
		topTable.add().expand().fill().uniform();
		topTable.add(icon);
		topTable.add().expand().fill().uniform();
		topTable.add(closeButton).width(closeButton.getWidth()).top().right();
		// Unlike the other popups, the close button here has no caller-supplied listener and only
		// calls closeButtonPressed.
		closeButton.addListener(new ClickListener(){
			@Override
			public void clicked(InputEvent event, float x, float y) {
				listener.closeButtonPressed();
			}
		});
		add(topTable).expandX().fillX();
		
		row();
		add(new Label(bundle.get("more_games_title"), skin.get("font-32-bold", Label.LabelStyle.class)));
		row();
		add(new Label(bundle.get("more_games_description"), skin.get("font-24", Label.LabelStyle.class))).padBottom(20);
		
		row();
		// This spacer and the one at the end share uniform sizing, so they get equal heights.
		add().expand().fill().uniform();
		row();
		
		// Transform is enabled on each button group so any scale or rotation set on it is drawn.
		// The zoom listener is added before the click callback, and the label cell expands to fill
		// the rest of the button.
		ShadowButton rama = new ShadowButton(skin.get("button_large", ShadowButton.ShadowButtonStyle.class));
		rama.setTransform(true);
		rama.add(new Image(skin.getDrawable("game_puzzlerama"))).padLeft(15);		
		rama.add(new Label(bundle.get("more_games_puzzlerama"), skin.get("font-24", Label.LabelStyle.class))).expand().fill().padLeft(50);
		rama.addListener(new ZoomButtonListener());
		rama.addListener(new ClickListener(){
			@Override
			public void clicked(InputEvent event, float x, float y) {
				listener.puzzleramaButtonPressed();
			}
		});
		add(rama).pad(15);
		
		row();	
		ShadowButton mazes = new ShadowButton(skin.get("button_large", ShadowButton.ShadowButtonStyle.class));
		mazes.setTransform(true);
		mazes.add(new Image(skin.getDrawable("game_mazes"))).padLeft(15);		
		mazes.add(new Label(bundle.get("more_games_mazes"), skin.get("font-24", Label.LabelStyle.class))).expand().fill().padLeft(50);
		mazes.addListener(new ZoomButtonListener());
		mazes.addListener(new ClickListener(){
			@Override
			public void clicked(InputEvent event, float x, float y) {
				listener.mazesButtonPressed();
			}
		});
		add(mazes).pad(15);
		
		row();
		ShadowButton lines = new ShadowButton(skin.get("button_large", ShadowButton.ShadowButtonStyle.class));
		lines.setTransform(true);
		lines.add(new Image(skin.getDrawable("game_lines"))).padLeft(15);		
		lines.add(new Label(bundle.get("more_games_lines"), skin.get("font-24", Label.LabelStyle.class))).expand().fill().padLeft(50);
		lines.addListener(new ZoomButtonListener());
		lines.addListener(new ClickListener(){
			@Override
			public void clicked(InputEvent event, float x, float y) {
				listener.linesButtonPressed();
			}
		});
		add(lines).pad(15);
		
		row();
		// The quit button's look comes entirely from its skin style and carries no label.
		ShadowImageButton quitGameButton = new ShadowImageButton(skin.get("exit_large", ShadowImageButton.ShadowImageButtonStyle.class));
		quitGameButton.setTransform(true);
		quitGameButton.addListener(new ZoomButtonListener());
		quitGameButton.addListener(new ClickListener(){
			@Override
			public void clicked(InputEvent event, float x, float y) {
				listener.quitButtonPressed();
			}
		});
		add(quitGameButton).pad(15);

		row();
		add().expand().fill().uniform();
	}
}
