/*
 * Handles the two buttons of the dialog opened from the control center's actionLayout: one just
 * dismisses it, the other opens a market page with a fixed query string, dismisses it and hides
 * the menu.
 */
package com.brironia.controlcenter;

import com.android.launcher3.provider.LauncherDbUtils;
import com.brironia.shortcutedit.IosAlertDialog;

class DialogButtonListener implements IosAlertDialog.ButtonClickListener {
    final ControlCenterMenu menu;
    final IosAlertDialog dialog;
    DialogButtonListener(ControlCenterMenu menu, IosAlertDialog dialog){
        this.menu = menu;
        this.dialog = dialog;
    }
    @Override
    public void onNegativeButtonClick() {
        dialog.dismiss();
    }

    @Override
    public void onPositiveButtonClick() {
        LauncherDbUtils.openMarketPage(menu.launcher,"channel_id%3DiLauncher%26utm_source%3DiLauncher%26utm_medium%3Dcontrol_center_top%26utm_campaign%3Dcontrol_center_top");
        dialog.dismiss();
        // Hides without animation; hideMenu still does nothing if a show or hide animation is
        // running.
        menu.hideMenu(false, 0);
    }
}
