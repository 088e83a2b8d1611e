/*
 * Never contacts the network, unlike the SDK. Each load posts to the main looper and either
 * reports no fill or hands the same test fill over maxNumberOfAds times.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdOptions;

/**
 * Stand-in for the Google Mobile Ads SDK (not served): the native ad loader, as
 * com.synovan.adapter.AdmobHandler builds and runs it. No network: a load answers on the main
 * looper, like the SDK, with "no fill" (AdListener.onAdFailedToLoad, code 3) unless a test has set
 * a fill with {@link #setTestFill}; then the fill is delivered to the OnNativeAdLoadedListener and
 * its clicks go to this loader's AdListener.
 */
public class AdLoader {
    private static NativeAd testFill;

    private final NativeAd.OnNativeAdLoadedListener nativeAdListener;
    private final AdListener adListener;
    private boolean loading;

    private AdLoader(Builder builder) {
        nativeAdListener = builder.nativeAdListener;
        adListener = builder.adListener;
    }

    /**
     * Test hook: every load from now on delivers this ad; null (the start state) makes loads answer
     * no fill again.
     */
    public static void setTestFill(NativeAd ad) {
        testFill = ad;
    }

    public boolean isLoading() {
        return loading;
    }

    /**
     * Up to maxNumberOfAds ads from one request; the loader is done before the last one is handed
     * over, as with the SDK. No fill answers once.
     */
    public void loadAds(AdRequest adRequest, final int maxNumberOfAds) {
        loading = true;
        final NativeAd fill = testFill;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (fill == null) {
                    loading = false;
                    if (adListener != null) {
                        adListener.onAdFailedToLoad(new LoadAdError(LoadAdError.ERROR_CODE_NO_FILL,
                                "No fill.", "com.google.android.gms.ads"));
                    }
                    return;
                }
                fill.setLoadListener(adListener);
                for (int i = 1; i <= maxNumberOfAds; i++) {
                    loading = i < maxNumberOfAds;
                    if (nativeAdListener != null) {
                        nativeAdListener.onNativeAdLoaded(fill);
                    }
                }
            }
        });
    }

    public static class Builder {
        private NativeAd.OnNativeAdLoadedListener nativeAdListener;
        private AdListener adListener;

        /**
         * The context and ad unit id are ignored here.
         */
        public Builder(Context context, String adUnitId) {
        }

        public Builder forNativeAd(NativeAd.OnNativeAdLoadedListener listener) {
            nativeAdListener = listener;
            return this;
        }

        public Builder withAdListener(AdListener listener) {
            adListener = listener;
            return this;
        }

        /**
         * The options are dropped and shape nothing delivered.
         */
        public Builder withNativeAdOptions(NativeAdOptions options) {
            return this;
        }

        public AdLoader build() {
            return new AdLoader(this);
        }
    }
}
