/*
 * Computes the icon pixel size once, at construction, and keeps a list of listeners that the
 * launcher calls when its window insets change. A later change of the icon-size setting therefore
 * needs a new DeviceProfile.
 */
package com.android.launcher3;

import android.content.Context;

import com.brironia.LauncherPrefs;
import com.brironia.ThemeUtils;

import java.util.ArrayList;

/**
 * Sizes for this device: the icon size (58dp scaled by the icon-size setting) and the grid. Views
 * that follow the launcher's layout register a LauncherLayoutChangeListener.
 */
public class DeviceProfile {
    private static final float ICON_SIZE_DP = 58f;

    public interface LauncherLayoutChangeListener {
        void onLauncherLayoutChanged();
    }

    public final InvariantDeviceProfile inv;
    public final int iconSizePx;
    private final ArrayList<LauncherLayoutChangeListener> listeners = new ArrayList<>();

    public DeviceProfile(Context context, InvariantDeviceProfile inv) {
        this.inv = inv;
        float density = context.getResources().getDisplayMetrics().density;
        // With density 2.75 and a scale factor of 1, 58 x 2.75 = 159.5, which rounds to 160 px.
        iconSizePx = Math.round(ICON_SIZE_DP * density
                * ThemeUtils.getScaleFactor(LauncherPrefs.getInstance().getAppIconSizeFactor()));
    }

    /**
     * This launcher always puts the hotseat at the bottom.
     */
    public boolean isVerticalBarLayout() {
        return false;
    }

    public void addLauncherLayoutChangedListener(LauncherLayoutChangeListener listener) {
        // A listener already registered is not added twice, so it is notified once per change.
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeLauncherLayoutChangedListener(LauncherLayoutChangeListener listener) {
        listeners.remove(listener);
    }

    /**
     * Called by the launcher when its insets change.
     */
    void notifyLauncherLayoutChanged() {
        // Iterates over a copy, so a listener may remove itself while it is being notified.
        for (LauncherLayoutChangeListener listener : new ArrayList<>(listeners)) {
            listener.onLauncherLayoutChanged();
        }
    }
}
