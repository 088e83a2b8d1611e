/*
 * Click handler for the two buttons of an IosAlertDialog, holding the owning fragment for its
 * Context and the dialog to dismiss. The positive button dismisses first, then tries to open a
 * store page in two steps, and ends in a toast when no activity takes the link.
 */
package com.brironia.settings;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.ioslauncher.free2.R;
import com.brironia.LauncherBackupHelper;
import com.brironia.shortcutedit.IosAlertDialog;

/**
 * Buttons of LockerActivity's "plugin missing" dialog: OK opens the locker plugin's market page,
 * and both buttons close the dialog.
 */
class DialogConfirmListener implements IosAlertDialog.ButtonClickListener {
    final LockerActivity.MainFragment fragment;
    final IosAlertDialog dialog;

    DialogConfirmListener(LockerActivity.MainFragment mainFragment, IosAlertDialog dialog) {
        fragment = mainFragment;
        this.dialog = dialog;
    }

    @Override
    public void onPositiveButtonClick() {
        dialog.dismiss();
        Context context = fragment.getActivity();
        String marketUri = "market://details?id=com.ioslauncher.plugin.locker";
        try {
            // The Play Store activity first; if it is missing, any market handler.
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(marketUri));
            // Pinning the class name makes startActivity throw when that activity is absent, which
            // sends control to the generic fallback below.
            intent.setClassName("com.android.vending", "com.android.vending.AssetBrowserActivity");
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            try {
                // With no class set, the system picks any installed app that handles market links.
                context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(marketUri)));
            } catch (Exception e2) {
                // Reached only when neither intent could be started; shows the string resource i1.
                LauncherBackupHelper.showToastResource(context, R.string.i1, 2000);
                e2.printStackTrace();
            }
        }
    }

    @Override
    public void onNegativeButtonClick() {
        dialog.dismiss();
    }
}
