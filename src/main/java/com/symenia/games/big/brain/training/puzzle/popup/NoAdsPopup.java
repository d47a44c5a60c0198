/*
 * Builds a modal popup that offers a purchase, with a header icon, a title, a message, a wrapped
 * description, an image and a price button. The close and purchase buttons each first run a
 * caller-supplied ClickListener, then call the matching NoAdsPopupListener method. Four uniform
 * expanding spacers share the leftover height equally.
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
import com.symenia.games.big.brain.training.puzzle.scene2d.ui.listener.ZoomButtonListener;
import com.symenia.iap.ProductGO;

public class NoAdsPopup extends BrainTrainingPopup{
	
	public interface NoAdsPopupListener{
		public void noAdsButtonPressed();
		public void closeButtonPressed();
	}
	
	public NoAdsPopup(Skin skin, I18NBundle bundle, final NoAdsPopupListener listener, ProductGO product, ClickListener purchaseListener, ClickListener closeListener) {
		super(skin);
		
		setSize(660, 870);
		setModal(true);
		
		Table topTable = new Table();
		Image icon = new Image(skin.getDrawable("icon_no_ads_2"));
		Button closeButton = new Button(skin.get("tutorial_close", Button.ButtonStyle.class));
		// The caller's close listener is attached here, before the popup's own callback added at
		// the end of the constructor, so it runs first.
		closeButton.addListener(closeListener);
		topTable.add().width(closeButton.getWidth());
		topTable.add().expand().fill().uniform();
		topTable.add(icon);
		topTable.add().expand().fill().uniform();
		topTable.add(closeButton).width(closeButton.getWidth()).top().right();
		add(topTable).expandX().fillX();
		
		row();
		add(new Label(bundle.get("no_ads_title"), skin.get("font-32-bold", Label.LabelStyle.class)));
		row();
		add(new Label(bundle.get("no_ads_message"), skin.get("font-24", Label.LabelStyle.class)));
		row();
		add().fill().expand().uniform();
		row();

		Label descriptionLabel = new Label(bundle.get("no_ads_description"), skin.get("font-24", Label.LabelStyle.class));
		descriptionLabel.setWrap(true);
		descriptionLabel.setAlignment(Align.center);
		// Wrapping needs a fixed width, so the cell is pinned to 550 and the text is centred
		// within it.
		add(descriptionLabel).width(550);
		row();
		
		add().fill().expand().uniform();
		row();

		add(new Image(skin.getDrawable("icon_coffee"))).colspan(2);
		row();	
		add().fill().expand().uniform();
		row();	
		
		ShadowButton purchaseButton = new ShadowButton(skin.get("button_popup", ShadowButton.ShadowButtonStyle.class));
		purchaseButton.setTransform(true);
		// The caller's purchase listener is attached ahead of the zoom listener and the
		// noAdsButtonPressed callback.
		purchaseButton.addListener(purchaseListener);
		purchaseButton.addListener(new ZoomButtonListener());
		// When no product is given, a fixed price string is shown; otherwise the product's price
		// text is used as it is.
		purchaseButton.add(new Label(product==null?"USD 1.99":product.price, skin.get("font-40-bold", Label.LabelStyle.class)));
		add(purchaseButton);
		row();
		add().fill().expand().uniform();
		row();

		closeButton.addListener(new ClickListener(){
			public void clicked(InputEvent event, float x, float y) {
				listener.closeButtonPressed();
			};
		});

		purchaseButton.addListener(new ClickListener(){
			public void clicked(InputEvent event, float x, float y) {
				listener.noAdsButtonPressed();
			}
		});
	}

}
