/*
 * Sorts apps by title using the user's locale rules, with a fallback to the component name, so the
 * order is total and repeats on every load.
 */
package com.android.launcher3.allapps;

import android.content.Context;

import com.android.launcher3.AppInfo;

import java.text.Collator;
import java.util.Comparator;

/**
 * Orders apps by title as the user's language sorts it, then by component.
 */
public class AppInfoComparator implements Comparator<AppInfo> {
    private final Collator collator;

    public AppInfoComparator(Context context) {
        collator = Collator.getInstance(context.getResources().getConfiguration().locale);
    }

    @Override
    public int compare(AppInfo a, AppInfo b) {
        // A null title compares as an empty string, which places it before titled apps.
        int result = collator.compare(a.title == null ? "" : a.title.toString(),
                b.title == null ? "" : b.title.toString());
        if (result == 0) {
            // The tie-break keeps two apps with the same title in a fixed order instead of
            // depending on their input order.
            result = a.componentName.compareTo(b.componentName);
        }
        return result;
    }
}
