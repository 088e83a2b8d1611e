/*
 * Drives the torch through the camera2 CameraManager. setTorch() finds and caches the first
 * back-facing camera with a flash, registers a torch callback for it once, and requests the new
 * torch mode. The callback reports each torch change on that camera to
 * FlashLightControlService.broadcastTorchState(), which is how torchOn follows camera2 toggles.
 */
package com.brironia.flashlight;

import android.annotation.TargetApi;
import android.content.Context;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;

import com.android.launcher3.LauncherApplication;

@TargetApi(Build.VERSION_CODES.M)
public class FlashLightController2 {

    private static  String cameraId;
    /**
     * Set by the callback: true after any torch mode change on the cached camera, false when that
     * camera's torch becomes unavailable.
     */
    private  static volatile boolean torchEnabled;

    private static final CameraManager.TorchCallback torchCallback
            = new CameraManager.TorchCallback() {
        private void updateTorchState(boolean available) {
            boolean oldState = torchEnabled;
            torchEnabled = available;
            if (oldState!=available) {
                Log.d("FlashLightController", "onCameraAvailabilityChanged(" + available + ")");
            }
        }


        @Override
        public void onTorchModeChanged(@NonNull String cameraId, boolean enabled) {
            // Callbacks arrive for every camera, but only the cached id is handled. Any change
            // marks the torch available, and the enabled value is passed to the service's torchOn.
            if (TextUtils.equals(cameraId, FlashLightController2.cameraId)) {
                updateTorchState(true);
                Log.d("FlashLightController", "onTorchStateChanged(" + enabled + ")");
                FlashLightControlService.broadcastTorchState(LauncherApplication.getInstance(),enabled);
            }
        }

        @Override
        public void onTorchModeUnavailable(@NonNull String cameraId) {
            if (TextUtils.equals(cameraId, FlashLightController2.cameraId)) {
                updateTorchState(false);
            }
        }
    };

    /**
     * Returns true only when setTorchMode() was called without throwing. It returns false when no
     * back camera with a flash is found or the call fails. The scan repeats on each call while
     * cameraId is empty; for example, with ids "0" and "1" where "0" faces back with a flash, it
     * caches "0" and stops.
     */
    public static boolean setTorch(boolean on){
        if(TextUtils.isEmpty(cameraId)){
            try {
                CameraManager cameraManager = (CameraManager) LauncherApplication.getInstance()
                        .getSystemService(Context.CAMERA_SERVICE);
                String[] ids = cameraManager.getCameraIdList();
                for (String id : ids) {
                    CameraCharacteristics characteristics = cameraManager.getCameraCharacteristics(id);
                    Boolean flashAvailable = characteristics.get(
                            CameraCharacteristics.FLASH_INFO_AVAILABLE);
                    Integer lensDirection = characteristics.get(CameraCharacteristics.LENS_FACING);
                    if (flashAvailable != null && flashAvailable && lensDirection != null
                            && lensDirection == CameraCharacteristics.LENS_FACING_BACK) {
                        cameraId = id;
                        break;
                    }
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }
            if(!TextUtils.isEmpty(cameraId)){
                CameraManager cameraManager = (CameraManager) LauncherApplication.getInstance()
                        .getSystemService(Context.CAMERA_SERVICE);
                // Registration happens only in the branch that just found the id, so once cameraId
                // is set the callback is never registered again.
                cameraManager.registerTorchCallback(torchCallback, null);
            }
        }
        if(!TextUtils.isEmpty(cameraId)){
            try{
                CameraManager cameraManager = (CameraManager) LauncherApplication.getInstance()
                        .getSystemService(Context.CAMERA_SERVICE);
                cameraManager.setTorchMode(cameraId, on);
                return true;
            }catch (Throwable t){
                Log.e("FlashLightController", t.toString());
            }
        }
        return false;
    }
}
