/*
 * Reads the grid counts from LauncherPrefs once, at construction, and replaces any value of zero
 * or less by its default. It creates its one DeviceProfile lazily.
 */
package com.android.launcher3;

import android.content.Context;

import com.brironia.LauncherPrefs;

/**
 * The grid the settings choose: rows and columns of a home-screen page and icons in the hotseat
 * (4 x 6 and 4 while nothing is set).
 */
public class InvariantDeviceProfile {
    public int numRows;
    public int numColumns;
    public int numHotseatIcons;
    private DeviceProfile deviceProfile;

    public InvariantDeviceProfile() {
        LauncherPrefs prefs = LauncherPrefs.getInstance();
        numRows = prefs.getWorkspaceRows() > 0 ? prefs.getWorkspaceRows() : 6;
        numColumns = prefs.getWorkspaceColumns() > 0 ? prefs.getWorkspaceColumns() : 4;
        numHotseatIcons = prefs.getHotseatIconCount() > 0 ? prefs.getHotseatIconCount() : 4;
    }

    public DeviceProfile getDeviceProfile(Context context) {
        // Built on the first call; the context of that first call is the one used, and later
        // contexts are ignored.
        if (deviceProfile == null) {
            deviceProfile = new DeviceProfile(context, this);
        }
        return deviceProfile;
    }
}
