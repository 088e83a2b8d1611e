/*
 * One static entry point that reads the icon size in pixels from the launcher's current device
 * profile, passes it to ClockRefresher and then schedules the tick.
 */
package com.brironia.widget;

import android.content.Context;

import com.android.launcher3.LauncherAppState;
import com.brironia.ClockRefresher;

/**
 * Sets the live clock and calendar icons going: sizes the shared ClockDrawable and DateDrawable to
 * the launcher's icon size and starts ClockRefresher's tick, which keeps both on the current time.
 */
public class TimeWidget {

    public static void init(Context context) {
        int iconSize = LauncherAppState.getInstance(context).getInvariantDeviceProfile()
                .getDeviceProfile(context).iconSizePx;
        // The size is read on every call, so calling init again after a profile change passes the
        // new size.
        ClockRefresher.init(context, iconSize);
        ClockRefresher.scheduleTick();
    }
}
