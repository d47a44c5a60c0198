// Stand-in for the Play services ads class com.google.android.gms.ads.formats.NativeAd (old native "formats" API).
// performClick only counts clicks (getClickCount, shared by all ads); destroy only marks the ad.
package com.google.android.gms.ads.formats;

import android.graphics.drawable.Drawable;
import android.os.Bundle;

import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public abstract class NativeAd {

    private static final AtomicInteger clickCount = new AtomicInteger();

    private final Bundle extras = new Bundle();
    private volatile boolean destroyed;

    public Bundle getExtras() {
        return extras;
    }

    public void performClick(Bundle clickData) {
        clickCount.incrementAndGet();
    }

    public void destroy() {
        destroyed = true;
    }

    public boolean isDestroyed() {
        return destroyed;
    }

    /**
     * Clicks performed on all native ads in this process.
     */
    public static int getClickCount() {
        return clickCount.get();
    }

    public static class Image {
        private final Drawable drawable;

        public Image(Drawable drawable) {
            this.drawable = drawable;
        }

        public Drawable getDrawable() {
            return drawable;
        }
    }

    public static class AdChoicesInfo {
        private final CharSequence text;
        private final List<Image> images;

        public AdChoicesInfo(CharSequence text, List<Image> images) {
            this.text = text;
            this.images = images;
        }

        public CharSequence getText() {
            return text;
        }

        public List<Image> getImages() {
            return images;
        }
    }
}
