/*
 * Keeps a shared clock drawable and date drawable current and makes registered views redraw on a
 * main-thread tick that reschedules itself. Views in the always set are invalidated on every tick,
 * and views in the conditional set only when the date drawable reports a change. Adding the first
 * view schedules a tick 100 ms out, and each tick posts the next one a second later. Removing the
 * last view from both sets cancels it. init must run before any view is added, because tick uses
 * the drawables it sets.
 */
package com.brironia;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.brironia.theme.ThemeManager;
import com.brironia.icon.IconProvider;
import com.brironia.widget.ClockDrawable;
import com.brironia.widget.DateDrawable;

import java.util.Calendar;
import java.util.HashSet;
import java.util.Iterator;

public class ClockRefresher {
    private static HashSet<View> alwaysRedrawViews = new HashSet<>();
    private static ClockDrawable clockDrawable;
    /**
     * Bound to the main looper, so tick and its invalidate calls run on the UI thread whatever
     * thread posts them.
     */
    private static Handler handler = new Handler(Looper.getMainLooper());
    private static HashSet<View> conditionalRedrawViews = new HashSet<>();
    private static DateDrawable dateDrawable;

    /**
     * Guards the add methods so that adding more views does not post a second pending tick.
     */
    private static boolean tickScheduled;
    private static Runnable tickRunnable = new Runnable() {
        @Override
        public void run() {
            tick();
        }
    };

    static void tick() {
        Calendar date = Calendar.getInstance();
        clockDrawable.updateTime(date);
        Iterator<View> iterator = alwaysRedrawViews.iterator();
        while (iterator.hasNext()) {
            iterator.next().invalidate();
        }
        // Conditional views are invalidated only when updateDate returns true, and both drawables
        // get the same Calendar, so they read one instant.
        if (dateDrawable.updateDate(date)) {
            iterator = conditionalRedrawViews.iterator();
            while (iterator.hasNext()) {
                iterator.next().invalidate();
            }
        }
        // Posting the next tick here keeps the loop going until cancelTick removes the pending
        // callback.
        handler.postDelayed(tickRunnable, 1000L);
    }

    public static boolean isConditionalView(View view) {
        return conditionalRedrawViews.contains(view);
    }

    public static boolean isAlwaysView(View view) {
        return alwaysRedrawViews.contains(view);
    }

    /**
     * Resets all state: both drawables get square bounds of size by size, both view sets are
     * emptied and any pending tick is removed, so registration starts over.
     */
    public static void init(Context context, int size) {
        tickScheduled = false;
        clockDrawable = ClockDrawable.getInstance(context);
        clockDrawable.setBounds(0, 0, size, size);
        dateDrawable = DateDrawable.getInstance(context);
        dateDrawable.setBounds(0, 0, size, size);
        alwaysRedrawViews.clear();
        conditionalRedrawViews.clear();
        cancelTick();
    }

    public static void addConditionalView(View view) {
        conditionalRedrawViews.add(view);
        if (!tickScheduled) {
            handler.postDelayed(tickRunnable, 100L);
            tickScheduled = true;
        }
    }

    public static void addAlwaysView(View view) {
        alwaysRedrawViews.add(view);
        if (!tickScheduled) {
            handler.postDelayed(tickRunnable, 100L);
            tickScheduled = true;
        }
    }

    /**
     * True when the theme has a custom pallet, or when the current theme's resource has a calendar icon.
     */
    public static boolean shouldShowClock() {
        if (ThemeUtils.isCustomPallet()) {
            return true;
        } else {
            IconProvider iconProvider = ThemeManager.getInstance().getResource();
            return iconProvider != null && iconProvider.hasCalendarIcon();
        }
    }

    public static void scheduleTick() {
        handler.postDelayed(tickRunnable, 100L);
        tickScheduled = true;
    }

    public static void cancelTick() {
        handler.removeCallbacks(tickRunnable);
        tickScheduled = false;
    }

    public static void removeConditionalView(View view) {
        conditionalRedrawViews.remove(view);
        if (alwaysRedrawViews.isEmpty() && conditionalRedrawViews.isEmpty()) {
            cancelTick();
        }
    }

    public static void removeAlwaysView(View view) {
        alwaysRedrawViews.remove(view);
        if (alwaysRedrawViews.isEmpty() && conditionalRedrawViews.isEmpty()) {
            cancelTick();
        }
    }
}
