package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

/**
 * Stand-in for the Google Mobile Ads SDK (com.google.android.gms:play-services-ads, not served):
 * initialize, as com.synovan.core.MediationManager calls it. There are no adapters to start, so it
 * reports completion on the main looper, as the SDK does once it is ready.
 */
public class MobileAds {

    private MobileAds() {
    }

    public static void initialize(Context context, final OnInitializationCompleteListener listener) {
        if (listener == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // The status handed over is empty, unlike the SDK's, which reports the state of
                // each adapter it started.
                listener.onInitializationComplete(new InitializationStatus() {
                });
            }
        });
    }
}
