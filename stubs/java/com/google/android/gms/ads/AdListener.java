/*
 * Keeps only two of the SDK's callbacks.
 */
package com.google.android.gms.ads;

/**
 * Stand-in for the Google Mobile Ads SDK (not served): the events of an AdLoader's ads that the
 * app listens to. A load without fill ends in onAdFailedToLoad; a click on a delivered native ad's
 * asset views reports onAdClicked.
 */
public abstract class AdListener {

    public void onAdClicked() {
    }

    public void onAdFailedToLoad(LoadAdError adError) {
    }
}
