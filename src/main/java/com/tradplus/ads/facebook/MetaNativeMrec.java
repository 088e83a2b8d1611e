/*
 * Wraps a Meta AdView as a TradPlus native ad that is shown as a ready-made view: getRenderView
 * and getNetworkObj hand back the wrapped view, while the asset accessors return null or an empty
 * list. The constructor sizes the view when the global context is available. onAdClicked and
 * onAdShown forward to the show listener only if one is set. After clean, both view getters return
 * null.
 */
package com.tradplus.ads.facebook;

import android.content.Context;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.facebook.ads.AdView;
import com.tradplus.ads.base.GlobalTradPlus;
import com.tradplus.ads.base.adapter.nativead.TPNativeAdView;
import com.tradplus.ads.base.bean.TPBaseAd;
import com.tradplus.ads.common.util.DeviceUtils;
import com.tradplus.ads.common.util.Views;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MetaNativeMrec extends TPBaseAd {
    private AdView mFacebookBanner;

    public MetaNativeMrec(AdView mFacebookBanner) {
        Context context = GlobalTradPlus.getInstance().getContext();
        if (context != null) {
            // Sizes the view to 300x250 dp, converted to pixels for the device density and
            // centred. If the context is null, the view keeps whatever layout params it already
            // had.
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(DeviceUtils.dip2px(context, 300), DeviceUtils.dip2px(context, 250));
            layoutParams.gravity = Gravity.CENTER;
            mFacebookBanner.setLayoutParams(layoutParams);
        }
        this.mFacebookBanner = mFacebookBanner;
    }

    @Override
    public int getNativeAdType() {
        return 1;
    }

    @Override
    public TPNativeAdView getTPNativeView() {
        return null;
    }

    @Override
    public ViewGroup getCustomAdContainer() {
        return null;
    }

    @Override
    public void clean() {
        Log.i("FaceBookNative", "MetaNativeMrec clean: ");
        if (mFacebookBanner != null) {
            // The view is detached from its parent before it is destroyed. Setting the field to
            // null makes any further clean call do nothing.
            Views.removeFromParent(mFacebookBanner);
            mFacebookBanner.destroy();
            mFacebookBanner = null;
        }
    }

    @Override
    public View getRenderView() {
        return mFacebookBanner;
    }

    @Override
    public void registerClickView(ViewGroup viewGroup, ArrayList<View> arrayList) {

    }

    @Override
    public List<View> getMediaViews() {
        return Collections.emptyList();
    }

    public void onAdClicked() {
        if (mShowListener != null) {
            mShowListener.onAdClicked();
        }
    }

    public void onAdShown() {
        if (mShowListener != null) {
            mShowListener.onAdShown();
        }
    }

    @Override
    public Object getNetworkObj() {
        return mFacebookBanner;
    }
}
