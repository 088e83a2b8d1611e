/*
 * Leaves edit mode on a click. If the list is in edit mode and has an adapter, it clears the flag
 * and redraws the rows.
 */
package com.android.store.activity.theme;

import android.view.View;

class ThemeRefreshClickListener implements View.OnClickListener {
	final ThemeLocalActivity activity;
	
	ThemeRefreshClickListener(ThemeLocalActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		if (activity.editMode && activity.adapter != null) {
			activity.editMode = false;
			activity.adapter.notifyDataSetChanged();
		}
	}
}
