package com.google.android.gms.ads.interstitial;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;

/**
 * Stand-in for the Google Mobile Ads SDK (not served): a full-screen interstitial. Abstract as in
 * the SDK. No network: load answers on the main looper with "no fill" (onAdFailedToLoad, code 3)
 * unless a test has set a fill with {@link #setTestFill}, which is then handed to onAdLoaded.
 */
public abstract class InterstitialAd {
    private static InterstitialAd testFill;

    /**
     * Test hook: every load from now on delivers this ad; null (the start state) makes loads answer
     * no fill again.
     */
    public static void setTestFill(InterstitialAd ad) {
        testFill = ad;
    }

    /**
     * The context, ad unit id and request are not used here; the SDK sends them in its ad request.
     */
    public static void load(Context context, String adUnitId, AdRequest adRequest,
                            final InterstitialAdLoadCallback callback) {
        final InterstitialAd fill = testFill;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (fill == null) {
                    callback.onAdFailedToLoad(new LoadAdError(LoadAdError.ERROR_CODE_NO_FILL,
                            "No fill.", "com.google.android.gms.ads"));
                } else {
                    callback.onAdLoaded(fill);
                }
            }
        });
    }

    public abstract void setFullScreenContentCallback(FullScreenContentCallback callback);

    public abstract void show(Activity activity);
}
