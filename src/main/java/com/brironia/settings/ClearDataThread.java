/*
 * Wipes this app's private data on a background thread and then restarts the launcher. It empties
 * the databases, shared_prefs, cache, external cache and files directories, and resets the
 * LauncherPrefs singleton. Only after all of that does it post back to the UI thread, which
 * dismisses the clear-data dialog and restarts the launcher.
 */
package com.brironia.settings;

import android.app.Activity;
import android.os.Environment;

import com.android.launcher3.provider.LauncherDbUtils;
import com.brironia.LauncherPrefs;
import com.brironia.ThemeUtils;

import java.io.File;

class ClearDataThread extends Thread {
    final LauncherSettings settings;

    ClearDataThread(LauncherSettings launcherSettings) {
        settings = launcherSettings;
    }

    @Override
    public void run() {
        LauncherSettings launcherSettings = settings;
        // getFilesDir().getParent() is the app's data directory, so "databases" and "shared_prefs"
        // resolve as siblings of the files directory.
        LauncherDbUtils.deleteContents(new File(launcherSettings.getFilesDir().getParent() + "/databases"), false);
        LauncherDbUtils.deleteContents(new File(launcherSettings.getFilesDir().getParent() + "/shared_prefs"), false);
        LauncherDbUtils.deleteContents(launcherSettings.getCacheDir(), false);
        // The external cache is touched only while external storage is mounted, because
        // getExternalCacheDir can return null when shared storage is unavailable.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            LauncherDbUtils.deleteContents(launcherSettings.getExternalCacheDir(), false);
        }
        LauncherDbUtils.deleteContents(launcherSettings.getFilesDir(), false);
        LauncherPrefs.getInstance().clear();
        // The dialog and the restart act on the activity, so they are posted to the UI thread
        // after every deletion has run.
        launcherSettings.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Activity activity = settings;
                activity.removeDialog(LauncherSettings.CLEAR_DATA_DIALOG);
                ThemeUtils.restartLauncher(activity);
            }
        });
    }
}
