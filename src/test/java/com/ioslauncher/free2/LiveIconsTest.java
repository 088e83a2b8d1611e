/*
 * Checks that the clock and calendar shortcuts on the home screen get live drawables. Both apps
 * are installed through HostApps before the launcher is built, so the launcher finds them when it
 * loads its apps. After a pause, each BubbleTextView is found by its label under launcher_root.
 * ClockRefresher must keep the clock among its always-redrawn views and the calendar among its
 * conditional ones.
 */
package com.ioslauncher.free2;

import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.android.launcher3.BrironiaLauncher;
import com.android.launcher3.BubbleTextView;
import com.android.launcher3.Launcher;
import com.brironia.ClockRefresher;
import com.brironia.widget.ClockDrawable;
import com.brironia.widget.DateDrawable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The clock and calendar apps' icons are the live clock and date drawables, redrawn by the
 * clock refresher.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = HostApplication.NoPlugin.class)
public class LiveIconsTest {

    @Test
    public void clockAndCalendarIconsAreLive() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        HostApps.install(app, "com.android.deskclock", "Clock", "com.android.deskclock.DeskClock");
        HostApps.install(app, "com.android.calendar", "Calendar", "com.android.calendar.AllInOneActivity");
        Launcher launcher = Robolectric.buildActivity(BrironiaLauncher.class).setup().get();
        // The condition never holds and the result is ignored, so this call only gives the
        // workspace time to bind.
        HostApps.waitFor(() -> false, 1);
        BubbleTextView clock = HostApps.findIcon(launcher.findViewById(R.id.launcher_root), "Clock");
        BubbleTextView calendar = HostApps.findIcon(launcher.findViewById(R.id.launcher_root), "Calendar");
        // getCompoundDrawables returns left, top, right, bottom, so index 1 is the icon drawn
        // above the label.
        assertTrue(clock.getCompoundDrawables()[1] instanceof ClockDrawable);
        assertTrue(ClockRefresher.isAlwaysView(clock));
        assertTrue(calendar.getCompoundDrawables()[1] instanceof DateDrawable);
        assertTrue(ClockRefresher.isConditionalView(calendar));
    }
}
