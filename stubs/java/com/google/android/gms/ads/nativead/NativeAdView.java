package com.google.android.gms.ads.nativead;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Google Mobile Ads SDK (not served): the container a native ad is laid out in.
 * The asset views registered before setNativeAd become the ad's click targets: a click on one is
 * reported through NativeAd.performClick to the AdListener of the ad's load.
 */
public class NativeAdView extends FrameLayout {
    private final List<View> assetViews = new ArrayList<>();

    public NativeAdView(Context context) {
        super(context);
    }

    /**
     * Each setter appends, so setting the same asset twice leaves both views clickable, where the
     * SDK keeps one view per asset.
     */
    public void setHeadlineView(View view) {
        assetViews.add(view);
    }

    public void setBodyView(View view) {
        assetViews.add(view);
    }

    public void setIconView(View view) {
        assetViews.add(view);
    }

    public void setCallToActionView(View view) {
        assetViews.add(view);
    }

    public void setMediaView(MediaView view) {
        assetViews.add(view);
    }

    public void setNativeAd(final NativeAd nativeAd) {
        for (View view : assetViews) {
            if (view == null) {
                continue;
            }
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    nativeAd.performClick(null);
                }
            });
        }
    }
}
