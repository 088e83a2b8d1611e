/*
 * Loads native ads from AdMob as one link of the chain, batching every ad of a multi-ad request
 * into a single delivery. load() posts requestAd() to the main thread. requestAd() checks the
 * click guard, resolves the ad unit id and starts the loader, whose callbacks fill pendingAds and
 * then either deliver them or fail.
 */
package com.synovan.adapter;

import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdOptions;
import com.synovan.core.AdItem;
import com.synovan.core.InvalidTrafficGuard;
import com.synovan.core.StrategyConfig;

import java.util.ArrayList;
import java.util.List;

public class AdmobHandler extends AdHandler {
    /**
     * 暂存广告对象
     */
    private List<AdItem> pendingAds = new ArrayList<>();
    private AdLoader adLoader;

    @Override
    protected void load() {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                requestAd();
            }
        });
    }

    public void requestAd() {
        // A refusal here counts as a failure, so the chain moves on to the next network.
        if(!InvalidTrafficGuard.getInstance().isAdmobAllowed()) {
            fail("Admob click too frequently, wait for hours");
            return;
        }
        // The unit id from StrategyConfig wins, and config.admobId is only the fallback. When
        // config is null both are missing, so the method fails before config is dereferenced
        // below.
        String admobAdId = config == null ? null : StrategyConfig.getInstance().getAdId("admob", config.adId);
        if(TextUtils.isEmpty(admobAdId)) {
            if(config == null || TextUtils.isEmpty(config.admobId)) {
                fail("admob id is null");
                return;
            }
            admobAdId = config.admobId;
        }
        Log.d("AdmobAdRequest", "requestAd admob adid:" + config.adId + " admobAdId:" + admobAdId);
        adLoader = new AdLoader.Builder(this.context, admobAdId)
                .forNativeAd(new NativeAd.OnNativeAdLoadedListener() {
                    @Override
                    public void onNativeAdLoaded(@NonNull NativeAd nativeAd) {
                        AdItem adItem=new AdItem();
                        adItem.setNativeAd(nativeAd);
                        adItem.setAdKind("admob");
                        adItem.setTimestamp(System.currentTimeMillis());
                        pendingAds.add(adItem);
                        // The loader reports ads one at a time, and delivery waits until it has
                        // stopped loading, so a request for three ads yields one list of three.
                        // The list is replaced rather than cleared because the callback keeps a
                        // reference to the delivered list.
                        if(adLoader == null || !adLoader.isLoading() ) {
                            deliver(pendingAds);
                            pendingAds = new ArrayList<>();
                        }
                    }
                })
                .withAdListener(new AdListener() {
                    @Override
                    public void onAdClicked() {
                        if(listener != null)
                            listener.onAdClicked("admob");
                        // The click is also recorded with the same guard that requestAd() checks
                        // before loading.
                        InvalidTrafficGuard.getInstance().recordInvalidClick();
                    }

                    @Override
                    public void onAdFailedToLoad(@NonNull LoadAdError adError) {
                        // A failure after some ads have arrived still delivers those ads instead
                        // of falling through to the next handler.
                        if(pendingAds.isEmpty())
                            fail("AdmobAdRequest, onAdFailedToLoad: " + adError.getMessage());
                        else {
                            deliver(pendingAds);
                            pendingAds = new ArrayList<>();
                        }
                    }
                })
                .withNativeAdOptions(new NativeAdOptions.Builder()
                        // Methods in the NativeAdOptions.Builder class can be
                        // used here to specify individual options settings.
                        .build())
                .build();

        AdRequest adRequest = new AdRequest.Builder().build();
        // adsNumber from the shared config is the count passed to the loader for this request.
        adLoader.loadAds(adRequest, config.adsNumber);
    }
}
