/*
 * Runnable that launches FlashLightCompatActivity with the "off" command. It is handed to the
 * camera permission request when the camera2 path cannot switch the torch off.
 */
package com.brironia.flashlight;

import android.content.Intent;

import com.brironia.ThemeUtils;

class StartTorchOffTask implements Runnable {
    final FlashLightControlService mService;

    StartTorchOffTask(FlashLightControlService service) {
        mService = service;
    }

    @Override
    public void run() {
        Intent intent = new Intent();
        intent.putExtra("service_to_torch_activity","off");
        intent.setClass(mService.getBaseContext(), FlashLightCompatActivity.class);
        // A service context needs NEW_TASK to start an activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        ThemeUtils.startActivitySafely(mService,intent);
    }
}
