package com.synovan.interstitial;

import android.util.Log;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;

/**
 * Clearing owner.interstitialAd makes isReady false, letting the next requestAd fetch a new ad.
 */
class AdMobFullScreenCallback extends FullScreenContentCallback {
    final  AdMobInterstitial owner;

    AdMobFullScreenCallback(AdMobInterstitial owner) {
        this.owner = owner;
    }


    @Override
    public void onAdDismissedFullScreenContent() {
        // Called when fullscreen content is dismissed.
        owner.interstitialAd = null;
        Log.d("InterstitialAdmob", "onAdDismissedFullScreenContent");
    }

    @Override
    public void onAdFailedToShowFullScreenContent(AdError adError) {
        // Called when fullscreen content failed to show.
        owner.interstitialAd = null;
        Log.d("InterstitialAdmob", "onAdFailedToShowFullScreenContent");
    }

    /**
     * The ad stays set while on screen and is cleared only on dismissal or show failure.
     */
    @Override
    public void onAdShowedFullScreenContent() {
        // Called when fullscreen content is shown.
        Log.d("InterstitialAdmob", "onAdShowedFullScreenContent");
    }
}
