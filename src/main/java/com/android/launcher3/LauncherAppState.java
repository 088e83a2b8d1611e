/*
 * Builds the grid profile, the icon cache and the model together on the first request and hands
 * the same three objects to every caller in the process after that.
 */
package com.android.launcher3;

import android.content.Context;

/**
 * The process-wide launcher state: the grid, the icon cache and the model.
 */
public class LauncherAppState {
    private static LauncherAppState instance;

    private final InvariantDeviceProfile invariantDeviceProfile;
    private final IconCache iconCache;
    private final LauncherModel model;

    /**
     * Synchronized so that two first calls still build only one instance. The instance is given
     * the application context rather than the caller's, so it holds no activity.
     */
    public static synchronized LauncherAppState getInstance(Context context) {
        if (instance == null) {
            instance = new LauncherAppState(context.getApplicationContext());
        }
        return instance;
    }

    private LauncherAppState(Context context) {
        invariantDeviceProfile = new InvariantDeviceProfile();
        iconCache = new IconCache(context);
        // The model is created after the icon cache because it receives that cache.
        model = new LauncherModel(context, iconCache);
    }

    public IconCache getIconCache() {
        return iconCache;
    }

    public InvariantDeviceProfile getInvariantDeviceProfile() {
        return invariantDeviceProfile;
    }

    public LauncherModel getModel() {
        return model;
    }
}
