package com.tradplus.ads.open.interstitial;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.tradplus.ads.base.bean.TPAdError;
import com.tradplus.ads.base.bean.TPAdInfo;

/**
 * Stand-in for the TradPlus SDK (not served): a full-screen interstitial, as
 * com.synovan.interstitial.TradPlusInterstitial runs it. No network: loadAd answers on the main
 * looper with "no fill" (onAdFailed) unless a test has set a fill with {@link #setTestFill}; then
 * onAdLoaded and isReady. showAd uses the loaded ad up: it reports the impression and the close,
 * the stand-in having no screen to show it on.
 */
public class TPInterstitial {
    private static TPAdInfo testFill;

    private InterstitialAdListener adListener;
    private TPAdInfo loadedInfo;

    /**
     * The context and ad unit id are dropped, so every instance draws on the one shared test fill.
     */
    public TPInterstitial(Context context, String adUnitId) {
    }

    /**
     * Test hook: every load from now on succeeds with this ad info; null (the start state) makes
     * loads answer no fill again.
     */
    public static void setTestFill(TPAdInfo adInfo) {
        testFill = adInfo;
    }

    public void setAdListener(InterstitialAdListener listener) {
        adListener = listener;
    }

    public void setAutoLoadCallback(boolean autoLoadCallback) {
        // The stand-in never reloads by itself, so there are no automatic loads to report.
    }

    public boolean isReady() {
        return loadedInfo != null;
    }

    public void loadAd() {
        final TPAdInfo fill = testFill;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (fill == null) {
                    if (adListener != null) {
                        adListener.onAdFailed(new TPAdError(12, "No fill"));
                    }
                    return;
                }
                loadedInfo = fill;
                if (adListener != null) {
                    adListener.onAdLoaded(fill);
                }
            }
        });
    }

    /**
     * The activity and scene id are unused, and both events fire synchronously inside this call
     * rather than when a user closes a shown ad.
     */
    public void showAd(Activity activity, String sceneId) {
        TPAdInfo shown = loadedInfo;
        if (shown == null) {
            return;
        }
        loadedInfo = null;
        if (adListener != null) {
            adListener.onAdImpression(shown);
            adListener.onAdClosed(shown);
        }
    }

    public void onDestroy() {
        loadedInfo = null;
        adListener = null;
    }
}
