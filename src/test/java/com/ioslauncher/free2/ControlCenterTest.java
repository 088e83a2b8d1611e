/*
 * Drives the launcher's swipe-down menu through one long Robolectric test. It seeds system
 * settings, builds the launcher activity and opens the menu with a synthetic swipe. It then clicks
 * each tile and button and checks the setting changed, the screen started, or the tint and
 * background the tile now shows. The helpers read the launcher field, which the test sets before
 * calling any of them. The steps must run in order, because each one starts from the settings,
 * permissions and menu state the earlier steps left behind.
 */
package com.ioslauncher.free2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AppOpsManager;
import android.app.Application;
import android.app.NotificationManager;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.media.AudioManager;
import android.net.wifi.WifiManager;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.android.launcher3.BrironiaLauncher;
import com.android.launcher3.Launcher;
import com.brironia.activity.BeautyCenterEntrance;
import com.brironia.menu.controller.SoundSeekBarController;
import com.brironia.menu.controller.VerticalSeekBar;
import com.brironia.privacy.PrivacyPasswordActivity;
import com.brironia.settings.LauncherSettings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowCanvas;
import org.robolectric.shadows.ShadowSettings;

/**
 * The control center that a swipe down on the home screen opens. Each tile changes its
 * setting or opens the system screen that does (Android 15), and follows the setting's changes;
 * the buttons start their screens and close the menu.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = HostApplication.class)
public class ControlCenterTest {
    /**
     * Assigned at the start of the test; swipeDown and started read it, so neither may run before
     * the activity is built.
     */
    private Launcher launcher;

    /**
     * Sends down, move and up on the workspace from (100,100) to (105,400): 300 px downward with 5
     * px of sideways drift, in 100 ms. The final assert lets every caller assume the menu root
     * R.id.hg is visible afterwards.
     */
    private void swipeDown() throws InterruptedException {
        View workspace = launcher.getWorkspace();
        long t = SystemClock.uptimeMillis();
        workspace.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 100, 0));
        workspace.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 105, 400, 0));
        workspace.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 105, 400, 0));
        // The condition is always false, so the wait cannot end on it; queued work gets this time
        // to run before the visibility check.
        HostApps.waitFor(() -> false, 1);
        assertEquals(View.VISIBLE, launcher.findViewById(R.id.hg).getVisibility());
    }

    /**
     * Pops the next intent the activity shadow recorded and returns null when nothing new was
     * started; each call consumes one, so the test reads it exactly once per click.
     */
    private Intent started() {
        return shadowOf(launcher).getNextStartedActivity();
    }

    /** The fill colour a round tile paints (its state). */
    private static int tint(View tile) {
        // The 1x1 bitmap is only a draw target: ShadowCanvas records the calls, and the colour
        // comes from the paint of the last recorded circle, the one drawn on top, not from pixels.
        Canvas canvas = new Canvas(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888));
        tile.draw(canvas);
        ShadowCanvas shadow = shadowOf(canvas);
        return shadow.getDrawnCircle(shadow.getCirclePaintHistoryCount() - 1).paint.getColor();
    }

    private static int background(View tile) {
        // Compares drawables by the resource id the shadow says they were created from, so the
        // checks below match R.drawable ids rather than rendered output.
        return shadowOf(tile.getBackground()).getCreatedFromResId();
    }

    /**
     * One move event from fromY to toY at x = 5. The asserts below show that a smaller y gives a
     * higher value: half to quarter height lands above the midpoint, and y = 0 gives the maximum.
     */
    private static void drag(View bar, float fromY, float toY) {
        long t = SystemClock.uptimeMillis();
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, fromY, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 5, toY, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 5, toY, 0));
    }

    @Test
    public void tilesChangeTheirSettingsAndButtonsOpenTheirScreens() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Manual brightness and airplane mode on are set before the activity is built, so the
        // tiles' first state is known.
        Settings.System.putInt(app.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE,
                Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
        ShadowSettings.setAirplaneMode(true);
        launcher = Robolectric.buildActivity(BrironiaLauncher.class).setup().get();
        swipeDown();

        // the tiles show the state when the menu opens
        View air = launcher.findViewById(R.id.bo);
        // 0xFFFF9500 is the tint the tile shows while airplane mode is on; the setting is turned
        // off on the next line without a broadcast, so only a reread will change the tile.
        assertEquals(0xFFFF9500, tint(air));
        ShadowSettings.setAirplaneMode(false);

        // airplane and Wi-Fi: the system screens switch them; the tiles follow the change
        air.performClick();
        // The click starts the system airplane screen instead of switching the mode, and the tile
        // now shows the off tint 0x33FFFFFF, which matches the setting turned off just before the
        // click.
        assertEquals(Settings.ACTION_AIRPLANE_MODE_SETTINGS, started().getAction());
        assertEquals(0x33FFFFFF, tint(air));
        ShadowSettings.setAirplaneMode(true);
        // Changing the setting and sending ACTION_AIRPLANE_MODE_CHANGED brings back the on tint
        // after the wait, so the tile follows that broadcast.
        app.sendBroadcast(new Intent(Intent.ACTION_AIRPLANE_MODE_CHANGED));
        HostApps.waitFor(() -> false, 1);
        assertEquals(0xFFFF9500, tint(air));
        ShadowSettings.setAirplaneMode(false);
        View wifi = launcher.findViewById(R.id.q5);
        wifi.performClick();
        assertEquals(Settings.Panel.ACTION_WIFI, started().getAction());
        ((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setWifiEnabled(false);
        // Wi-Fi is switched off through WifiManager and announced with WIFI_STATE_CHANGED_ACTION;
        // the tile follows with the off tint.
        app.sendBroadcast(new Intent(WifiManager.WIFI_STATE_CHANGED_ACTION));
        HostApps.waitFor(() -> false, 1);
        assertEquals(0x33FFFFFF, tint(wifi));
        // R.id.hn and R.id.ff only start their screens; their tints are not checked.
        launcher.findViewById(R.id.hn).performClick();
        assertEquals(Settings.Panel.ACTION_INTERNET_CONNECTIVITY, started().getAction());
        launcher.findViewById(R.id.ff).performClick();
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, started().getAction());

        // Bluetooth (connect permission granted earlier) switches the adapter
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT);
        View bluetooth = launcher.findViewById(R.id.cd);
        bluetooth.performClick();
        assertTrue(BluetoothAdapter.getDefaultAdapter().isEnabled());
        assertEquals(0xFF007AFF, tint(bluetooth));

        // rotation: without the write-settings grant, its screen opens and nothing changes
        View rotation = launcher.findViewById(R.id.jv);
        AppOpsManager appOps = (AppOpsManager) app.getSystemService(Context.APP_OPS_SERVICE);
        // With the WRITE_SETTINGS op set to MODE_ERRORED, the click starts
        // ACTION_MANAGE_WRITE_SETTINGS and ACCELEROMETER_ROTATION reads 0, which is also the
        // getInt default when the key is unset. With MODE_ALLOWED, the same click writes 1 and the
        // background becomes R.drawable.bh.
        shadowOf(appOps).setMode(AppOpsManager.OPSTR_WRITE_SETTINGS, android.os.Process.myUid(),
                app.getPackageName(), AppOpsManager.MODE_ERRORED);
        rotation.performClick();
        assertEquals(Settings.ACTION_MANAGE_WRITE_SETTINGS, started().getAction());
        assertEquals(0, Settings.System.getInt(app.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 0));
        shadowOf(appOps).setMode(AppOpsManager.OPSTR_WRITE_SETTINGS, android.os.Process.myUid(),
                app.getPackageName(), AppOpsManager.MODE_ALLOWED);
        rotation.performClick();
        assertEquals(1, Settings.System.getInt(app.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 0));
        assertEquals(R.drawable.bh, background(rotation));

        // brightness: auto on, then a drag on the slider sets the level and manual mode again
        View auto = launcher.findViewById(R.id.c7);
        // Starting from the manual mode seeded at the top, the click writes AUTOMATIC and switches
        // the tile's background to R.drawable.br.
        auto.performClick();
        assertEquals(Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC, Settings.System.getInt(app.getContentResolver(),
                Settings.System.SCREEN_BRIGHTNESS_MODE));
        assertEquals(R.drawable.br, background(auto));
        VerticalSeekBar brightness = launcher.findViewById(R.id.ci).findViewById(R.id.ga);
        // The bar must already be laid out; with a height of 0, every drag coordinate below would
        // be 0.
        assertTrue(brightness.getHeight() > 0);
        // Dragging from half height to a quarter height must store a level equal to the bar's
        // progress and above half its max. It must also put the mode back to MANUAL, which returns
        // the auto tile to R.drawable.bh.
        drag(brightness, brightness.getHeight() / 2f, brightness.getHeight() / 4f);
        int level = Settings.System.getInt(app.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS);
        assertEquals(brightness.getProgress(), level);
        assertTrue(level > brightness.getMax() / 2);
        assertEquals(Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL, Settings.System.getInt(app.getContentResolver(),
                Settings.System.SCREEN_BRIGHTNESS_MODE));
        assertEquals(R.drawable.bh, background(auto));

        // music volume slider
        AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
        // The music bar is the R.id.ga child of the first SoundSeekBarController found depth-first
        // under R.id.hh. A drag to the top edge must leave STREAM_MUSIC at its maximum.
        VerticalSeekBar volume = find((ViewGroup) launcher.findViewById(R.id.hh), SoundSeekBarController.class)
                .findViewById(R.id.ga);
        drag(volume, volume.getHeight() / 2f, 0);
        assertEquals(audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC), audio.getStreamVolume(AudioManager.STREAM_MUSIC));

        // silent: without notification policy access its screen opens; with it the ringer flips
        View silent = launcher.findViewById(R.id.lg);
        // Without notification policy access, the click only starts the access screen and the
        // ringer stays NORMAL. Once access is granted, clicks flip NORMAL to SILENT (background
        // R.drawable.br) and back.
        silent.performClick();
        assertEquals(Settings.ACTION_NOTIFICATION_POLICY_ACCESS_SETTINGS, started().getAction());
        assertEquals(AudioManager.RINGER_MODE_NORMAL, audio.getRingerMode());
        shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
                .setNotificationPolicyAccessGranted(true);
        silent.performClick();
        assertEquals(AudioManager.RINGER_MODE_SILENT, audio.getRingerMode());
        assertEquals(R.drawable.br, background(silent));
        silent.performClick();
        assertEquals(AudioManager.RINGER_MODE_NORMAL, audio.getRingerMode());

        // the buttons start their screens and close the menu
        int[] buttons = {R.id.gk, R.id.cx, R.id.eb, R.id.lz, R.id.mq};
        Intent[] intents = new Intent[buttons.length];
        for (int i = 0; i < buttons.length; i++) {
            if (i > 0) {
                swipeDown();
            }
            launcher.findViewById(buttons[i]).performClick();
            intents[i] = started();
            assertEquals(View.GONE, launcher.findViewById(R.id.hg).getVisibility());
        }
        assertEquals(LauncherSettings.class.getName(), intents[0].getComponent().getClassName());
        assertEquals("android.media.action.STILL_IMAGE_CAMERA", intents[1].getAction());
        assertEquals(PrivacyPasswordActivity.class.getName(), intents[2].getComponent().getClassName());
        // 2004 is the mode extra the password screen is started with; HiddenAppsTest expects the
        // same value.
        assertEquals(2004, intents[2].getIntExtra("mode", 0));
        assertEquals(Settings.ACTION_SETTINGS, intents[3].getAction());
        assertEquals(BeautyCenterEntrance.class.getName(), intents[4].getComponent().getClassName());

        // the pro prompt: the guide row opens the upgrade dialog and stays hidden from then on
        swipeDown();
        // Tapping the guide row hides it and clears the show-top-guide preference, so it stays
        // hidden on later openings. The dialog it shows starts the store intent from its R.id.ok
        // button, and the menu ends up closed.
        launcher.findViewById(R.id.nr).performClick();
        assertEquals(View.GONE, launcher.findViewById(R.id.nr).getVisibility());
        assertFalse(com.brironia.LauncherPrefs.getInstance().getShowControlCenterTopGuide());
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.ok).performClick();
        Intent market = started();
        // getDataString returns the encoded form, so the expected referrer keeps its %3D and %26
        // escapes.
        assertEquals("market://details?id=com.ioslauncher.pro&referrer=channel_id%3DiLauncher%26utm_source%3DiLauncher"
                + "%26utm_medium%3Dcontrol_center_top%26utm_campaign%3Dcontrol_center_top", market.getDataString());
        assertEquals(View.GONE, launcher.findViewById(R.id.hg).getVisibility());
    }

    /**
     * Depth-first search through children in index order, finishing each subtree before the next
     * sibling; the root itself is never tested. Returns null when nothing matches, and a caller
     * that chains findViewById on the result would then throw.
     */
    private static <T extends View> T find(ViewGroup root, Class<T> type) {
        for (int i = 0; i < root.getChildCount(); i++) {
            View child = root.getChildAt(i);
            if (type.isInstance(child)) {
                return type.cast(child);
            }
            if (child instanceof ViewGroup) {
                T found = find((ViewGroup) child, type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
