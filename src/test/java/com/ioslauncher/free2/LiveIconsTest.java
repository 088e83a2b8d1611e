package com.ioslauncher.free2;

import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Color;

import com.android.launcher3.BrironiaLauncher;
import com.android.launcher3.BubbleTextView;
import com.android.launcher3.Launcher;
import com.brironia.ClockRefresher;
import com.brironia.wallpaper.WallpaperBitmapHolder;
import com.brironia.wallpaper.WallpaperCache;
import com.brironia.widget.ClockDrawable;
import com.brironia.widget.DateDrawable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * Job 6: the clock and calendar apps' icons are the live clock and date drawables, redrawn by the
 * clock refresher; the titles' colour follows the wallpaper.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = HostApplication.NoPlugin.class)
public class LiveIconsTest {

    @Test
    public void clockAndCalendarIconsAreLive() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        HostApps.install(app, "com.android.deskclock", "Clock", "com.android.deskclock.DeskClock");
        HostApps.install(app, "com.android.calendar", "Calendar", "com.android.calendar.AllInOneActivity");
        Launcher launcher = Robolectric.buildActivity(BrironiaLauncher.class).setup().get();
        HostApps.waitFor(() -> false, 1);
        BubbleTextView clock = IconEditTest.find(launcher.findViewById(R.id.launcher_root), "Clock");
        BubbleTextView calendar = IconEditTest.find(launcher.findViewById(R.id.launcher_root), "Calendar");
        assertTrue(clock.getCompoundDrawables()[1] instanceof ClockDrawable);
        assertTrue(ClockRefresher.isAlwaysView(clock));
        assertTrue(calendar.getCompoundDrawables()[1] instanceof DateDrawable);
        assertTrue(ClockRefresher.isConditionalView(calendar));

        // a light wallpaper turns the titles dark (the text colour follows the wallpaper by default;
        // Robolectric's WallpaperManager gives no drawable, so the wallpaper bitmap is handed over
        // as WallpaperManager would have given it)
        Bitmap light = Bitmap.createBitmap(100, 200, Bitmap.Config.ARGB_8888);
        light.eraseColor(Color.WHITE);
        WallpaperBitmapHolder.setWallpaperBitmap(light);
        WallpaperCache.forceUpdateWallpaper(app);
        assertTrue(HostApps.waitFor(() -> IconEditTest.find(launcher.findViewById(R.id.launcher_root), "Photos")
                .getCurrentTextColor() == Color.argb(0xaa, 0, 0, 0), 5));
    }
}
