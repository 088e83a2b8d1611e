/*
 * Confirms a theme deletion. The positive button deletes the theme at the stored position through
 * ThemeLocalActivity.deleteTheme, and the negative button does nothing.
 */
package com.android.store.activity.theme;

import com.brironia.shortcutedit.IosAlertDialog;

class ThemeDeleteConfirmListener implements IosAlertDialog.ButtonClickListener {
	final ThemeLocalActivity activity;
	final int position;
	
	ThemeDeleteConfirmListener(ThemeLocalActivity activity, int position) {
		this.activity = activity;
		this.position = position;
	}
	
	@Override
	public void onPositiveButtonClick() {
		ThemeLocalActivity.deleteTheme(activity, position);
	}
	
	@Override
	public void onNegativeButtonClick() {

	}
}
