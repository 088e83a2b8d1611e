/*
 * Starts the ad SDKs and supplies the network order for each ad placement. init stores the
 * application context in the package-visible context field, which InvalidTrafficGuard and
 * StrategyConfig also read. For that reason init must run before initAds, preload, getVersionCode
 * or getPackageName, all of which dereference it. preload tops up the "left_screen" queue through
 * an AdChain whose callback moves each loaded item into AdQueueManager.
 */
package com.synovan.core;

import android.content.Context;
import android.content.pm.PackageManager;
import android.util.Log;

import com.android.store.core.AdConfigManager;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.synovan.adapter.AdCallback;
import com.synovan.adapter.AdChain;
import com.synovan.adapter.AdConfig;
import com.synovan.cache.AdQueueManager;
import com.tradplus.ads.open.TradPlusSdk;

import java.util.Arrays;
import java.util.List;

/**
 * Entry of the ad mediation: starts the ad SDKs, preloads the left screen's native ads into
 * AdQueueManager and gives each placement the order in which its networks are tried.
 */
public class MediationManager {
    /**
     * Created lazily with double-checked locking; volatile lets other threads see the fully built
     * instance.
     */
    private static volatile MediationManager sInstance;

    /**
     * Native placements (left screen "1", weather "2", theme detail "6"): AdMob, then TradPlus,
     * then the house ads.
     */
    private static final List<String> NATIVE_NETWORKS = Arrays.asList("admob", "tp", "mine");

    /**
     * Interstitial placements ("100"): AdMob, then TradPlus.
     */
    private static final List<String> INTERSTITIAL_NETWORKS = Arrays.asList("admob", "tp");

    /**
     * Holds the application context rather than an activity, so the singleton does not keep a
     * screen alive; it is null until init.
     */
    Context context;

    private MediationManager() {
    }

    public static MediationManager getInstance() {
        if (sInstance == null) {
            synchronized (MediationManager.class) {
                if (sInstance == null) {
                    sInstance = new MediationManager();
                }
            }
        }
        return sInstance;
    }

    public void init(Context context) {
        this.context = context.getApplicationContext();
    }

    public void initAds(OnInitializationCompleteListener listener) {
        MobileAds.initialize(context, listener);
        TradPlusSdk.initSdk(context, "YOUR_TRADPLUS_APP_ID");
    }

    /**
     * Fills the left screen's queue up to the configured count, so the left page can show an ad at
     * once.
     */
    public void preload() {
        // Requests only the shortfall. With a configured count of 2 and one item already queued,
        // needLoad is 1; a full or over-full queue gives zero or less, and nothing is requested.
        int needLoad = AdConfigManager.getInstance().getLeftScreenAdCount()
                - AdQueueManager.getInstance().size("left_screen");
        if (needLoad <= 0) {
            return;
        }
        AdConfig adConfig = new AdConfig();
        adConfig.adId = "1";
        adConfig.admobId = "ADMOB_AD_UNIT_ID_PLACEHOLDER";
        adConfig.tpId = "TP_AD_UNIT_ID_PLACEHOLDER";
        // Placement "1" is the left screen in the NATIVE_NETWORKS list; adsNumber carries the
        // shortfall into the chain.
        adConfig.adsNumber = needLoad;
        new AdChain(new AdCallback() {
            @Override
            public void onAdsLoaded(List<AdItem> adList) {
                // The handlers report on the main thread, where the queue is used.
                for (AdItem adItem : adList) {
                    AdQueueManager.getInstance().enqueue("left_screen", adItem);
                }
            }

            @Override
            public void onAdFailed(String errorMessage) {
                // A failure is only logged; the queue stays short until preload is called again.
                Log.e("MediationManager", "preload failed: " + errorMessage);
            }

            @Override
            public void onAdClicked(String adKind) {
                Log.d("MediationManager", "preload ad clicked: " + adKind);
            }
        }, context, adConfig).start();
    }

    public List<String> getFallbackNetworks(String adId) {
        return NATIVE_NETWORKS;
    }

    public List<String> getNetworksForType(String adId) {
        return INTERSTITIAL_NETWORKS;
    }

    /**
     * Returns 0 when the package manager cannot find the app's own package.
     */
    public int getVersionCode() {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    public String getPackageName() {
        return context.getPackageName();
    }
}
