// Stand-in for the Play services ads class com.google.android.gms.ads.AdLoader (old native "formats" API).
// It asks no server: loadAd posts to the main Looper either one test app install ad (to the
// install-ad listener) or, when the ad unit id is null or empty, onAdFailedToLoad(0).
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.NativeAppInstallAd;
import com.google.android.gms.ads.formats.NativeContentAd;

import java.util.ArrayList;

public final class AdLoader {

    /** Error code given when the ad unit id is missing (the SDK's "internal error"). */
    public static final int ERROR_CODE_INTERNAL_ERROR = 0;

    private final Context context;
    private final String adUnitId;
    private final NativeAppInstallAd.OnAppInstallAdLoadedListener appInstallListener;
    private final AdListener adListener;

    private AdLoader(Builder builder) {
        this.context = builder.context;
        this.adUnitId = builder.adUnitId;
        this.appInstallListener = builder.appInstallListener;
        this.adListener = builder.adListener;
    }

    /**
     * The request is ignored in this stub; the SDK sends it along with the load.
     */
    public void loadAd(AdRequest request) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (adUnitId == null || adUnitId.isEmpty()) {
                    if (adListener != null) {
                        adListener.onAdFailedToLoad(ERROR_CODE_INTERNAL_ERROR);
                    }
                } else if (appInstallListener != null) {
                    appInstallListener.onAppInstallAdLoaded(makeTestAd());
                }
            }
        });
    }

    private NativeAppInstallAd makeTestAd() {
        Bitmap bitmap = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xFF2E7D32);
        NativeAd.Image icon = new NativeAd.Image(new BitmapDrawable(context.getResources(), bitmap));
        NativeAd.AdChoicesInfo adChoices = new NativeAd.AdChoicesInfo("Test ad", new ArrayList<NativeAd.Image>());
        return new NativeAppInstallAd("Test ad", "This is a test ad.", "Install (test ad)",
                "Test store", "Free", 5.0, icon, new ArrayList<NativeAd.Image>(), adChoices);
    }

    public static final class Builder {
        private final Context context;
        private final String adUnitId;
        private NativeAppInstallAd.OnAppInstallAdLoadedListener appInstallListener;
        private AdListener adListener;

        public Builder(Context context, String adUnitId) {
            this.context = context;
            this.adUnitId = adUnitId;
        }

        public Builder forAppInstallAd(NativeAppInstallAd.OnAppInstallAdLoadedListener listener) {
            this.appInstallListener = listener;
            return this;
        }

        /**
         * The listener is dropped in this stub, unlike the SDK, which registers it for content
         * ads, so no content ad is ever delivered.
         */
        public Builder forContentAd(NativeContentAd.OnContentAdLoadedListener listener) {
            return this;
        }

        public Builder withAdListener(AdListener listener) {
            this.adListener = listener;
            return this;
        }

        /**
         * The options are ignored here, whereas the SDK applies them to the native ads it loads.
         */
        public Builder withNativeAdOptions(NativeAdOptions options) {
            return this;
        }

        public AdLoader build() {
            return new AdLoader(this);
        }
    }
}
