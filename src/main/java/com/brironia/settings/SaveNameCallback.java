/*
 * Click handler for a name-entry dialog that backs up launcher data under the typed name. The
 * positive button saves the backup and shows a confirmation toast; the negative button does
 * nothing.
 */
package com.brironia.settings;

import android.text.TextUtils;
import android.widget.EditText;
import android.widget.Toast;

import com.ioslauncher.free2.R;
import com.brironia.LauncherBackupHelper;
import com.brironia.shortcutedit.IosAlertDialog;

class SaveNameCallback implements IosAlertDialog.ButtonClickListener {
    final AdvancedActivity.MainFragment fragment;
    final EditText editText;

    SaveNameCallback(AdvancedActivity.MainFragment mainFragment, EditText editText) {
        fragment = mainFragment;
        this.editText = editText;
    }

    @Override
    public void onPositiveButtonClick() {
        String name = editText.getText().toString();
        // An empty name is ignored silently: no backup is made and no toast is shown.
        if (!TextUtils.isEmpty(name)) {
            try {
                LauncherBackupHelper.backupData(fragment.getActivity(), name);
                LauncherBackupHelper.showToastResource(fragment.getActivity(), R.string.mx, Toast.LENGTH_SHORT);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onNegativeButtonClick() {

    }
}
