package com.android.store.search;

import android.view.KeyEvent;
import android.widget.TextView;

class SearchEditorActionListener implements TextView.OnEditorActionListener {
    final ThemeSearchActivity activity;

    SearchEditorActionListener(ThemeSearchActivity themeSearchActivity) {
        this.activity = themeSearchActivity;
    }

    @Override
    public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
        // 3 is EditorInfo.IME_ACTION_SEARCH and 66 is KeyEvent.KEYCODE_ENTER. Returning true
        // consumes the event.
        if (i == 3 || (keyEvent != null && keyEvent.getKeyCode() == 66)) {
            ThemeSearchActivity.submitSearch(this.activity, this.activity.searchEdit.getText().toString());
            return true;
        }
        return false;
    }
}
