/*
 * Handles the two buttons of the clear-history confirmation dialog opened by ThemeSearchActivity.
 * Cancel just closes the dialog; confirm empties the activity's in-memory history and the history
 * list views, then hides the delete text.
 */
package com.android.store.search;

import android.view.View;

import com.android.store.R;
import com.brironia.shortcutedit.IosAlertDialog;

class DialogClickListener implements IosAlertDialog.ButtonClickListener {
    final ThemeSearchActivity activity;
    final IosAlertDialog dialog;

    DialogClickListener(ThemeSearchActivity activity, IosAlertDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onNegativeButtonClick() {
        this.dialog.dismiss();
    }

    @Override
    public void onPositiveButtonClick() {
        // Only the map is cleared here. The preferences file is rewritten from the map in the
        // activity's onPause.
        this.activity.searchHistory.clear();
        this.activity.historyList.removeAllViews();
        this.activity.historyList.invalidate();
        this.activity.findViewById(R.id.search_history_delete_tv).setVisibility(View.GONE);
        this.dialog.dismiss();
    }
}
