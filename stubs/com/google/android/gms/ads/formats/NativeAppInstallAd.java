// Stand-in for the Play services ads class com.google.android.gms.ads.formats.NativeAppInstallAd.
package com.google.android.gms.ads.formats;

import java.util.List;

/**
 * Holds the app-install ad fields given to its public constructor and returns each unchanged from
 * its getter, unlike Play services, where this class is abstract and the SDK makes the instances.
 */
public class NativeAppInstallAd extends NativeAd {

    public interface OnAppInstallAdLoadedListener {
        void onAppInstallAdLoaded(NativeAppInstallAd ad);
    }

    private final CharSequence headline;
    private final CharSequence body;
    private final CharSequence callToAction;
    private final CharSequence store;
    private final CharSequence price;
    private final Double starRating;
    private final Image icon;
    private final List<Image> images;
    private final AdChoicesInfo adChoicesInfo;

    public NativeAppInstallAd(CharSequence headline, CharSequence body, CharSequence callToAction,
                              CharSequence store, CharSequence price, Double starRating,
                              Image icon, List<Image> images, AdChoicesInfo adChoicesInfo) {
        this.headline = headline;
        this.body = body;
        this.callToAction = callToAction;
        this.store = store;
        this.price = price;
        this.starRating = starRating;
        this.icon = icon;
        this.images = images;
        this.adChoicesInfo = adChoicesInfo;
    }

    public CharSequence getHeadline() {
        return headline;
    }

    public CharSequence getBody() {
        return body;
    }

    public CharSequence getCallToAction() {
        return callToAction;
    }

    public CharSequence getStore() {
        return store;
    }

    public CharSequence getPrice() {
        return price;
    }

    public Double getStarRating() {
        return starRating;
    }

    public Image getIcon() {
        return icon;
    }

    public List<Image> getImages() {
        return images;
    }

    public AdChoicesInfo getAdChoicesInfo() {
        return adChoicesInfo;
    }
}
