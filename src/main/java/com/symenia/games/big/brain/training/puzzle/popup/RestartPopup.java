/*
 * Builds a modal restart popup directly on the Window class with the skin's "popup" style and an
 * empty title. It shows a category-specific trophy icon, title and subtitle, a wrapped notice with
 * a shred icon, and retry and exit buttons. Each button first notifies the listener passed in for
 * it and then the matching RestartPopupListener method.
 */
package com.symenia.games.big.brain.training.puzzle.popup;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.Window;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.I18NBundle;
import com.symenia.games.big.brain.training.puzzle.scene2d.ui.ShadowImage;
import com.symenia.games.big.brain.training.puzzle.scene2d.ui.ShadowImageButton;

public class RestartPopup extends Window {

	public interface RestartPopupListener {
		 void restartButtonPressed ();
         void exitButtonPressed ();
	}
	
	public RestartPopup (Skin skin, I18NBundle i18n, int categoryId, final RestartPopupListener restartPopupListener, ClickListener restartListener, ClickListener exitListener) {
		super("", skin, "popup");
		setSize(660, 870);
        setModal(true);
        
        //top
        ShadowImage smallTrophy = new ShadowImage(skin.get("cat."+categoryId+".restart_icon", ShadowImage.ShadowImageStyle.class));
        
        add(smallTrophy).padTop(30);
        row();
        Label title = new Label(i18n.get("restartpopup.title"), skin.get("font-40-bold", Label.LabelStyle.class));
        add(title);
        row();
        Label subtitle = new Label(i18n.get("restartpopup.message"), skin.get("font-32", Label.LabelStyle.class));
        add(subtitle);
        
        //center
        row();
        Table fillTable = new Table();
        Label withoutStarLabel = new Label(i18n.get("restartpopup.message2"), skin.get("font-32-bold", Label.LabelStyle.class));
        // The label's width is set before the cell is sized from getWidth(), so the cell is 400
        // pixels. That gives word wrap a fixed width to break against.
        withoutStarLabel.setWidth(400);
        withoutStarLabel.setWrap(true);
        withoutStarLabel.setAlignment(Align.center);
        fillTable.add(withoutStarLabel).width(withoutStarLabel.getWidth());
        fillTable.row();
        Image starLose = new Image(skin.getDrawable("shred_icon"));
        fillTable.add(starLose).padTop(30);
        // The centre table expands and fills, so it takes all height left over by the top and
        // bottom rows.
        add(fillTable).expand().fill();
        
        
        
        
        //bottom
        row();
        Table buttonsTable = new Table();
        ShadowImageButton retryButton = new ShadowImageButton(skin.get("cat."+categoryId+".popup_retry_button2", ShadowImageButton.ShadowImageButtonStyle.class));
        ShadowImageButton exitButton = new ShadowImageButton(skin.get("cat."+categoryId+".popup_exit_button", ShadowImageButton.ShadowImageButtonStyle.class));
        // The caller-supplied listeners are attached before the popup's own callbacks, so they are
        // notified first on each click.
        retryButton.addListener(restartListener);
        exitButton.addListener(exitListener);
        
        retryButton.addListener(new ClickListener() {
            @Override
            public void clicked (InputEvent event, float x, float y) {
            	restartPopupListener.restartButtonPressed();
            }
        });
        exitButton.addListener(new ClickListener() {
            @Override
            public void clicked (InputEvent event, float x, float y) {
            	restartPopupListener.exitButtonPressed();
            }
        });
        
        buttonsTable.add(retryButton).pad(10);
        buttonsTable.add(exitButton).pad(10);
        add(buttonsTable);
        
	}
}
