/*
 * A launcher left-page view that pads its top container for the status and navigation bars,
 * resumes and pauses its time layer, and shows ads drawn from a shared queue keyed "left_screen".
 * Loaded ads are posted to the thread that built the view and queued, and they are shown at once
 * only while showAdOnLoad is set. AdDisplayTracker records when the shown ad appeared.
 * updateAdIfAdInvalidated() and updateAdIfNeeded() use that age, 2 hours and 15 seconds, to decide
 * when to swap or refill. On S and later, init only prefetches; earlier versions show an ad
 * straight away.
 */
package com.brironia.leftpage;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.launcher3.DeviceProfile;
import com.android.launcher3.Launcher;
import com.android.launcher3.provider.LauncherDbUtils;
import com.android.store.core.AdConfigManager;
import com.ioslauncher.free2.R;
import com.synovan.core.AdItem;
import com.synovan.cache.AdQueueManager;
import com.synovan.adapter.AdCallback;
import com.synovan.adapter.AdChain;
import com.synovan.adapter.AdConfig;
import com.synovan.view.MediationAdView;
import com.brironia.SdkVersion;
import com.brironia.leftpage.layers.TimeLayer;
import com.brironia.util.NavigationBarUtils;
import com.brironia.util.StatusBarUtils;

import java.util.List;
import java.util.concurrent.TimeUnit;

import adstats.core.AdDisplayTracker;

public class LeftPageContainer extends FrameLayout implements DeviceProfile.LauncherLayoutChangeListener {
    public static final int DEFAULT_PADDING = 0;

    private MediationAdView adView;
    /**
     * When true, the next batch of loaded ads is shown right away. setupAdView() clears it, so
     * later loads only fill the queue.
     */
    private boolean showAdOnLoad = true;
    /**
     * Set by the ad callback. A click makes updateAdIfNeeded() refresh no matter how long the ad
     * has been shown.
     */
    private boolean adClicked = false;
    private Context context;
    private TimeLayer timeLayer;
    private Handler handler;

    public LeftPageContainer(@NonNull Context context) {
        super(context);
        init(context);
    }

