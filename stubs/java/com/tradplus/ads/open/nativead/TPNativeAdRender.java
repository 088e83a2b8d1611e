package com.tradplus.ads.open.nativead;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.tradplus.ads.base.adapter.nativead.TPNativeAdView;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the TradPlus SDK (not served): the app's layout of a native ad. renderAdView builds
 * the view from the ad's assets and registers its views; those registered as clickable are the
 * views whose clicks TPNativeBanner reports.
 */
public abstract class TPNativeAdRender {
    private final List<View> clickViews = new ArrayList<>();

    public abstract ViewGroup createAdLayoutView();

    public abstract ViewGroup renderAdView(TPNativeAdView tpNativeAdView);

    public void setIconView(View view, boolean canClick) {
        register(view, canClick);
    }

    public void setTitleView(View view, boolean canClick) {
        register(view, canClick);
    }

    public void setSubTitleView(View view, boolean canClick) {
        register(view, canClick);
    }

    public void setCallToActionView(View view, boolean canClick) {
        register(view, canClick);
    }

    public void setAdChoicesContainer(FrameLayout container, boolean canClick) {
        register(container, canClick);
    }

    List<View> getClickViews() {
        return clickViews;
    }

    private void register(View view, boolean canClick) {
        if (view != null && canClick) {
            clickViews.add(view);
        }
    }
}
