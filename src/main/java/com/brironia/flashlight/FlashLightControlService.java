/*
 * Takes status actions from FlashLightCompatActivity and a toggle action, keeps the process-wide
 * torchOn flag, and announces each change with a local broadcast. A toggle first tries
 * FlashLightController2 on Marshmallow and later. If that is unavailable or fails, it falls back
 * to a camera permission request that runs StartTorchOnTask or StartTorchOffTask. Each handled
 * action stops the service right after.
 */
package com.brironia.flashlight;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.IBinder;

import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.ioslauncher.free2.R;
import com.brironia.LauncherBackupHelper;
import com.brironia.SdkVersion;

public class FlashLightControlService extends Service {
    /**
     * Written only through broadcastTorchState(), from the status actions and the camera2 torch
     * callback. It is read here to choose the toggle direction.
     */
    public volatile static boolean torchOn = false;
    private static int flashSupportState=1;//1 unCheck 2 can 3 can not
    /**
     * The broadcast carries no extras; receivers read torchOn, which is set before sending.
     */
    public static void broadcastTorchState(Context context, boolean enabled) {
        torchOn = enabled;
        Intent intent = new Intent("com.ioslauncher.free2.flashlight_changed");
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent==null){
            return Service.START_NOT_STICKY;
        }
        String action=intent.getAction();
        if (action.equals("com.brironia.flashlight.status.on")) {
            broadcastTorchState(this, true);
            stopSelf();
        } else if (action.equals("com.brironia.flashlight.status.off")) {
            broadcastTorchState(this, false);
            stopSelf();
        } else if (action.equals("com.brironia.flashlight.status.fail")) {
            broadcastTorchState(this, false);
            LauncherBackupHelper.showToastResource(this,R.string.g0, 1000);
            stopSelf();
        }

        // Worked case: without a flash (state 3), the broadcast sets torchOn to false, so the else
        // branch below runs but does nothing, and the torch stays off.
        if (action.equals("com.brironia.flashlight.action.layer2serice")) {
            if (flashSupportState != 2) {
                // no flash: the torch stays off, whatever the tile painted at the tap
                broadcastTorchState(this, false);
            }
            // torchOn holds the state before this tap, so true means switch off. A camera2 success
            // only means the request was accepted; torchOn changes later, when the torch callback
            // broadcasts.
            if (torchOn) {
                if(flashSupportState==2) {
                    boolean success = false;
                    if (SdkVersion.isMarshmallowOrLater()) {
                        success = FlashLightController2.setTorch(false);
                    }
                    if (!success) {
                        LauncherBackupHelper.requestCameraPermission(this,new StartTorchOffTask(this));
                    }
                }
            } else {
                if(flashSupportState==2) {
                    boolean success = false;

                    if (SdkVersion.isMarshmallowOrLater()) {
                        success = FlashLightController2.setTorch(true);
                    }
                    if (!success) {
                        LauncherBackupHelper.requestCameraPermission(this,new StartTorchOnTask(this));
                    }
                }
            }
            stopSelf();
        }
        return super.onStartCommand(intent, flags, startId);
    }

    public void onCreate() {
        super.onCreate();
        // The flash check runs once per process, and later service instances reuse the static
        // result.
        if(flashSupportState==1){
            flashSupportState = getApplicationContext().getPackageManager().hasSystemFeature(
                    PackageManager.FEATURE_CAMERA_FLASH)?2:3;
        }

    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
