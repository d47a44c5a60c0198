/*
 * Builds a modal donation popup with a header image and close button, title and description text,
 * and three price buttons. Each price button shows its product's price. A click passes the product
 * id to SupportUsPopupListener.supportButtonPressed. The close button calls closeButtonPressed.
 * The shared group and close listeners from the caller run before these callbacks.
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
import com.symenia.games.big.brain.training.puzzle.scene2d.ui.ShadowButton;
import com.symenia.games.big.brain.training.puzzle.scene2d.ui.ShadowImageButton;
import com.symenia.games.big.brain.training.puzzle.scene2d.ui.listener.ZoomButtonListener;
import com.symenia.iap.ProductGO;

public class SupportUsPopup extends BrainTrainingPopup {

    public interface SupportUsPopupListener {
        void supportButtonPressed (String id);
        void closeButtonPressed ();
    }

    public SupportUsPopup (Skin skin, I18NBundle i18n,
                           final SupportUsPopupListener popupListener,
                           final ProductGO smallProduct,
                           final ProductGO midProduct,
                           final ProductGO largeProduct,
                           ClickListener buttonGroupListener,
                           ClickListener closeButtonListener) {
        super(skin);
        setSize(660, 870);
        setModal(true);

        Table headerTable = new Table();
        Image donateImage = new Image(skin.getDrawable("icon_donate_2"));
        Button closeButton = new Button(skin.get("tutorial_close", Button.ButtonStyle.class));
        closeButton.addListener(closeButtonListener);
        // The empty first cell matches the close button's width, so the donate image stays centred
        // between the two uniform expanding cells.
        headerTable.add().width(closeButton.getWidth());
        headerTable.add().expand().fill().uniform();
        headerTable.add(donateImage);
        headerTable.add().expand().fill().uniform();
        headerTable.add(closeButton).width(closeButton.getWidth()).top().right();

        add(headerTable).expandX().fillX();
        row();
        add(new Label(i18n.get("donate_title"), skin.get("font-32-bold", Label.LabelStyle.class)));
        row();
        add(new Label(i18n.get("donate_description"), skin.get("font-24", Label.LabelStyle.class)));
        row();
        Label messageLabel = new Label(i18n.get("donate_message"), skin.get("font-24", Label.LabelStyle.class));
        // The message wraps at 550 pixels. Both the label width and the cell width are set, so
        // lines break against a fixed width.
        messageLabel.setWidth(550);
        messageLabel.setWrap(true);
        messageLabel.setAlignment(Align.center);
        add(messageLabel).width(550);
        row();
        // This spacer and the one after the buttons are uniform and expanding, so they split the
        // spare height equally above and below the price buttons.
        add().fill().expand().uniform();
        row();

        ShadowButton donateSmallButton = new ShadowButton(skin.get("button_large", ShadowButton.ShadowButtonStyle.class));
        donateSmallButton.addListener(new ZoomButtonListener());
        donateSmallButton.setTransform(true);
        // A null product still gets a button, labelled with a fixed fallback price string instead
        // of a price from the store.
        donateSmallButton.add(new Label(smallProduct == null ? "USD 0.99" : smallProduct.price, skin.get("font-40-bold", Label.LabelStyle.class)));
        add(donateSmallButton).pad(10);

        row();
        ShadowButton donateMidButton = new ShadowButton(skin.get("button_large", ShadowButton.ShadowButtonStyle.class));
        donateMidButton.addListener(new ZoomButtonListener());
        donateMidButton.setTransform(true);
        donateMidButton.add(new Label(midProduct == null ? "USD 4.99" : midProduct.price, skin.get("font-40-bold", Label.LabelStyle.class)));
        add(donateMidButton).pad(10);

        row();
        ShadowButton donateLargeButton = new ShadowButton(skin.get("button_large", ShadowButton.ShadowButtonStyle.class));
        donateLargeButton.addListener(new ZoomButtonListener());
        donateLargeButton.setTransform(true);
        donateLargeButton.add(new Label(largeProduct == null ? "USD 9.99" : largeProduct.price, skin.get("font-40-bold", Label.LabelStyle.class)));
        add(donateLargeButton).pad(10);

        row();
        ShadowImageButton exitButton = new ShadowImageButton(skin.get("exit_large", ShadowImageButton.ShadowImageButtonStyle.class));
        exitButton.setTransform(true);
        exitButton.addListener(new ZoomButtonListener());

        // The shared group listener is added after ZoomButtonListener but before the purchase
        // callbacks, so it is notified on every click, including for null products.
        donateSmallButton.addListener(buttonGroupListener);
        donateMidButton.addListener(buttonGroupListener);
        donateLargeButton.addListener(buttonGroupListener);

        add().fill().expand().uniform();

        row();

        closeButton.addListener(new ClickListener() {
            @Override
            public void clicked (InputEvent event, float x, float y) {
                popupListener.closeButtonPressed();
            }
        });

        donateSmallButton.addListener(new ClickListener() {
            @Override
            public void clicked (InputEvent event, float x, float y) {
                // For a null product the click sends nothing to popupListener. Only the zoom and
                // group listeners react to it.
                if (smallProduct != null) {
                    popupListener.supportButtonPressed(smallProduct.productId);
                }
            }
        });
        donateMidButton.addListener(new ClickListener() {
            @Override
            public void clicked (InputEvent event, float x, float y) {
                if (midProduct != null) {
                    popupListener.supportButtonPressed(midProduct.productId);
                }
            }
        });
        donateLargeButton.addListener(new ClickListener() {
            @Override
            public void clicked (InputEvent event, float x, float y) {
                if (largeProduct != null) {
                    popupListener.supportButtonPressed(largeProduct.productId);
                }
            }
        });
    }
}
