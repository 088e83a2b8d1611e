/*
 * Handles a denied permission request by offering a dialog whose positive button, through
 * RationaleDialogListener, opens the app's permission settings.
 */
package com.brironia;

import android.content.Context;

import androidx.annotation.NonNull;

import com.ioslauncher.free2.R;
import com.brironia.shortcutedit.IosAlertDialog;

import java.util.List;

/**
 * Receives the denied permission list and shows the rationale dialog only when one of them is
 * always denied.
 */
class PermissionDeniedHandler implements com.yanzhenjie.permission.Action<List<String>> {
    /**
     * Read by RationaleDialogListener, which opens the settings screen with it.
     */
    final Context context;

    PermissionDeniedHandler(Context context) {
        this.context = context;
    }

    @Override
    public void onAction(@NonNull List<String> list) {
        if (com.yanzhenjie.permission.AndPermission.hasAlwaysDeniedPermission(this.context, list)) {
            IosAlertDialog dialog = new IosAlertDialog(this.context);
            dialog.setMessageRes(R.string.kq);
            dialog.setTitle(R.string.sh);
            dialog.setOkButtonText(R.string.mu);
            dialog.setCancelButtonText(R.string.c0);
            dialog.setListener(new RationaleDialogListener(this));
            // Any exception from show is printed and dropped, so onAction does not throw from it.
            try {
                dialog.show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
