package com.google.android.gms.ads.nativead;

/**
 * Stand-in for the Google Mobile Ads SDK (not served): native ad options, built with the defaults
 * as the app builds them.
 */
public class NativeAdOptions {

    private NativeAdOptions() {
    }

    /**
     * The Builder has none of the SDK's setters, so only the default options can be built.
     */
    public static class Builder {

        public NativeAdOptions build() {
            return new NativeAdOptions();
        }
    }
}
