package com.google.android.gms.ads;

import android.graphics.drawable.Drawable;

/**
 * Stand-in for the Google Mobile Ads SDK (not served): a native ad's main media, which a MediaView
 * shows (the main image; the stand-in plays no video).
 */
public interface MediaContent {

    boolean hasVideoContent();

    float getAspectRatio();

    Drawable getMainImage();
}
