// Stand-in for Google Mobile Ads' NativeAdOptions (and its Builder): carries no options, since the
// stand-in AdLoader has nothing to configure.
package com.google.android.gms.ads.nativead;

public final class NativeAdOptions {
    private NativeAdOptions() {
    }

    public static final class Builder {
        public NativeAdOptions build() {
            return new NativeAdOptions();
        }
    }
}
