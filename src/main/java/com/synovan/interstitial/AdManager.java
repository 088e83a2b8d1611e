/*
 * Singleton front end for interstitials: init builds a MediationChain from a fixed AdConfig,
 * reInitIfNeeded rebuilds it when stale and starts loading, and the show methods display whatever
 * adapter is ready. init must run first, since every other method returns early while chain is
 * null. requestsSinceShow counts load calls and is cleared by a successful show.
 */
package com.synovan.interstitial;

import android.app.Activity;
import android.util.Log;

import androidx.annotation.Nullable;

import com.synovan.adapter.AdConfig;

public class AdManager {
    private static volatile AdManager sInstance;

    public static AdManager getInstance() {
        if (sInstance == null) {
            synchronized (AdManager.class) {
                if (sInstance == null) {
                    sInstance = new AdManager();
                }
            }
        }
        return sInstance;
    }

    @Nullable
    private MediationChain chain;
    private int requestsSinceShow = 0;
    private long lastInitTime;
    private boolean reInitPending = false;
    private Activity activity;

    private AdManager() {

    }

    /**
     * The old chain is destroyed before replacement so its adapters release their ads, and
     * lastInitTime restarts the staleness window.
     */
    private void initChain() {
        AdConfig adConfig = new AdConfig();
        adConfig.adId = "100";
        adConfig.admobId = "YOUR_ADMOB_AD_UNIT_ID";
        adConfig.tpId = "YOUR_TRADPLUS_AD_UNIT_ID";
        if (chain != null) {
            chain.destroy();
        }
        chain = new MediationChain(new MediationListener() {
        }, activity, adConfig);
        lastInitTime = System.currentTimeMillis();
    }

    public void init(Activity activity) {
        this.activity = activity;
        initChain();
    }

    public void reInitIfConfigChanged() {
        if (chain == null) {
            return;
        }
        Log.d("ThemeInterstitialAd", "reInitFactoryIfConfigChanged");
        if (chain.isConfigChanged()) {
            // Rebuilding while an ad is loaded or loading would discard it, so the rebuild is
            // deferred through reInitPending to a later reInitIfNeeded.
            if (!chain.hasLoadedAd() && !chain.isLoading()) {
                if (chain != null) {
                    Log.d("ThemeInterstitialAd", "reInitFactory");
                    reInitPending = false;
                    initChain();
                }
            } else {
                // Rebuild later, once the current chain is idle.
                Log.d("ThemeInterstitialAd", "reInitFactory delay");
                reInitPending = true;
            }
        }
    }

    public void reInitIfNeeded() {
        requestsSinceShow++;
        if (chain == null) {
            return;
        }
        // 4 * 60 * 60 * 1000 = 14,400,000 ms, so a chain older than four hours is rebuilt, but
        // only if no ad is ready; a ready ad is kept.
        if (System.currentTimeMillis() - lastInitTime > 4 * 60 * 60 * 1000 || reInitPending) {
            if (!chain.hasLoadedAd()) {
                Log.d("ThemeInterstitialAd", "reInitFactoryIfNeeded");
                if (chain != null) {
                    Log.d("ThemeInterstitialAd", "reInitFactory");
                    reInitPending = false;
                    initChain();
                }
            }
        }
        chain.load();
    }

    public void resetShowCountIfShown() {
        if (chain != null ? chain.show() : false) {
            requestsSinceShow = 0;
        }
    }

    public void tryShowAfterLimit() {
        // Example: after three reInitIfNeeded calls since the last successful show the count is 3,
        // so a show is attempted.
        if (requestsSinceShow >= 3) {
            if (chain != null ? chain.show() : false) {
                requestsSinceShow = 0;
            }
        }
    }

}
