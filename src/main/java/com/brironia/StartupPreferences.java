/*
 * Stores a launch count and a wake flag in the private startup preferences file, which default to
 * 0 and true when unset.
 */
package com.brironia;

import android.content.Context;
import android.content.SharedPreferences;

public final class StartupPreferences {
    private SharedPreferences preferences;
    private SharedPreferences.Editor editor;

    /**
     * One editor is kept and reused by both setters.
     */
    public StartupPreferences(Context context) {
        preferences = context.getSharedPreferences("startup", Context.MODE_PRIVATE);
        editor = preferences.edit();
    }

    public int getTimes() {
        return preferences.getInt("times", 0);
    }

    public boolean isWake() {
        return preferences.getBoolean("wake", true);
    }

    public void setWake(boolean wake) {
        editor.putBoolean("wake", wake);
        // apply updates the in-memory values at once and writes to disk in the background, so a
        // following getter already sees the new value.
        editor.apply();
    }

    public void setTimes(int times) {
        editor.putInt("times", times);
        editor.apply();
    }
}