    public LeftPageContainer(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public LeftPageContainer(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private AdItem getCachedAd() {
        return AdQueueManager.getInstance().poll("left_screen");
    }

    private int getCachedAdSize() {
        return AdQueueManager.getInstance().size("left_screen");
    }

    private void clearCachedAd() {
        AdQueueManager.getInstance().removeInvalid("left_screen");
    }

    private void init(Context context) {
        Log.i("LeftPageContainer", "init");
        this.context = context;
        // Created on the constructing thread, so ad results posted through it run where views can
        // be touched.
        handler = new Handler();
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.ba, this, true);

        adView = findViewById(R.id.bl);
        ViewGroup timeLayerLayout = findViewById(R.id.nb);
        if (timeLayerLayout instanceof TimeLayer) {
            timeLayer = (TimeLayer) timeLayerLayout;
        }
        LinearLayout topContainer = findViewById(R.id.gt);
        int statusBarHeight = StatusBarUtils.getStatusBarHeight(this.context);
        int minHeight = this.context.getResources().getDimensionPixelOffset(R.dimen.ez);
        // Worked case: a 72 px status bar plus 15 dp (45 px at density 3) gives 117 px. This is
        // used only when it exceeds the minimum dimension; otherwise the layout's own top padding
        // stays.
        int topPadding = statusBarHeight +
                LauncherDbUtils.dpToPx(this.context,15f);
        if(topPadding > minHeight){
            topContainer.setPadding(topContainer.getPaddingLeft(),topPadding,
                    topContainer.getPaddingRight(),topContainer.getPaddingBottom());
        }
        onLauncherLayoutChanged();

        // On S and later, invalid entries are dropped and the queue is topped up to the configured
        // count without showing anything; for example, a count of 3 with 1 cached loads 2.
        if (SdkVersion.isSOrLater()) {
            Log.i("LeftPageContainer","fetchAd ad size: " + getCachedAdSize());
            showAdOnLoad = false;
            clearCachedAd();
            int adsNumber = AdConfigManager.getInstance().getLeftScreenAdCount();
            int needLoad = adsNumber - getCachedAdSize();
            if(needLoad > 0){
                loadMediationAd(needLoad);
            }
        } else {
            updateAd();
        }
    }

    /**
     * Requests numberToLoad ads. Results are queued on the handler's thread and displayed only if
     * showAdOnLoad is still set; failures are only logged.
     */
    private void loadMediationAd(int numberToLoad) {
        Log.i("LeftPageContainer", "loadMediationAd count: " + numberToLoad);
        AdConfig adConfig = new AdConfig();
        adConfig.adId = "1";
        adConfig.admobId = "ADMOB_AD_UNIT_ID_PLACEHOLDER";
        adConfig.tpId = "TP_AD_UNIT_ID_PLACEHOLDER";
        adConfig.adsNumber = numberToLoad;
        AdChain adChain = new AdChain(new AdCallback() {
            @Override
            public void onAdsLoaded(final List<AdItem> ads) {
                if (ads == null || ads.size() == 0) {
                    return;
                }
                Log.i("LeftPageContainer", "loadMediationAd success");
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        for (AdItem adItem : ads) {
                            AdQueueManager.getInstance().enqueue("left_screen", adItem);
                        }
                        if (showAdOnLoad) {
                            setupAdView();
                        }
                    }
                });
            }

            @Override
            public void onAdClicked(String item) {
                Log.d("LeftPageContainer", "onClicked " + item);
                adClicked = true;
            }

            @Override
            public void onAdFailed(String errorMessage) {
                Log.e("LeftPageContainer", "onFailed " + errorMessage);
            }
        }, context.getApplicationContext(), adConfig);
        adChain.start();
    }

    /**
     * Takes one ad off the queue, shows it, and restarts the display record so the ad's age counts
     * from now.
     */
    private void setupAdView() {
        if (getCachedAdSize() == 0) {
            return;
        }
        Log.i("LeftPageContainer", "setupAdView");
        AdItem adItem = getCachedAd();
        if (adItem == null) {
            return;
        }
        adView.setVisibility(VISIBLE);
        adView.setAdsLayoutId(R.layout.b_);
        adView.showAd(adItem, 9);
        showAdOnLoad = false;
        adClicked = false;
        AdDisplayTracker.clear("left_screen_ad_display");
        AdDisplayTracker.record("left_screen_ad_display");
    }

    private void updateAd() {
        Log.i("LeftPageContainer","updateAd ad size: " + getCachedAdSize());
        // Set first so that, when the queue is empty, the ad loaded below is shown as soon as it
        // arrives.
        showAdOnLoad = true;
        // Invalid entries are removed before sizing, so only usable ads count.
        clearCachedAd();
        if (getCachedAdSize() > 0) {
            // Ad from cache
            setupAdView();
        } else if (AdDisplayTracker.hasRecord("left_screen_ad_display")) {
            // no ad from cache
            boolean isValid = AdDisplayTracker.isValid(TimeUnit.HOURS, 2, "left_screen_ad_display");
            if (!isValid) {
                AdDisplayTracker.clear("left_screen_ad_display");
                adView.setVisibility(GONE);
            }
        }
        // Runs whichever branch was taken above, topping the queue back up to the configured
        // count.
        int needLoad = AdConfigManager.getInstance().getLeftScreenAdCount() - getCachedAdSize();
        if (needLoad > 0) {
            loadMediationAd(needLoad);
        }
    }


    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        Launcher.getLauncher(getContext()).getDeviceProfile().addLauncherLayoutChangedListener(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        Launcher.getLauncher(getContext()).getDeviceProfile().removeLauncherLayoutChangedListener(this);
        // Clearing the record means the next updateAdIfAdInvalidated() finds no record and shows a
        // queued ad.
        AdDisplayTracker.clear("left_screen_ad_display");
        if (adView != null) {
            adView.clearAd();
        }
    }

    public void onLauncherLayoutChanged() {
        if (NavigationBarUtils.isNavigationBarShown(getContext())) {
            // The navigation bar height goes to applyBottomPadding(), which adds 15 dp and keeps
            // at least the minimum dimension.
            applyBottomPadding(NavigationBarUtils.getNavigationBarHeight(getContext()));
        } else {
            applyBottomPadding(0);
        }
    }

    public void onPageShow() {
        if(timeLayer != null){
            timeLayer.resume();
        }
    }

    public void setPageVisible(boolean show){
        if(timeLayer != null){
            if (show) {
                timeLayer.resume();
            } else {
                timeLayer.pause();
            }
        }
    }

    public void updateAdIfAdInvalidated() {
        Log.i("LeftPageContainer","updateAdIfAdInvalidated onEnter");
        // An ad recorded more than 2 hours ago triggers a full updateAd(). With no record at all,
        // a queued ad is shown if a usable one remains.
        if(AdDisplayTracker.hasRecord("left_screen_ad_display")
            && !AdDisplayTracker.isValid(TimeUnit.HOURS, 2, "left_screen_ad_display")){
            updateAd();
        }
        if(!AdDisplayTracker.hasRecord("left_screen_ad_display")){
            clearCachedAd();
            if (getCachedAdSize() > 0) {
                setupAdView();
            }
        }
    }

    public void updateAdIfNeeded() {
        Log.i("LeftPageContainer","updateAdIfNeeded onExit");
        boolean needUpdate = true;
        // Refreshes unless the current ad was not clicked and its record is still valid within 15
        // seconds. For example, an unclicked ad shown 10 s ago is kept, while a clicked one is
        // replaced.
        if (!adClicked && AdDisplayTracker.hasRecord("left_screen_ad_display")) {
            needUpdate = !AdDisplayTracker.isValid(TimeUnit.SECONDS, 15, "left_screen_ad_display");
        }
        if (needUpdate) {
            Log.i("LeftPageContainer", "updateAdIfNeeded do");
            updateAd();
        } else {
            Log.i("LeftPageContainer", "updateAdIfNeeded ignore");
        }
    }

    public void applyBottomPadding(int bottomPadding){
        LinearLayout topContainer = findViewById(R.id.gt);
        int minHeight = this.context.getResources().getDimensionPixelOffset(R.dimen.ez);
        // Worked case: with no navigation bar the padding is max(minimum, 45 px) at density 3, and
        // a 126 px bar gives 171 px if that exceeds the minimum.
        int bottomPaddingSet = Math.max(minHeight,
                bottomPadding + LauncherDbUtils.dpToPx(context,15));
        topContainer.setPadding(topContainer.getPaddingLeft(),topContainer.getPaddingTop(),
                topContainer.getPaddingRight(),bottomPaddingSet);
    }
}
