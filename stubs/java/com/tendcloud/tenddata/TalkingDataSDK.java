package com.tendcloud.tenddata;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the TalkingData analytics SDK (not served): init and crash reporting, as
 * com.android.launcher3.LauncherApplication calls them. Nothing is sent: init logs the app id and
 * channel, and crash reporting logs an uncaught exception before passing it on to the handler that
 * was there before.
 */
public class TalkingDataSDK {
    private static final String TAG = "TalkingDataSDK";
    private static Thread.UncaughtExceptionHandler previousHandler;
    private static boolean reporting;
    private static boolean installed;

    private TalkingDataSDK() {
    }

    public static void init(Context context, String appId, String channelId, String custom) {
        Log.i(TAG, "init " + appId + " channel " + channelId + " " + custom);
    }

    public static void setReportUncaughtExceptions(boolean enabled) {
        reporting = enabled;
        if (enabled && !installed) {
            installed = true;
            previousHandler = Thread.getDefaultUncaughtExceptionHandler();
            Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
                @Override
                public void uncaughtException(Thread thread, Throwable throwable) {
                    if (reporting) {
                        Log.e(TAG, "uncaught exception in " + thread.getName(), throwable);
                    }
                    if (previousHandler != null) {
                        previousHandler.uncaughtException(thread, throwable);
                    }
                }
            });
        }
    }
}
