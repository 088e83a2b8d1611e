package com.brironia;

import com.brironia.shortcutedit.IosAlertDialog;

/**
 * Handles the rationale dialog for PermissionDeniedHandler. Only the positive button acts;
 * negative does nothing.
 */
class RationaleDialogListener implements IosAlertDialog.ButtonClickListener {
    final PermissionDeniedHandler owner;

    RationaleDialogListener(PermissionDeniedHandler handler) {
        this.owner = handler;
    }

    @Override
    public void onPositiveButtonClick() {
        ((com.yanzhenjie.permission.u781.u620.u37f_2) com.yanzhenjie.permission.u528_2.ԩ(this.owner.context).Ϳ().Ԩ()).Ԩ();
    }

    @Override
    public void onNegativeButtonClick() {
    }
}
