// Stand-in for the Play services ads class com.google.android.gms.ads.formats.NativeContentAd.
// The stand-in AdLoader never delivers content ads; only the getters the game calls are declared.
package com.google.android.gms.ads.formats;

import java.util.List;

public abstract class NativeContentAd extends NativeAd {

    public interface OnContentAdLoadedListener {
        void onContentAdLoaded(NativeContentAd ad);
    }

    public abstract CharSequence getHeadline();

    public abstract CharSequence getBody();

    public abstract CharSequence getCallToAction();

    public abstract Image getLogo();

    public abstract List<Image> getImages();

    public abstract AdChoicesInfo getAdChoicesInfo();
}
