/*
 * Counts AdMob clicks in the SharedPreferences file "invalid_traffic", with a comma-separated list
 * of click times under "click_times" and a block end time under "blocked_until".
 * recordInvalidClick rewrites both; isAdmobAllowed only reads the end time. Both need
 * MediationManager.init to have set the context first.
 */
package com.synovan.core;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Guards AdMob against invalid traffic: every AdMob ad click is recorded, and MAX_CLICKS clicks
 * within CLICK_WINDOW stop AdMob requests for BLOCK_TIME. Kept in SharedPreferences, so a restart
 * does not lift the stop.
 */
public class InvalidTrafficGuard {
    private static final int MAX_CLICKS = 3;
    private static final long CLICK_WINDOW = 60 * 60 * 1000L;
    private static final long BLOCK_TIME = 6 * 60 * 60 * 1000L;

    private static volatile InvalidTrafficGuard sInstance;

    private InvalidTrafficGuard() {
    }

    public static InvalidTrafficGuard getInstance() {
        if (sInstance == null) {
            synchronized (InvalidTrafficGuard.class) {
                if (sInstance == null) {
                    sInstance = new InvalidTrafficGuard();
                }
            }
        }
        return sInstance;
    }

    private SharedPreferences getPrefs() {
        Context context = MediationManager.getInstance().context;
        return context != null ? context.getSharedPreferences("invalid_traffic", Context.MODE_PRIVATE) : null;
    }

    public boolean isAdmobAllowed() {
        SharedPreferences prefs = getPrefs();
        // Without a context there is no store, so AdMob stays allowed; otherwise it is allowed
        // once the clock reaches blocked_until, which defaults to 0.
        return prefs == null || System.currentTimeMillis() >= prefs.getLong("blocked_until", 0);
    }

    /**
     * Counts one click; clicks older than CLICK_WINDOW no longer count.
     */
    public synchronized void recordInvalidClick() {
        SharedPreferences prefs = getPrefs();
        if (prefs == null) {
            return;
        }
        long now = System.currentTimeMillis();
        StringBuilder recent = new StringBuilder();
        // Starts at 1 for the current click. With stored clicks 10 and 40 minutes old, count
        // reaches 3, so AdMob is blocked for six hours and the list is cleared. A stored click 70
        // minutes old is neither counted nor written back.
        int count = 1;
        for (String time : prefs.getString("click_times", "").split(",")) {
            if (time.length() > 0 && now - Long.parseLong(time) < CLICK_WINDOW) {
                recent.append(time).append(',');
                count++;
            }
        }
        recent.append(now);
        SharedPreferences.Editor editor = prefs.edit();
        if (count >= MAX_CLICKS) {
            editor.putLong("blocked_until", now + BLOCK_TIME).putString("click_times", "");
        } else {
            editor.putString("click_times", recent.toString());
        }
        editor.apply();
    }
}
