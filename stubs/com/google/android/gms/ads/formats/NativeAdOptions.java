// Stand-in for the Play services ads class com.google.android.gms.ads.formats.NativeAdOptions (no options kept).
package com.google.android.gms.ads.formats;

public final class NativeAdOptions {

    private NativeAdOptions() {
    }

    public static final class Builder {
        public NativeAdOptions build() {
            return new NativeAdOptions();
        }
    }
}
