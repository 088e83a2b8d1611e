package com.google.android.gms.ads.nativead;

import android.graphics.drawable.Drawable;
import android.os.Bundle;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.MediaContent;

import java.util.List;

/**
 * Stand-in for the Google Mobile Ads SDK (not served): a loaded native ad. Abstract as in the SDK;
 * a test's fill (AdLoader.setTestFill) supplies the assets. A click on the asset views a
 * NativeAdView registers goes to the AdListener of the load that delivered the ad.
 */
public abstract class NativeAd {
    private AdListener loadListener;

    public abstract String getHeadline();

    public abstract String getBody();

    public abstract String getCallToAction();

    public abstract Image getIcon();

    public abstract List<Image> getImages();

    public abstract MediaContent getMediaContent();

    public abstract void destroy();

    /**
     * Stand-in plumbing: AdLoader binds a delivered ad to its load's AdListener.
     */
    public final void setLoadListener(AdListener listener) {
        loadListener = listener;
    }

    /**
     * Reports a click on the ad, as the SDK does for its registered asset views.
     */
    public void performClick(Bundle clickData) {
        if (loadListener != null) {
            loadListener.onAdClicked();
        }
    }

    public interface OnNativeAdLoadedListener {

        void onNativeAdLoaded(NativeAd nativeAd);
    }

    public abstract static class Image {

        public abstract Drawable getDrawable();
    }
}
