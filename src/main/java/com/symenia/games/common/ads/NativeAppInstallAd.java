package com.symenia.games.common.ads;

import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.utils.Array;

/**
 * Holds the libGDX side of a native ad. AdmobNativeAdsManager fills a GdxNativeAppInstallAd from
 * either kind of AdMob ad, and the game draws it (NativeAdTable).
 */
public class NativeAppInstallAd {

    /**
     * A native ad's texts and drawables. The drawables are made on the render thread after the ad
     * is handed out, so icon and images can still be missing at first.
     */
    public static class GdxNativeAppInstallAd {
        private String id;
        private String headline;
        private String body;
        private String callToAction;
        private String store;
        private String price;
        private Double starRating;
        private Drawable icon;
        private Array<Drawable> images = new Array<Drawable>();
        private GdxAdChoicesInfo adChoices = new GdxAdChoicesInfo();

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getHeadline() {
            return headline;
        }

        public void setHeadline(String headline) {
            this.headline = headline;
        }

        public String getBody() {
            return body;
        }

        public void setBody(String body) {
            this.body = body;
        }

        public String getCallToAction() {
            return callToAction;
        }

        public void setCallToAction(String callToAction) {
            this.callToAction = callToAction;
        }

        public void setStore(String store) {
            this.store = store;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        /**
         * The SDK may give no rating, so null is kept as it is.
         */
        public void setStarRating(Double starRating) {
            this.starRating = starRating;
        }

        public Drawable getIcon() {
            return icon;
        }

        public void setIcon(Drawable icon) {
            this.icon = icon;
        }

        public Array<Drawable> getImages() {
            return images;
        }

        public GdxAdChoicesInfo getAdChoices() {
            return adChoices;
        }
    }

    /**
     * The ad's "AdChoices" mark: its text and images.
     */
    public static class GdxAdChoicesInfo {
        private String text;
        private Array<Drawable> images = new Array<Drawable>();

        public void setText(String text) {
            this.text = text;
        }

        public Array<Drawable> getImages() {
            return images;
        }
    }
}
