/*
 * Holds one loaded ad from whichever network filled it, until it is shown or dropped. Only the
 * fields that match its kind are set, and the rest stay null. isFresh measures age from the
 * timestamp the loader sets. destroy frees the network objects, after which getNativeAd and
 * getNativeBanner return null.
 */
package com.synovan.core;

import com.google.android.gms.ads.nativead.NativeAd;
import com.tradplus.ads.base.bean.TPAdInfo;
import com.tradplus.ads.open.nativead.TPNativeBanner;

/**
 * One loaded ad as the chain hands it on and AdQueueManager keeps it. Its kind says what it holds:
 * "admob" a NativeAd, "tp" a TPNativeBanner with its TPAdInfo, "mine" a house ad's fields (under
 * the setters MineHandler maps them to). Fresh for an hour after it was loaded.
 */
public class AdItem {
    /**
     * One hour in milliseconds: 60 * 60 * 1000 = 3,600,000.
     */
    private static final long FRESH_TIME = 60 * 60 * 1000L;

    /**
     * Null until setAdKind is called; destroy leaves it alone, so a destroyed item still reports
     * its kind.
     */
    private String adKind;
    /**
     * Load time in epoch milliseconds; if it is never set it stays 0, which makes isFresh false
     * for any current clock.
     */
    private long timestamp;
    private NativeAd nativeAd;
    private TPNativeBanner nativeBanner;
    private TPAdInfo adInfo;
    private String title;
    private String description;
    private String iconUrl;
    private String bannerUrl;
    private String landingUrl;
    private String packageName;
    private String callToAction;
    private String target;

    public String getAdKind() {
        return adKind;
    }

    public void setAdKind(String adKind) {
        this.adKind = adKind;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public NativeAd getNativeAd() {
        return nativeAd;
    }

    public void setNativeAd(NativeAd nativeAd) {
        this.nativeAd = nativeAd;
    }

    public TPNativeBanner getNativeBanner() {
        return nativeBanner;
    }

    public void setNativeBanner(TPNativeBanner nativeBanner) {
        this.nativeBanner = nativeBanner;
    }

    public TPAdInfo getAdInfo() {
        return adInfo;
    }

    public void setAdInfo(TPAdInfo adInfo) {
        this.adInfo = adInfo;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public String getBannerUrl() {
        return bannerUrl;
    }

    public void setBannerUrl(String bannerUrl) {
        this.bannerUrl = bannerUrl;
    }

    public String getLandingUrl() {
        return landingUrl;
    }

    public void setLandingUrl(String landingUrl) {
        this.landingUrl = landingUrl;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getCallToAction() {
        return callToAction;
    }

    public void setCallToAction(String callToAction) {
        this.callToAction = callToAction;
    }

    public String getTarget() {
        return target;
    }

    public void setTarget(String target) {
        this.target = target;
    }

    /**
     * The comparison is strict. With a timestamp of 1,000, a clock of 3,600,999 gives an age of
     * 3,599,999 and the item is fresh; a clock of 3,601,000 reaches the full hour and the item is
     * stale.
     */
    public boolean isFresh() {
        return System.currentTimeMillis() - timestamp < FRESH_TIME;
    }

    /**
     * Releases the network's ad object; the item is not shown again afterwards.
     */
    public void destroy() {
        // Each object is nulled after release, so a second destroy does nothing; the house ad
        // fields and adInfo are left as they are.
        if (nativeAd != null) {
            nativeAd.destroy();
            nativeAd = null;
        }
        if (nativeBanner != null) {
            nativeBanner.onDestroy();
            nativeBanner = null;
        }
    }
}
