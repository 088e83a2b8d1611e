/*
 * Ordered chain of network adapters for one ad id. The constructor asks MediationManager for that
 * id's network names, maps each known name to an adapter class, instantiates and links them, and
 * calls load on each. load starts the first adapter and failures fall through to the next; show
 * tries the adapters in order. When the constructor returns early, adapters stays null and every
 * query returns false or does nothing.
 */
package com.synovan.interstitial;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.Nullable;

import com.synovan.adapter.AdConfig;
import com.synovan.adapter.AdPlatform;
import com.synovan.core.MediationManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MediationChain {
    private static final String TAG = "\u037f";

    private String adId;
    @Nullable
    private ArrayList<AdPlatform> platformConfigs;
    @Nullable
    private ArrayList<AdAdapter> adapters;

    public MediationChain(final MediationListener cb, Activity act, AdConfig adConfig) {
        // A null activity leaves the chain empty instead of failing, unlike an empty ad id, which
        // throws.
        if (act == null) {
            return;
        }
        adId = adConfig.adId;
        if (TextUtils.isEmpty(adId)) {
            throw new IllegalStateException("Ad id can not be empty");
        }
        platformConfigs = buildPlatformList();
        if (platformConfigs == null || platformConfigs.size() == 0) {
            return;
        }
        adapters = new ArrayList<>(platformConfigs.size());
        for (int i = 0; i < platformConfigs.size(); i++) {
            try {
                // Reflection needs a public no-argument constructor; a class that cannot be
                // created is logged and skipped, so adapters can be shorter than platformConfigs.
                AdAdapter ad = (AdAdapter) platformConfigs.get(i).handlerClass.newInstance();
                adapters.add(ad);
            } catch (Exception e) {
                Log.e(TAG, e.toString());
            }
        }
        int count = adapters.size();
        if (count <= 0) {
            return;
        }
        // Link each adapter to the next one so a failure falls through the chain.
        for (int i = 0; i < adapters.size(); i++) {
            AdAdapter adapter = adapters.get(i);
            if (i < count - 1) {
                adapter.nextAdapter = adapters.get(i + 1);
                adapter.callback = cb;
                adapter.activity = act;
                adapter.config = adConfig;
                // Fields are set before load because getAdId reads config, and
                // TradPlusInterstitial's load uses activity and may call notifyFailed, which reads
                // nextAdapter.
                adapter.load();
            } else {
                adapter.nextAdapter = null;
                adapter.callback = cb;
                adapter.activity = act;
                adapter.config = adConfig;
                adapter.load();
            }
        }
    }

    private ArrayList<AdPlatform> buildPlatformList() {
        ArrayList<AdPlatform> platforms = new ArrayList<>();
        // A null network list yields null, while an empty one yields an empty list; callers treat
        // both as no platforms.
        List<String> networks = MediationManager.getInstance().getNetworksForType(adId);
        if (networks == null) {
            return null;
        }
        for (String name : networks) {
            platforms.add(new AdPlatform(name));
        }
        if (platforms.size() == 0) {
            return platforms;
        }
        HashMap<String, Class<? extends AdAdapter>> map = new HashMap<>(2);
        map.put("admob".toLowerCase(), AdMobInterstitial.class);
        map.put("tp".toLowerCase(), TradPlusInterstitial.class);
        ArrayList<AdPlatform> platformList = new ArrayList<>();
        for (AdPlatform platform : platforms) {
            if (TextUtils.isEmpty(platform.platformName)) {
                continue;
            }
            // Names match case-insensitively and keep the source order; empty or unknown names are
            // dropped. Example: ["AdMob", "tp", "x"] gives AdMobInterstitial then
            // TradPlusInterstitial.
            Class<? extends AdAdapter> clazz = map.get(platform.platformName.toLowerCase());
            if (clazz == null) {
                continue;
            }
            platform.handlerClass = clazz;
            platformList.add(platform);
        }
        return platformList;
    }

    public boolean isConfigChanged() {
        ArrayList<AdPlatform> platforms = buildPlatformList();
        int size = platformConfigs != null ? platformConfigs.size() : 0;
        int count = platforms != null ? platforms.size() : 0;
        // A different length, or any name differing at the same position, counts as changed, so
        // reordering [admob, tp] to [tp, admob] returns true.
        if (size != count) {
            return true;
        }
        if (size == 0) {
            return false;
        }
        for (int i = 0; i < size; i++) {
            if (!TextUtils.equals(platformConfigs.get(i).platformName, platforms.get(i).platformName)) {
                return true;
            }
        }
        // With the same networks, a changed unit id also counts: each adapter's id cached at load
        // is compared with what getAdId resolves now.
        if (adapters != null) {
            for (AdAdapter adapter : adapters) {
                if (!TextUtils.equals(adapter.adId, adapter.getAdId())) {
                    return true;
                }
            }
        }
        return false;
    }

    public void destroy() {
        if (adapters == null || adapters.size() == 0) {
            return;
        }
        for (AdAdapter adapter : adapters) {
            adapter.destroy();
        }
        platformConfigs = null;
        adapters = null;
    }

    public boolean hasLoadedAd() {
        if (adapters == null || adapters.size() == 0) {
            return false;
        }
        for (AdAdapter adapter : adapters) {
            if (adapter.isReady()) {
                return true;
            }
        }
        return false;
    }

    public boolean isLoading() {
        if (adapters == null || adapters.size() == 0) {
            return false;
        }
        for (AdAdapter adapter : adapters) {
            if (adapter.isLoading()) {
                return true;
            }
        }
        return false;
    }

    public void load() {
        if (adapters == null || adapters.size() == 0) {
            return;
        }
        // A ready ad anywhere in the chain suppresses new requests; otherwise only the first
        // adapter is asked, and later ones run only through notifyFailed.
        if (hasLoadedAd()) {
            return;
        }
        adapters.get(0).requestAsync();
    }

    public boolean show() {
        if (adapters == null || adapters.size() == 0) {
            return false;
        }
        // The first adapter in chain order whose show returns true wins.
        for (AdAdapter adapter : adapters) {
            if (adapter.show()) {
                return true;
            }
        }
        return false;
    }
}
