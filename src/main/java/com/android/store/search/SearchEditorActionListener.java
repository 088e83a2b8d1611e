/*
 * Starts a search with the edit box's current text when the keyboard's search action or an Enter
 * key event arrives, handing the text to ThemeSearchActivity.submitSearch.
 */
package com.android.store.search;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

class SearchEditorActionListener implements TextView.OnEditorActionListener {
    final ThemeSearchActivity activity;

    SearchEditorActionListener(ThemeSearchActivity activity) {
        this.activity = activity;
    }

    /**
     * The KeyEvent can be null when the action comes from the IME rather than from a key, so it is
     * checked before its key code is read.
     */
    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Returning true consumes the event.
        if (actionId == EditorInfo.IME_ACTION_SEARCH || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
            ThemeSearchActivity.submitSearch(this.activity, this.activity.searchEdit.getText().toString());
            return true;
        }
        return false;
    }
}
