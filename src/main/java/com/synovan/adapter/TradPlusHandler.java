/*
 * Requests a TradPlus native banner on the main thread as one link of the chain. The ad id comes
 * from StrategyConfig under "tp" and falls back to config.tpId; without either, the handler fails
 * over. Results and load errors come back through TradPlusBannerListener.
 */
package com.synovan.adapter;

import android.text.TextUtils;
import android.util.Log;

import com.synovan.core.StrategyConfig;
import com.tradplus.ads.open.nativead.TPNativeBanner;

public class TradPlusHandler extends AdHandler {
    @Override
    protected void load() {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                String adId = config == null ? null : StrategyConfig.getInstance().getAdId("tp", config.adId);
                if(TextUtils.isEmpty(adId)) {
                    if(config == null || TextUtils.isEmpty(config.tpId)) {
                        fail("TradPlus banner id is null");
                        return;
                    }
                    adId = config.tpId;
                }
                Log.d("TradPlusBanner", "requestAd TradPlus banner adid:" + config.adId + " tradPlusBannerAdId:" + adId);
                final TPNativeBanner tpNativeBanner = new TPNativeBanner(TradPlusHandler.this.context);

                tpNativeBanner.setAdListener(new TradPlusBannerListener(TradPlusHandler.this, tpNativeBanner));

                tpNativeBanner. closeAutoShow();

                tpNativeBanner.setAutoDestroy(false);

                tpNativeBanner.setAutoLoadCallback(true);

                // A throw from loadAd is turned into fail() so the chain continues; asynchronous
                // errors arrive through the listener instead.
                try {
                    //第一次加载广告
                    tpNativeBanner.loadAd(adId);

                } catch(Throwable e) {
                    fail("TradPlus banner load failed: " + e);
                }
            }
        });
    }
}
