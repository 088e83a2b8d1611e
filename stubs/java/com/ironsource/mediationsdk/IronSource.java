package com.ironsource.mediationsdk;

import android.app.Activity;

import java.lang.ref.WeakReference;

/**
 * Stand-in for the IronSource SDK (not served): the lifecycle calls the theme store's
 * ThemeMainActivity makes. It keeps the resumed activity, as the SDK does for showing its ads; the
 * stand-in shows none.
 */
public class IronSource {
    private static WeakReference<Activity> resumedActivity;

    private IronSource() {
    }

    public static void onResume(Activity activity) {
        resumedActivity = new WeakReference<>(activity);
    }

    public static void onPause(Activity activity) {
        if (resumedActivity != null && resumedActivity.get() == activity) {
            resumedActivity = null;
        }
    }
}
