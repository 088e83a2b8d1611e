/*
 * On dismissal, clears the dialog's shortcut reference and, when the layout holds a newly picked
 * icon, clears the layout's icons.
 */
package com.brironia.shortcutedit;

import android.content.DialogInterface;

class ShortcutEditDismissListener implements DialogInterface.OnDismissListener {
    final ShortcutEditDialog dialog;

    ShortcutEditDismissListener(ShortcutEditDialog shortcutEditDialog) {
        this.dialog = shortcutEditDialog;
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        this.dialog.info = null;
        if (this.dialog.layout != null && this.dialog.layout.getNewIcon() != null)
           this.dialog.layout.clearIcons();
    }
}
