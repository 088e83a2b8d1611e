package com.tradplus.ads.open.nativead;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.tradplus.ads.base.adapter.nativead.TPNativeAdView;
import com.tradplus.ads.base.bean.TPAdError;
import com.tradplus.ads.base.bean.TPAdInfo;
import com.tradplus.ads.open.banner.BannerAdListener;

/**
 * Stand-in for the TradPlus SDK (not served): the native banner com.synovan.adapter.TradPlusHandler
 * loads and com.synovan.view.MediationAdView shows. No network: loadAd answers on the main looper
 * with "no fill" (onAdLoadFailed) unless a test has set a fill with {@link #setTestFill}; then
 * onAdLoaded, and showAd lays the fill out through the TPNativeAdRender, reports the impression and
 * reports clicks on the render's clickable views.
 */
public class TPNativeBanner extends FrameLayout {
    private static TPAdInfo testFillInfo;
    private static TPNativeAdView testFillAd;

    private BannerAdListener adListener;
    private TPNativeAdRender adRender;
    private TPAdInfo loadedInfo;
    private TPNativeAdView loadedAd;
    private boolean autoShow = true;
    private boolean autoDestroy = true;

    public TPNativeBanner(Context context) {
        super(context);
    }

    /**
     * Test hook: every load from now on delivers this ad; a null ad (the start state) makes loads
     * answer no fill again.
     */
    public static void setTestFill(TPAdInfo adInfo, TPNativeAdView ad) {
        testFillInfo = adInfo;
        testFillAd = ad;
    }

    public void setAdListener(BannerAdListener listener) {
        adListener = listener;
    }

    public void closeAutoShow() {
        autoShow = false;
    }

    public void setAutoDestroy(boolean autoDestroy) {
        this.autoDestroy = autoDestroy;
    }

    public void setAutoLoadCallback(boolean autoLoadCallback) {
        // The stand-in never reloads by itself, so there are no automatic loads to report.
    }

    public void setNativeAdRender(TPNativeAdRender render) {
        adRender = render;
    }

    /**
     * The ad unit id is ignored; the fill read here is the one set when loadAd is called, not when
     * the answer is posted.
     */
    public void loadAd(String adUnitId) {
        // With an ad set but no ad info, a TPAdInfo with no fields set is reported.
        final TPAdInfo fillInfo = testFillInfo != null ? testFillInfo : new TPAdInfo();
        final TPNativeAdView fillAd = testFillAd;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (fillAd == null) {
                    if (adListener != null) {
                        adListener.onAdLoadFailed(new TPAdError(12, "No fill"));
                    }
                    return;
                }
                loadedInfo = fillInfo;
                loadedAd = fillAd;
                if (adListener != null) {
                    adListener.onAdLoaded(loadedInfo);
                }
                if (autoShow) {
                    showAd();
                }
            }
        });
    }

    public void showAd() {
        if (loadedAd == null || adRender == null) {
            return;
        }
        removeAllViews();
        ViewGroup adView = adRender.renderAdView(loadedAd);
        addView(adView);
        for (View view : adRender.getClickViews()) {
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (adListener != null) {
                        adListener.onAdClicked(loadedInfo);
                    }
                }
            });
        }
        if (adListener != null) {
            adListener.onAdImpression(loadedInfo);
        }
    }

    public void onDestroy() {
        removeAllViews();
        loadedAd = null;
        adListener = null;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (autoDestroy) {
            onDestroy();
        }
    }
}
