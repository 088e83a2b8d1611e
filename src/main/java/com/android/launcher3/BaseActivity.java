/*
 * Registers each activity with ActivityTracker from onCreate to onDestroy, and caches a
 * DeviceProfile built on first request.
 */
package com.android.launcher3;

import android.app.Activity;
import android.os.Bundle;

import com.brironia.activity.ActivityTracker;

/**
 * Base of the launcher's activities: registered with ActivityTracker while it exists, so the
 * settings can close them all.
 */
public class BaseActivity extends Activity {
    protected DeviceProfile mDeviceProfile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityTracker.register(this);
    }

    @Override
    protected void onDestroy() {
        // Unregistered before super.onDestroy, so the tracker never holds an activity that has
        // finished destroying.
        ActivityTracker.unregister(this);
        super.onDestroy();
    }

    public DeviceProfile getDeviceProfile() {
        if (mDeviceProfile == null) {
            mDeviceProfile = LauncherAppState.getInstance(this).getInvariantDeviceProfile().getDeviceProfile(this);
        }
        return mDeviceProfile;
    }
}
