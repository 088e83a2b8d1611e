/*
 * Handles the shortcut edit dialog's buttons. Cancel only dismisses the dialog. OK dismisses it
 * first and then saves the edited title and icon through saveChanges.
 */
package com.brironia.shortcutedit;

class ShortcutEditButtonListener implements IosAlertDialog.ButtonClickListener {
    final ShortcutEditDialog dialog;

    ShortcutEditButtonListener(ShortcutEditDialog shortcutEditDialog) {
        this.dialog = shortcutEditDialog;
    }

    @Override
    public void onNegativeButtonClick() {
        this.dialog.dismiss();
    }

    @Override
    public void onPositiveButtonClick() {
        this.dialog.dismiss();
        ShortcutEditDialog.saveChanges(this.dialog);
    }
}
