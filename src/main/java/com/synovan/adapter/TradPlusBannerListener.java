/*
 * Relays the events of one TradPlus native banner back to the handler that created it. A load
 * failure calls the owner's fail(), so the chain tries its next network. A successful load wraps
 * the banner and its ad info in a one-item list for the owner's callback. Clicks are forwarded
 * with the ad source name, while close and impression events are only logged.
 */
package com.synovan.adapter;

import android.util.Log;

import com.synovan.core.AdItem;
import com.tradplus.ads.base.bean.TPAdError;
import com.tradplus.ads.base.bean.TPAdInfo;
import com.tradplus.ads.open.banner.BannerAdListener;
import com.tradplus.ads.open.nativead.TPNativeBanner;

import java.util.ArrayList;

class TradPlusBannerListener extends BannerAdListener {
    final TradPlusHandler owner;
    /**
     * Kept so that onAdLoaded can hand the loaded banner object itself to the callback.
     */
    final TPNativeBanner banner;

    TradPlusBannerListener(TradPlusHandler owner, TPNativeBanner tpNativeBanner) {
        this.owner = owner;
        this.banner = tpNativeBanner;
    }

    @Override
    public void onAdClicked(TPAdInfo tpAdInfo) {
        Log.i("TradPlusBanner", "onAdClicked: " + tpAdInfo.adSourceName);
        // The kind passed on is the ad source name from the ad info, not "tp".
        if (owner.listener!=null)
            owner.listener.onAdClicked(tpAdInfo.adSourceName);
    }

    @Override
    public void onAdClosed(TPAdInfo tpAdInfo) {
        Log.i("TradPlusBanner", "onAdClosed: " + tpAdInfo.adSourceName);
    }

    @Override
    public void onAdImpression(TPAdInfo tpAdInfo) {
        Log.i("TradPlusBanner", "onAdImpression: " + tpAdInfo.adSourceName);
    }

    @Override
    public void onAdLoadFailed(TPAdError tpAdError) {
        Log.i("TradPlusBanner", "onAdLoadFailed: code : " + tpAdError.getErrorCode() + ", msg :" + tpAdError.getErrorMsg());
        owner.fail(tpAdError.getErrorMsg());
    }

    @Override
    public void onAdLoaded(TPAdInfo tpAdInfo) {
        Log.i("TradPlusBanner", "onAdLoaded: " + tpAdInfo.adSourceName);
        ArrayList<AdItem> bannerList = new ArrayList<>();
        AdItem adItem = new AdItem();
        adItem.setNativeBanner(banner);
        adItem.setAdInfo(tpAdInfo);
        adItem.setAdKind("tp");
        adItem.setTimestamp(System.currentTimeMillis());
        bannerList.add(adItem);

        if (owner.listener != null)
            owner.listener.onAdsLoaded(bannerList);
    }
}
