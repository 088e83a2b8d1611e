/*
 * Google Mobile Ads adapter: requestAd resolves an ad unit id, checks InvalidTrafficGuard, and
 * starts an asynchronous load whose callback stores the ad or hands the request to the next
 * adapter. The stored InterstitialAd is the ready state; AdMobFullScreenCallback clears it after
 * the ad is dismissed or fails to show, so a new load can start.
 */
package com.synovan.interstitial;

import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.synovan.core.InvalidTrafficGuard;
import com.synovan.core.StrategyConfig;

public class AdMobInterstitial extends AdAdapter {

    @Nullable
    InterstitialAd interstitialAd;
    private boolean loading = false;


    @Override
    protected void destroy() {
        Log.d("InterstitialAdmob", "destroy");
        interstitialAd = null;
    }

    @Override
    protected String getAdId() {
        // The id served by StrategyConfig for network "admob" wins, config.admobId is the
        // fallback, and null means no id at all.
        String id = this.config == null ? null : StrategyConfig.getInstance().getAdId("admob", this.config.adId);
        if (!TextUtils.isEmpty(id)) {
            return id;
        }
        if (this.config == null || TextUtils.isEmpty(config.admobId)) {
            return null;
        }
        return config.admobId;
    }

    @Override
    protected void load() {
        // Only caches the id; MediationChain.isConfigChanged compares this cached value with a
        // fresh getAdId to detect a changed unit id.
        this.adId = getAdId();
    }

    @Override
    protected boolean isReady() {
        return interstitialAd != null;
    }

    @Override
    protected boolean isLoading() {
        return loading;
    }

    @Override
    protected void requestAsync() {
        // Posted to the main-looper handler rather than run inline, so the request always runs on
        // the main thread.
        handler.post(new Runnable() {
            @Override
            public void run() {
                requestAd();
            }
        });
    }

    @Override
    protected boolean show() {
        if (!isReady() || interstitialAd == null) {
            return false;
        }
        interstitialAd.show(activity);
        return true;
    }

    public void requestAd() {
        // Both guards keep one ad per adapter: no second load while one is in flight or while a
        // loaded ad is still unshown.
        if (loading) {
            return;
        }
        if (isReady()) {
            return;
        }
        this.adId = getAdId();
        if (TextUtils.isEmpty(adId)) {
            notifyFailed("admob id is null");
            return;
        }
        // A missing id or a guard refusal counts as a failure, so the chain moves on to the next
        // adapter.
        if (!InvalidTrafficGuard.getInstance().isAdmobAllowed()) {
            notifyFailed("Admob click too frequently, wait for hours");
            return;
        }
        // config is non-null here, because getAdId returns null when config is null and that case
        // returned above.
        Log.d("InterstitialAdmob", "requestAd admob adid:" + this.config.adId + " admobAdId:" + adId);
        loading = true;
        AdRequest adRequest = new AdRequest.Builder().build();
        InterstitialAd.load(activity, this.adId, adRequest, new InterstitialAdLoadCallback() {
            @Override
            public void onAdLoaded(@NonNull InterstitialAd ad) {
                Log.d("InterstitialAdmob", "onAdLoaded");
                interstitialAd = ad;
                interstitialAd.setFullScreenContentCallback(new AdMobFullScreenCallback(AdMobInterstitial.this));
                notifySuccess("admob");
                loading = false;
            }

            @Override
            public void onAdFailedToLoad(@NonNull LoadAdError adError) {
                Log.e("InterstitialAdmob", "onAdFailedToLoad reason:" + adError.getMessage());
                notifyFailed("reason:" + adError.getMessage());
                interstitialAd = null;
                loading = false;
            }
        });
    }

}
