package com.brironia;

import com.brironia.shortcutedit.IosAlertDialog;

/**
 * Handles the settings prompt for AnonymousClass3. Only the positive button acts; negative does
 * nothing.
 */
class FirstSettingsDialogListener implements IosAlertDialog.ButtonClickListener {
    final PermissionHelper.AnonymousClass3 owner;

    FirstSettingsDialogListener(PermissionHelper.AnonymousClass3 owner) {
        this.owner = owner;
    }

    @Override
    public void onPositiveButtonClick() {
        ((com.yanzhenjie.permission.u781.u620.u37f_2) com.yanzhenjie.permission.u528_2.ԩ(owner.context).Ϳ().Ԩ()).Ԩ();
    }

    @Override
    public void onNegativeButtonClick() {
    }
}
