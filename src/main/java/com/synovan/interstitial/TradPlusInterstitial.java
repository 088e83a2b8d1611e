/*
 * TradPlus adapter: load builds a TPInterstitial for the resolved unit id and attaches a listener
 * whose load callbacks clear the loading flag and report success or fall through to the next
 * adapter. requestAd starts a load through that instance, and show displays it when the SDK
 * reports it ready. Without a unit id no instance is created, so requestAd, isReady and show do
 * nothing.
 */
package com.synovan.interstitial;

import android.text.TextUtils;
import android.util.Log;

import com.synovan.core.StrategyConfig;
import com.tradplus.ads.base.bean.TPAdError;
import com.tradplus.ads.base.bean.TPAdInfo;
import com.tradplus.ads.open.TradPlusSdk;
import com.tradplus.ads.open.interstitial.InterstitialAdListener;
import com.tradplus.ads.open.interstitial.TPInterstitial;

public class TradPlusInterstitial extends AdAdapter {

    private TPInterstitial tpInterstitial;
    private InterstitialAdListener adListener;
    private boolean loading = false;

    @Override
    protected void destroy() {
        Log.d("InterstitialTradPlus", "destroy");
        if (tpInterstitial != null) {
            // Releases the SDK object; with tpInterstitial null afterwards, requestAd and isReady
            // treat the adapter as empty.
            tpInterstitial.onDestroy();
            tpInterstitial = null;
            adListener = null;
        }
    }

    @Override
    protected String getAdId() {
        // Same precedence as the AdMob adapter: StrategyConfig's id for network "tp", then
        // config.tpId, else null.
        String id = this.config == null ? null : StrategyConfig.getInstance().getAdId("tp", this.config.adId);
        if (!TextUtils.isEmpty(id)) {
            return id;
        }
        if (this.config == null || TextUtils.isEmpty(config.tpId)) {
            return null;
        }
        return config.tpId;
    }

    @Override
    protected void load() {
        this.adId = getAdId();
        // Runs during MediationChain construction, so a missing id immediately posts a request to
        // the next adapter, or, for the last adapter, only logs.
        if (TextUtils.isEmpty(adId)) {
            notifyFailed("TradPlus id is null");
            return;
        }
        tpInterstitial = new TPInterstitial(activity, adId);
        adListener = new InterstitialAdListener() {
            @Override
            public void onAdLoaded(TPAdInfo tpAdInfo) {
                Log.d("InterstitialTradPlus", "Interstitial ad is loaded and ready to be displayed!");
                loading = false;
                notifySuccess("TradPlus");
            }

            @Override
            public void onAdFailed(TPAdError errorInfo) {
                Log.e("InterstitialTradPlus", "Interstitial ad failed to load: " + errorInfo.getErrorMsg());
                loading = false;
                notifyFailed("reason:" + errorInfo.getErrorMsg());
            }

            @Override
            public void onAdImpression(TPAdInfo tpAdInfo) {
                Log.d("InterstitialTradPlus", "Interstitial ad impression logged");
            }

            @Override
            public void onAdClicked(TPAdInfo tpAdInfo) {
                Log.d("InterstitialTradPlus", "Interstitial ad clicked!");
            }

            @Override
            public void onAdClosed(TPAdInfo tpAdInfo) {
                Log.d("InterstitialTradPlus", "Interstitial ad closed");
            }

            @Override
            public void onAdVideoError(TPAdInfo tpAdInfo, TPAdError tpAdError) {
                Log.d("InterstitialTradPlus", "Interstitial ad video error");
            }

            @Override
            public void onAdVideoStart(TPAdInfo tpAdInfo) {
                Log.d("InterstitialTradPlus", "Interstitial ad video start");
            }

            @Override
            public void onAdVideoEnd(TPAdInfo tpAdInfo) {
                Log.d("InterstitialTradPlus", "Interstitial ad video end");
            }
        };
        tpInterstitial.setAdListener(adListener);
        tpInterstitial.setAutoLoadCallback(true);
    }

    @Override
    protected boolean isReady() {
        // Readiness comes from the SDK instance, not from a field set in onAdLoaded.
        if (tpInterstitial == null) {
            return false;
        }
        if (tpInterstitial.isReady()) {
            return true;
        }
        return false;
    }

    @Override
    protected boolean isLoading() {
        return loading;
    }

    @Override
    protected void requestAsync() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                requestAd();
            }
        });
    }

    @Override
    protected boolean show() {
        TradPlusSdk.checkAutoExpiration();
        // Returns true once isReady passed, even if showAd throws, so the chain does not try
        // another adapter for this show.
        if (isReady()) {
            try {
                tpInterstitial.showAd(activity, null);
            } catch (Throwable e) {
                Log.e("InterstitialTradPlus", String.valueOf(e.getMessage()));
            }
            return true;
        }
        return false;
    }

    public void requestAd() {
        if (tpInterstitial == null) {
            return;
        }
        // Same guards as the AdMob adapter: no load while one is in flight or while an ad is
        // ready.
        if (loading) {
            return;
        }
        if (isReady()) {
            return;
        }
        // config is non-null here, because tpInterstitial exists only after getAdId returned a
        // non-empty id, which requires config.
        Log.d("InterstitialTradPlus", "requestAd TradPlus adid:" + config.adId + " tradPlusAdId:" + this.adId);
        // Cleared by onAdLoaded or onAdFailed, or here when the load call throws.
        loading = true;
        try {
            tpInterstitial.loadAd();
        } catch (Throwable e) {
            Log.e("InterstitialTradPlus", String.valueOf(e.getMessage()));
            loading = false;
            // A throwing load call is treated like onAdFailed, passing the request to the next
            // adapter.
            notifyFailed("reason:" + e.getMessage());
        }
    }
}
