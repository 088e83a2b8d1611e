/*
 * Keeps one static, process-wide list of activities so other code can finish groups of them at
 * once. Callers add entries with register and drop them with unregister. finishAll finishes every
 * non-null entry and then empties the list. finishAllExceptLauncher skips Launcher instances, and
 * finishPrivacyActivities finishes only the three privacy screens; both leave the list as it is,
 * so those entries stay until unregister removes them.
 */
package com.brironia.activity;

import android.app.Activity;

import com.android.launcher3.Launcher;
import com.brironia.privacy.PrivacyAppListActivity;
import com.brironia.privacy.PrivacyPasswordActivity;
import com.brironia.privacy.PrivacySelectActivity;

import java.util.ArrayList;

public class ActivityTracker
{
    /**
     * The field is never reassigned, so the null checks in the methods below always pass.
     */
    private static ArrayList<Activity> activities = new ArrayList<Activity>();

    public static void finishAll()
    {
        if (activities != null)
        {
            for (Activity activity : activities)
            {
                if (activity != null)
                {
                    activity.finish();
                }
            }
            // Clearing drops every reference at once, including entries whose activities have not
            // yet reached their own unregister call.
            activities.clear();
        }
    }

    public static void finishAllExceptLauncher()
    {
        if (activities != null)
        {
            for (Activity activity : activities)
            {
                if (activity != null && !(activity instanceof Launcher))
                {
                    activity.finish();
                }
            }
        }
    }

    public static void finishPrivacyActivities() {
        if (activities != null) {
            for (Activity activity : activities) {
                if (activity != null &&
                        (activity instanceof PrivacyPasswordActivity
                                || activity instanceof PrivacyAppListActivity
                                || activity instanceof PrivacySelectActivity)) {
                    activity.finish();
                }
            }
        }
    }

    /**
     * Nothing stops duplicates: registering the same activity twice adds two entries.
     */
    public static void register(Activity activity)
    {
        if (activities != null)
        {
            activities.add(activity);
        }
    }

    public static void unregister(Activity activity)
    {
        if (activities != null)
        {
            // ArrayList.remove drops only the first matching entry, so a twice-registered activity
            // leaves one entry behind.
            activities.remove(activity);
        }
    }

}
