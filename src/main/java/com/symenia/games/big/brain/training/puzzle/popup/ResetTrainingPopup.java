/*
 * Builds a fixed, modal popup that asks whether to replay a training. It shows a header icon,
 * title and messages, and a shredder picture. Replay and home buttons are styled per training from
 * skin keys built from trainingId. Clicks on close, replay and home go to the matching
 * ResetTrainingPopupListener method, after the shared click listeners passed in by the caller.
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
import com.symenia.games.big.brain.training.puzzle.scene2d.ui.ShadowImage;
import com.symenia.games.big.brain.training.puzzle.scene2d.ui.ShadowImageButton;

public class ResetTrainingPopup extends BrainTrainingPopup {

    public interface ResetTrainingPopupListener {
        void replayButtonPressed ();
        void exitButtonPressed ();
        void closeButtonPressed ();
    }

    public ResetTrainingPopup (Skin skin, I18NBundle i18n, int trainingId,
                               final ResetTrainingPopupListener resetTrainingPopupListener,
                               ClickListener buttonClickListener,
                               ClickListener closeButtonListener) {
        super(skin);
        setSize(750, 930);
        setBackground(skin.getDrawable("tutorial_popup_bg"));
        setModal(true);
        // The popup cannot be dragged, and it is not clamped to the stage bounds.
        setMovable(false);
        setKeepWithinStage(false);

        // Skin style names are built from the training id, so trainingId 3 looks up
        // "tr.3.replay_icon_big". The same pattern is used for the two buttons below.
        ShadowImage replayButtonBigIcon = new ShadowImage(skin.get("tr."+trainingId+".replay_icon_big", ShadowImage.ShadowImageStyle.class));
        Button closeButton = new Button(skin.get("tutorial_close", Button.ButtonStyle.class));
        closeButton.addListener(closeButtonListener);
        Table header = new Table();
        // An empty cell the size of the close button mirrors it on the left, so the icon stays
        // centred between the two uniform expanding cells.
        header.add().size(closeButton.getWidth(), closeButton.getHeight());
        header.add().expand().fillX().uniformX();
        header.add(replayButtonBigIcon);
        header.add().expand().fillX().uniformX();
        header.add(closeButton).top().right().expandY();

        add(header).expandX().fillX().padBottom(20);
        row();
        Label titleLabel = new Label(i18n.get("restartpopup.title"), skin.get("font-40-bold", Label.LabelStyle.class));
        add(titleLabel);
        row();
        Label messageLabel = new Label(i18n.get("restartpopup.message"), skin.get("font-24", Label.LabelStyle.class));
        add(messageLabel);
        row();
        // Two uniform fill spacers share the free height equally, one above the second message and
        // one below the shredder image.
        add().fill().expand().uniform();
        row();
        Label messageLabel2 = new Label(i18n.get("restartpopup.message2"), skin.get("font-24-bold", Label.LabelStyle.class));
        messageLabel2.setAlignment(Align.center);
        messageLabel2.setWrap(true);
        // Word wrap needs a fixed cell width. The 380-pixel width makes the bold message break
        // into centred lines.
        add(messageLabel2).width(380).padBottom(30);
        row();
        add(new Image(skin.getDrawable("paper_shredder")));
        row();
        add().fill().expand().uniform();
        row();

        Table buttonsTable = new Table();
        ShadowImageButton replayButton = new ShadowImageButton(skin.get("tr."+trainingId+".replay_button2", ShadowImageButton.ShadowImageButtonStyle.class));
        ShadowImageButton trainingButton = new ShadowImageButton(skin.get("tr."+trainingId+".home_button", ShadowImageButton.ShadowImageButtonStyle.class));
        // The caller's shared click listener is added first, so it is notified before the
        // callbacks added at the end of the constructor.
        replayButton.addListener(buttonClickListener);
        trainingButton.addListener(buttonClickListener);

        buttonsTable.add(replayButton).expandX().center();
        buttonsTable.add(trainingButton).expandX().center();

        add(buttonsTable).fillX().expandX();
        row();

        closeButton.addListener(new ClickListener() {
            @Override
            public void clicked (InputEvent event, float x, float y) {
                resetTrainingPopupListener.closeButtonPressed();
            }
        });

        // replayButton maps to replay and trainingButton to exit.
        replayButton.addListener(new ClickListener() {
            @Override
            public void clicked (InputEvent event, float x, float y) {
                resetTrainingPopupListener.replayButtonPressed();
            }
        });
        trainingButton.addListener(new ClickListener() {
            @Override
            public void clicked (InputEvent event, float x, float y) {
                resetTrainingPopupListener.exitButtonPressed();
            }
        });
    }
}
