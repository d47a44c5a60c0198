package com.symenia.games.common.ads;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Scaling;
import com.symenia.games.big.brain.training.puzzle.BrainTrainingGame;
import com.symenia.games.big.brain.training.puzzle.guiskin.GUISkin;
import com.symenia.games.common.ads.NativeAppInstallAd.GdxNativeAppInstallAd;

/**
 * A card sized to the HUD that shows a native ad's icon, headline, body and call to action, in
 * the game's GUISkin. A tap anywhere on it clicks the ad through NativeAdsManager.
 */
public class NativeAdTable extends Table {
    private GdxNativeAppInstallAd ad;
    private Image icon;

    public NativeAdTable(final GdxNativeAppInstallAd ad, final NativeAdsManager nativeAdsManager, float hudWidth, float hudHeight) {
        this.ad = ad;
        GUISkin skin = ((BrainTrainingGame) Gdx.app.getApplicationListener()).assetManager.getAsset("atlas/gui.json", GUISkin.class);

        setSize(hudWidth * 0.9f, hudHeight * 0.18f);
        setBackground(skin.getDrawable("training_button"));
        pad(20f);

        icon = new Image(ad.getIcon(), Scaling.fit);
        float iconSize = getHeight() - 40f;
        add(icon).size(iconSize, iconSize).padRight(20f);

        Table labels = new Table();
        Label headline = new Label(ad.getHeadline(), skin.get("font-24-bold", Label.LabelStyle.class));
        headline.setWrap(true);
        Label body = new Label(ad.getBody(), skin.get("font-24", Label.LabelStyle.class));
        body.setWrap(true);
        Label callToAction = new Label(ad.getCallToAction(), skin.get("font-24-bold", Label.LabelStyle.class));
        callToAction.setAlignment(Align.right);
        labels.add(headline).expandX().fillX();
        labels.row();
        labels.add(body).expandX().fillX();
        labels.row();
        labels.add(callToAction).expandX().fillX();
        add(labels).expand().fill();

        // Tables default to children-only touchability, so the card itself takes the tap.
        setTouchable(Touchable.enabled);
        addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                nativeAdsManager.clickAd(ad.getId());
            }
        });
    }

    @Override
    public void act(float delta) {
        super.act(delta);
        // The icon is made on the render thread after the ad has loaded, so it can arrive after
        // this card is built.
        if(icon.getDrawable() == null && ad.getIcon() != null) {
            icon.setDrawable(ad.getIcon());
        }
    }
}
