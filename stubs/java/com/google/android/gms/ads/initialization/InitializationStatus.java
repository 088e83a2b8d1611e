package com.google.android.gms.ads.initialization;

/**
 * Stand-in for the Google Mobile Ads SDK (not served): the status MobileAds.initialize hands to its
 * listener. The app reads none of it, so the stand-in declares no members.
 */
public interface InitializationStatus {
}
