/*
 * Drives the control center's torch tile through three set-ups: camera permission denied, no
 * Camera2 flash camera, then a back camera with a flash. After each tap, runService replays the
 * intent the app started for FlashLightControlService, because Robolectric only records service
 * starts. A local broadcast receiver counts state reports (1, then 2, then 3). The tile's
 * background resource, FlashLightControlService.torchOn and the shadow camera's torch mode show
 * the outcome of each step. The granted permission and the added camera carry over to later steps,
 * so the order of the steps matters.
 */
package com.ioslauncher.free2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.android.launcher3.BrironiaLauncher;
import com.android.launcher3.Launcher;
import com.brironia.flashlight.FlashLightCompatActivity;
import com.brironia.flashlight.FlashLightControlService;
import com.yanzhenjie.permission.PermissionActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowCameraCharacteristics;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * The control center's torch tile asks FlashLightControlService to toggle the torch. On a
 * device with a camera flash it goes through Camera2 (FlashLightController2); without a Camera2
 * flash camera through FlashLightCompatActivity (legacy camera), whose failure is reported too.
 * The state is reported as torchOn and a local broadcast that repaints the tile, also when the
 * camera permission is refused.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = HostApplication.class)
public class TorchTest {

    /** Runs FlashLightControlService for the intent the app started, as Android would. */
    private static void runService(Application app) {
        // Skips starts of other services; at least one start of FlashLightControlService must be
        // queued, otherwise the loop reaches a null intent and throws.
        Intent intent = shadowOf(app).getNextStartedService();
        while (!FlashLightControlService.class.getName().equals(intent.getComponent().getClassName())) {
            intent = shadowOf(app).getNextStartedService();
        }
        // Creates a fresh service and delivers the intent with flags 0 and start id 1.
        Robolectric.buildService(FlashLightControlService.class, intent).create().startCommand(0, 1);
    }

    @Test
    public void tileTogglesTheTorchThroughCamera2OrTheLegacyCamera() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Sets the flash feature so the tile's path to the service is taken.
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA_FLASH, true);
        AtomicInteger reports = new AtomicInteger();
        // The receiver counts every state report; the later assertions compare against its running
        // total.
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                reports.incrementAndGet();
            }
        }, new IntentFilter("com.ioslauncher.free2.flashlight_changed"));
        Launcher launcher = Robolectric.buildActivity(BrironiaLauncher.class).setup().get();
        // Opens the control center, then waits a fixed time so the tile exists before
        // findViewById.
        launcher.onSwipeDown();
        HostApps.waitFor(() -> false, 1);
        View tile = launcher.findViewById(R.id.es);

        // the camera permission refused: the tile, lit at the tap, goes dark again
        tile.performClick();
        // The tile changes its background at the tap, before the service has run.
        assertEquals(R.drawable.br, shadowOf(tile.getBackground()).getCreatedFromResId());
        runService(app);
        PermissionActivity ask = Robolectric.buildActivity(PermissionActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        // Request code 1 with CAMERA denied gives the refusal path, which must still report the
        // state.
        ask.onRequestPermissionsResult(1, new String[]{Manifest.permission.CAMERA},
                new int[]{PackageManager.PERMISSION_DENIED});
        assertTrue(HostApps.waitFor(() -> reports.get() == 1, 2));
        assertEquals(R.drawable.bh, shadowOf(tile.getBackground()).getCreatedFromResId());
        // Granting here lets the next taps get past the permission check.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);

        // no Camera2 camera with a flash: the legacy camera is tried; this one has no torch mode,
        // so the failure is reported and the tile, lit at the tap, goes dark again
        tile.performClick();
        assertEquals(R.drawable.br, shadowOf(tile.getBackground()).getCreatedFromResId());
        runService(app);
        // No camera is registered with the CameraManager yet, so the service falls back to the
        // compat activity with the extra "on".
        Intent compat = shadowOf(app).getNextStartedActivity();
        assertEquals(FlashLightCompatActivity.class.getName(), compat.getComponent().getClassName());
        assertEquals("on", compat.getStringExtra("service_to_torch_activity"));
        FlashLightCompatActivity activity = Robolectric.buildActivity(FlashLightCompatActivity.class, compat)
                .setup().get();
        SurfaceView preview = activity.findViewById(R.id.l6);
        // The preview's surface callbacks are called directly so the activity reaches its camera
        // code.
        for (SurfaceHolder.Callback callback : shadowOf(preview).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceCreated(preview.getHolder());
        }
        // The activity finishes after the legacy camera fails.
        assertTrue(activity.isFinishing());
        // The activity started the service again with its outcome; runService delivers that second
        // intent.
        runService(app);
        assertFalse(FlashLightControlService.torchOn);
        assertEquals(app.getString(R.string.g0), ShadowToast.getTextOfLatestToast());
        HostApps.waitFor(() -> false, 1);
        // The second report comes from the legacy failure, which gives a total of 2.
        assertEquals(2, reports.get());
        assertEquals(R.drawable.bh, shadowOf(tile.getBackground()).getCreatedFromResId());

        // a back camera with a flash: Camera2's torch mode, reported by its torch callback
        CameraCharacteristics flash = ShadowCameraCharacteristics.newCameraCharacteristics();
        shadowOf(flash).set(CameraCharacteristics.FLASH_INFO_AVAILABLE, true);
        shadowOf(flash).set(CameraCharacteristics.LENS_FACING, CameraCharacteristics.LENS_FACING_BACK);
        CameraManager cameras = (CameraManager) app.getSystemService(Context.CAMERA_SERVICE);
        // Camera "0", with a flash and facing back, is what the Camera2 path looks for.
        shadowOf(cameras).addCamera("0", flash);
        // Clears older starts so the null check below covers this tap only.
        shadowOf(app).clearNextStartedActivities();
        tile.performClick();
        runService(app);
        assertTrue(shadowOf(cameras).getTorchMode("0"));
        assertTrue(FlashLightControlService.torchOn);
        // When Camera2 works, no compat activity is started.
        assertNull(shadowOf(app).getNextStartedActivity());
        HostApps.waitFor(() -> false, 1);
        // The torch callback's report makes the total 3.
        assertEquals(3, reports.get());
        assertEquals(R.drawable.br, shadowOf(tile.getBackground()).getCreatedFromResId());
        // A second tap with the torch on turns it off through the same Camera2 camera.
        tile.performClick();
        runService(app);
        assertFalse(shadowOf(cameras).getTorchMode("0"));
        assertFalse(FlashLightControlService.torchOn);
        HostApps.waitFor(() -> false, 1);
        assertEquals(R.drawable.bh, shadowOf(tile.getBackground()).getCreatedFromResId());
    }
}
