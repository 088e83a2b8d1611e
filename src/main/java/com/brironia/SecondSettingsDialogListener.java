package com.brironia;

import android.content.Context;

import com.brironia.shortcutedit.IosAlertDialog;

/**
 * Handles the settings prompt of LauncherBackupHelper.requestLocationPermission. Only the positive
 * button acts; negative does nothing.
 */
class SecondSettingsDialogListener implements IosAlertDialog.ButtonClickListener {
    final Context context;

    SecondSettingsDialogListener(Context context) {
        this.context = context;
    }

    @Override
    public void onPositiveButtonClick() {
        com.yanzhenjie.permission.AndPermission.with(context).runtime().setting().start();
    }

    @Override
    public void onNegativeButtonClick() {
    }
}
