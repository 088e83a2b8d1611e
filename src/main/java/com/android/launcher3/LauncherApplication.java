/*
 * Keeps a static reference to the running Application and records whether the screen layout is
 * large or xlarge, which gates the DPI scaling helpers. Startup work runs only in the process
 * whose name matches the package: preferences, weather cache, theme resources, analytics, ad
 * mediation and config, the lock-screen service binding and the time widget. Other processes of
 * the app skip all of it. adjustDisplayDpi and restoreDefaultDpi do nothing unless onCreate found
 * a large screen, since only then is DisplayScaler initialized.
 */
package com.android.launcher3;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;
import android.text.TextUtils;
import android.util.Log;

import com.android.store.core.AdConfigManager;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.synovan.core.MediationManager;
import com.tendcloud.tenddata.TalkingDataSDK;
import com.brironia.LauncherPrefs;
import com.brironia.DisplayScaler;
import com.brironia.WeatherCache;
import com.brironia.activity.ActivityTracker;
import com.brironia.theme.ActivityMapper;
import com.brironia.theme.ThemeManager;
import com.brironia.weather.WeatherHelper;
import com.brironia.widget.TimeWidget;

import adstats.core.AdDisplayTracker;
import app.lockscreen.ipc.LockScreenManager;

public class LauncherApplication extends Application {

    /**
     * Assigned in onCreate, so getInstance returns null before that.
     */
    private static LauncherApplication sInstance;
    private static boolean sIsScreenLarge;

    public static void adjustDisplayDpi() {
        if (sIsScreenLarge) {
            DisplayScaler.getInstance().applyScaledMetrics();
        }
    }

    public static LauncherApplication getInstance() {
        return sInstance;
    }

    public static boolean isScreenLarge() {
        return sIsScreenLarge;
    }

    public static void restoreDefaultDpi() {
        if (sIsScreenLarge) {
            DisplayScaler.getInstance().restoreOriginalMetrics();
        }
    }

    public IconCache getIconCache() {
        return LauncherAppState.getInstance(this).getIconCache();
    }

    /**
     * Finds this pid's name among the running processes; the main process is the one named after
     * the package. An empty name (pid not found) or any exception yields true, so startup setup
     * still runs.
     */
    public boolean isMainProcess() {
        try {
            int pid = android.os.Process.myPid();
            String process = "";
            ActivityManager mActivityManager = (ActivityManager) getApplicationContext().getSystemService(
                    Context.ACTIVITY_SERVICE);
            // A null process list throws here and is caught, returning true.
            for (ActivityManager.RunningAppProcessInfo appProcess : mActivityManager.getRunningAppProcesses()) {
                if (appProcess.pid == pid) {
                    process = appProcess.processName;
                }
            }

            if (TextUtils.isEmpty(process)) {
                return true;
            } else {
                return TextUtils.equals(getApplicationContext().getPackageName(), process);
            }
        } catch (Exception e) {
            e.printStackTrace();
            return true;
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        sInstance = this;


        // The mask keeps only the size bits; a layout reporting SCREENLAYOUT_SIZE_XLARGE, for
        // example, sets the flag.
        int screenSize = getResources().getConfiguration().screenLayout &
                Configuration.SCREENLAYOUT_SIZE_MASK;
        sIsScreenLarge = screenSize == Configuration.SCREENLAYOUT_SIZE_LARGE
                || screenSize == Configuration.SCREENLAYOUT_SIZE_XLARGE;

        // Must run before any adjustDisplayDpi or restoreDefaultDpi call, which use the scaler
        // only under the same flag.
        if (sIsScreenLarge) {
            DisplayScaler.initialize(this);
        }
        if (isMainProcess()) {
            AdDisplayTracker.trackDisplay();
            // Initialized before the getShowLeftScreen read below and the helpers that follow.
            LauncherPrefs.init(this);
            WeatherCache.init(this);
            ThemeManager.getInstance().reloadResource(this);
            ActivityMapper.INSTANCE.initComponentNames();
            if (LauncherPrefs.getInstance().getShowLeftScreen()) {
                // If left screen open
                WeatherHelper.loadLocationByIp(this);
            }
            // Throwable is caught so that a failing analytics SDK does not stop the ad and widget
            // setup after it.
            try {
                TalkingDataSDK.init(this, "YOUR_TALKINGDATA_APP_ID", "play.google.com", "GooglePlay");
                TalkingDataSDK.setReportUncaughtExceptions(true);
            } catch (Throwable e) {
                e.printStackTrace();
            }

            /**
             * Initialize the SDK of mediation.
             */
            MediationManager.getInstance().init(this);

            /**
             * Initialize other ad SDKs.
             */
            Log.d("Launcher", "initAdmob begin");
            // The completion callback only logs; nothing waits on it before the config init and
            // preload below.
            MediationManager.getInstance().initAds(new OnInitializationCompleteListener() {
                @Override
                public void onInitializationComplete(InitializationStatus initializationStatus) {
                    Log.d("Launcher", "initAdmob success");
                }
            });
            // Before the preload, which fills the left screen's queue up to the (cached) config's ad
            // count; before init that count reads 1 and the left page queues the same house ad twice.
            AdConfigManager.getInstance().init(this);
            /**
             * Use MediationManager to preload ads.
             */
            MediationManager.getInstance().preload();

            LockScreenManager.getInstance(getApplicationContext()).bindLockScreenService();

            TimeWidget.init(this);
        }
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        // Tracked activities are finished only in the main process, the same process where
        // onCreate did its setup.
        if (isMainProcess()) {
            ActivityTracker.finishAll();
        }
    }
}
