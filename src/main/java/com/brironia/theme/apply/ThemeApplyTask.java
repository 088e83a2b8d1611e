/*
 * Switches theme off the UI thread: doInBackground installs the given resource through
 * ThemeInstaller, and the ThemeChangeResult passed in picks the branch and is returned as the task
 * result. When it reports a change, the manager reloads its resource, icons are marked dirty,
 * IconCache2 reloads, and the subclass's applyTheme runs, with the wallpaper set before or after
 * depending on SDK level. Otherwise applyTheme runs and the current theme is prepared again. From
 * applyTheme, subclasses call updateUI to pass Runnables through publishProgress, and
 * onProgressUpdate runs them on the UI thread.
 */
package com.brironia.theme.apply;

import android.os.AsyncTask;

import com.android.launcher3.IconCache;
import com.android.launcher3.LauncherApplication;
import com.brironia.SdkVersion;
import com.brironia.theme.IconCache2;
import com.brironia.theme.ThemeInstaller;
import com.brironia.theme.ThemeManager;
import com.brironia.theme.resource.ThemeResource;

public abstract class ThemeApplyTask
        extends AsyncTask<ThemeResource, Runnable, ThemeChangeResult>
        implements ThemeApplyListener {
    private LauncherApplication mApp;

    public ThemeApplyTask(LauncherApplication app) {
        mApp = app;
    }

    @Override
    protected ThemeChangeResult doInBackground(ThemeResource[] resources) {
        // Only the first resource is used, so execute must be given at least one or this throws.
        ThemeResource newTheme = resources[0];
        ThemeManager themeManager = ThemeManager.getInstance();
        ThemeChangeResult changeResult = new ThemeChangeResult();

        ThemeInstaller.applyTheme(mApp, changeResult, newTheme);
        newTheme.release();

        IconCache iconCache = mApp.getIconCache();

        ThemeApplyState applyState = new ThemeApplyState();
        applyState.iconCache = iconCache;
        applyState.themeResource = newTheme;
        applyState.changeResult = changeResult;

        if (changeResult.changed) {
            themeManager.loadResource(mApp);

            // Before S the theme wallpaper is set before icons refresh. From S on it is set after
            // applyTheme and a 1.5 s wait.
            boolean isPostS = SdkVersion.isSOrLater();
            if (!isPostS) {
                themeManager.getResource().setWallpaper(mApp);
            }

            // Icons are marked dirty and IconCache2 is reloaded from the resource that
            // loadResource just set, all before the subclass's applyTheme runs.
            iconCache.setAllIconsDirtyFlagForTheme();
            IconCache2.getInstance(mApp).loadFromTheme(ThemeManager.getInstance().getResource());
            applyTheme(applyState);

            if (isPostS) {
                try {
                    // Blocks this background thread for 1500 ms; an interruption is only printed,
                    // and the wallpaper is still set.
                    Thread.sleep(1500);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                themeManager.getResource().setWallpaper(mApp);
            }
        } else {
            // When nothing changed, the current theme is prepared again from the resource it was
            // installed from.
            applyTheme(applyState);

            // Re-prepare the current theme from its resource.
            ThemeResource oldTheme = themeManager.getResource().getPallet();
            ThemeInstaller.prepareTheme(mApp,
                    new ThemeChangeResult(), oldTheme.openStream(mApp));
            oldTheme.release();
        }

        return changeResult;
    }

    @Override
    protected void onProgressUpdate(Runnable[] values) {
        values[0].run();
    }

    /**
     * Called from applyTheme on the background thread to get the Runnable run on the UI thread.
     */
    public void updateUI(Runnable runnable) {
        publishProgress(runnable);
    }

    /**
     * Called on the background thread in both branches; when the theme changed, it runs after the
     * icon reload.
     */
    protected abstract void applyTheme(ThemeApplyState applyState);
}
