/*
 * Runs under the application variant without the lock-screen plugin. After building the launcher
 * and letting it bind, the test checks the grid and hotseat sizes, the icons shown, an icon click
 * and the stored favorites row count. It then checks the two swipe gestures, all apps through a
 * local broadcast, a newly installed app being added, and a restart with a smaller device profile.
 * Each step uses the launcher state left by the previous one.
 */
package com.ioslauncher.free2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.android.launcher3.BrironiaLauncher;
import com.android.launcher3.BubbleTextView;
import com.android.launcher3.CellLayout;
import com.android.launcher3.InvariantDeviceProfile;
import com.android.launcher3.Launcher;
import com.android.launcher3.LauncherAppState;
import com.android.launcher3.Workspace;
import com.brironia.LauncherPrefs;
import com.ioslauncher.free2.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import app.lockscreen.ipc.LockScreenManager;

/**
 * The home screen (on a device where the user chose a 5 x 5 grid and hid Maps, without the
 * lock-screen plugin). One test: the app keeps its state in singletons, and each test class gets a
 * fresh JVM.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = HostApplication.NoPlugin.class)
public class HomeScreenTest {

    /**
     * Unlike HiddenAppsTest.home, it stops at a BubbleTextView instead of also searching below it,
     * and a null description becomes "null".
     */
    private static List<String> titles(View root) {
        ArrayList<String> titles = new ArrayList<>();
        if (root instanceof BubbleTextView) {
            titles.add(String.valueOf(((TextView) root).getContentDescription()));
        } else if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                titles.addAll(titles(((ViewGroup) root).getChildAt(i)));
            }
        }
        return titles;
    }

    /**
     * Builds and sets up a new launcher activity, then waits so the loaded icons are bound before
     * the caller inspects views.
     */
    private static Launcher start() throws InterruptedException {
        Launcher launcher = Robolectric.buildActivity(BrironiaLauncher.class).setup().get();
        HostApps.waitFor(() -> false, 1);
        return launcher;
    }

    @Test
    public void showsTheAppsInTheGridStartsOneAndOpensTheControlCenterAndAllApps() throws Exception {
        Launcher launcher = start();
        Workspace workspace = launcher.getWorkspace();
        CellLayout page = workspace.getPageAt(0);
        // The first page follows the stored 5 x 5 grid, while the hotseat layout has 4 columns.
        assertEquals(5, page.getCountX());
        assertEquals(5, page.getCountY());
        assertEquals(4, launcher.getHotseat().getLayout().getCountX());
        List<String> shown = titles(launcher.findViewById(R.id.launcher_root));
        assertTrue(shown.containsAll(List.of("Mail", "Music", "Notes", "Photos", "Phone")));
        assertFalse("hidden app left off", shown.contains("Maps"));

        BubbleTextView mail = null;
        // Keeps the first match, searching the workspace before the hotseat; if Mail appeared in
        // neither, mail would stay null and the click would throw.
        for (View v : new View[]{workspace, launcher.getHotseat()}) {
            mail = mail != null ? mail : HostApps.findIcon(v, "Mail");
        }
        mail.performClick();
        Intent started = shadowOf(launcher).getNextStartedActivity();
        assertEquals(new ComponentName("com.example.mail", "com.example.mail.Main"), started.getComponent());

        // kept in launcher.db: the five shown apps and the hidden one
        SQLiteDatabase db = SQLiteDatabase.openDatabase(launcher.getDatabasePath("launcher.db").getPath(), null,
                SQLiteDatabase.OPEN_READONLY);
        // The hidden app still has a favorites row, so the count is one more than the five titles
        // shown.
        try (Cursor c = db.rawQuery("SELECT COUNT(*) FROM favorites", null)) {
            c.moveToFirst();
            assertEquals(6, c.getInt(0));
        }
        // Both calls must report false: the plugin is not installed and no connection to it was
        // made.
        assertFalse("no plugin, no binding", LockScreenManager.getInstance(launcher).isPluginInstalled()
                || LockScreenManager.getInstance(launcher).isConnected());

        // a swipe to the right on the first page opens the left page (on by default)
        long t = SystemClock.uptimeMillis();
        workspace.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 300, 0));
        workspace.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 400, 305, 0));
        workspace.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 400, 305, 0));
        assertTrue(launcher.isLeftPageShown());
        launcher.onBackPressed();
        assertFalse(launcher.isLeftPageShown());

        // swipe down (mode 1 by default) opens the control center
        workspace.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 100, 0));
        workspace.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 105, 400, 0));
        workspace.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 105, 400, 0));
        HostApps.waitFor(() -> false, 1);
        assertEquals(View.VISIBLE, launcher.findViewById(R.id.hg).getVisibility());

        // All apps is opened by the local broadcast rather than a click; its grid has 5 entries,
        // the same count as the five titles shown.
        LocalBroadcastManager.getInstance(launcher).sendBroadcast(new Intent("click_all_apps_button"));
        HostApps.waitFor(() -> false, 1);
        GridView apps = launcher.findViewById(R.id.apps_view);
        assertEquals(View.VISIBLE, apps.getVisibility());
        assertEquals(5, apps.getAdapter().getCount());

        // a new app is added when the setting says
        LauncherPrefs.getInstance().setAddNewAppToHome(true);
        Application app = RuntimeEnvironment.getApplication();
        HostApps.install(app, "com.example.clock", "Clock");
        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.clock")));
        HostApps.waitFor(() -> false, 1);
        assertNotNull(HostApps.findIcon(launcher.getWorkspace(), "Clock"));

        // a smaller grid and dock after a restart: the icons outside them move to free cells
        HostApps.install(app, "com.example.radio", "Radio");
        HostApps.install(app, "com.example.tuner", "Tuner");
        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.radio")));
        HostApps.waitFor(() -> false, 1);
        // The sizes are changed in memory on the shared LauncherAppState profile, so the next
        // start() lays out with 4 columns, 4 rows and 3 hotseat icons. All eight titles must still
        // appear somewhere under the root after that relayout.
        InvariantDeviceProfile inv = LauncherAppState.getInstance(app).getInvariantDeviceProfile();
        inv.numColumns = 4;
        inv.numRows = 4;
        inv.numHotseatIcons = 3;
        Launcher restarted = start();
        assertTrue(titles(restarted.findViewById(R.id.launcher_root)).containsAll(
                List.of("Mail", "Music", "Notes", "Photos", "Phone", "Clock", "Radio", "Tuner")));
    }
}
