/*
 * Base for one ad network in a mediation chain. MediationChain fills the protected fields, links
 * adapters through nextAdapter, then calls load. A failed request hands off to the next adapter,
 * and outcomes are only logged, and only when a listener is set.
 */
package com.synovan.interstitial;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.synovan.adapter.AdConfig;

public abstract class AdAdapter {
    protected String adId;
    protected AdAdapter nextAdapter;
    protected MediationListener callback;
    protected Activity activity;
    protected Handler handler = new Handler(Looper.getMainLooper());
    protected AdConfig config;

    protected abstract void destroy();

    protected abstract String getAdId();

    protected abstract void load();

    protected abstract boolean isReady();

    protected abstract boolean isLoading();

    protected abstract void requestAsync();

    protected abstract boolean show();

    // Passes the request on to the next adapter; only the last one reports the failure.
    protected final void notifyFailed(String reason) {
        // With a next adapter, its request is posted to the main thread, so failures cascade down
        // the chain in list order.
        if (nextAdapter != null) {
            nextAdapter.requestAsync();
        } else if (callback != null) {
            Log.e("ThemeInterstitialAd", "onFailed " + reason);
        }
    }

    protected final void notifySuccess(String network) {
        if (callback != null) {
            Log.d("ThemeInterstitialAd", "onSuccess " + network);
        }
    }
}
