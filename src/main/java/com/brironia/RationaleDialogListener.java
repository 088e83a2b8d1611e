/*
 * Button listener for the dialog PermissionDeniedHandler shows. The positive button opens the
 * app's runtime permission settings with the handler's context, and the negative button does
 * nothing.
 */
package com.brironia;

import com.brironia.shortcutedit.IosAlertDialog;

class RationaleDialogListener implements IosAlertDialog.ButtonClickListener {
    final PermissionDeniedHandler owner;

    RationaleDialogListener(PermissionDeniedHandler handler) {
        this.owner = handler;
    }

    @Override
    public void onPositiveButtonClick() {
        com.yanzhenjie.permission.AndPermission.with(this.owner.context).runtime().setting().start();
    }

    @Override
    public void onNegativeButtonClick() {
    }
}
