/*
 * Forwards a click on the view it is attached to into the detail activity's back handling, the
 * same path as the system back key.
 */
package com.android.store.activity.theme;

import android.view.View;

class BackClickListener implements View.OnClickListener {
    final ThemeBaseDetailActivity activity;

    BackClickListener(ThemeBaseDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onBackPressed();
    }
}
