package com.brironia;

import android.content.Context;

import com.brironia.shortcutedit.IosAlertDialog;

/**
 * Handles the settings prompt of LauncherBackupHelper.requestStoragePermission. Only the positive
 * button acts; negative does nothing.
 */
class FirstSettingsDialogListener implements IosAlertDialog.ButtonClickListener {
    final Context context;

    FirstSettingsDialogListener(Context context) {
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
