/*
 * Base of the fallback chain. Subclasses implement load() and report through deliver() or fail();
 * fail() either loads the next handler or, at the chain's end, reports the error.
 */
package com.synovan.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.synovan.core.AdItem;

import java.util.List;

public abstract class AdHandler {
    protected AdConfig config;
    protected Context context;
    protected AdCallback listener;
    protected AdHandler next;

    protected Handler mainHandler;

    public AdHandler() {
        // Bound to the main looper so subclasses can post their load work onto the UI thread.
        mainHandler = new Handler(Looper.getMainLooper());
    }

    protected abstract void load();

    protected final void fail(String message) {
        if (next != null) {
            next.load();
        } else {
            if (listener != null) {
                listener.onAdFailed(message);
            }
        }
    }

    protected final void deliver(List<AdItem> adItemList) {
        if (listener != null)
            listener.onAdsLoaded(adItemList);
    }
}
