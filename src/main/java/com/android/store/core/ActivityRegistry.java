/*
 * Keeps a static list of live activities so all can be closed at once: activities register and
 * unregister themselves, and finishAll later finishes each listed one.
 */
package com.android.store.core;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;

public class ActivityRegistry {
    private static ArrayList<Activity> activities = new ArrayList<>();
    public static void register(Activity activity) {
        if (activities != null) {
            activities.add(activity);
        }
    }

    public static void unregister(Activity activity) {
        if (activities != null) {
            activities.remove(activity);
        }
    }

    public static void finishAll() {
        // Runs on the main thread after 1000 ms, finishing each non-null registered activity and
        // then emptying the list.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                if (activities != null) {
                    for (Activity activity : activities) {
                        if (activity != null) {
                            activity.finish();
                        }
                    }
                    activities.clear();
                }
            }
        }, 1000);
    }
}
