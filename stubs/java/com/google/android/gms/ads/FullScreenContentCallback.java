/*
 * Lacks the SDK's onAdClicked and onAdImpression.
 */
package com.google.android.gms.ads;

/**
 * Stand-in for the Google Mobile Ads SDK (not served): the life of a shown full-screen ad (an
 * InterstitialAd calls these as it is shown and dismissed).
 */
public abstract class FullScreenContentCallback {

    public void onAdDismissedFullScreenContent() {
    }

    public void onAdFailedToShowFullScreenContent(AdError adError) {
    }

    public void onAdShowedFullScreenContent() {
    }
}
