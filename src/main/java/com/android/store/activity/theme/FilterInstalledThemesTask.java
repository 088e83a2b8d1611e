/*
 * Drops from a parsed remote theme list each entry whose id matches an installed theme, then shows
 * what remains in the detail activity's recommendation area. It runs wherever
 * ThemeListResponseHandler posts it, and it edits that list in place.
 */
package com.android.store.activity.theme;

import android.text.TextUtils;
import android.view.View;

import com.android.store.database.ThemeDao;
import com.android.store.model.ThemeInfo;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

class FilterInstalledThemesTask implements Runnable {
	final ThemeListResponseHandler owner;
	final List remoteThemes;
	
	FilterInstalledThemesTask(ThemeListResponseHandler owner, List remoteThemes) {
		this.owner = owner;
		this.remoteThemes = remoteThemes;
	}

	@Override
	public void run() {
		ArrayList<ThemeInfo> localThemes = ThemeDao.queryThemes(owner.activity.getApplicationContext(), null, null);
		if(localThemes != null){
			for(ThemeInfo localTheme: localThemes){
				ThemeInfo remoteTheme = null;
				for(Iterator iterator = remoteThemes.iterator(); iterator.hasNext();){
					remoteTheme = (ThemeInfo)iterator.next();
					if(TextUtils.equals(localTheme.mId, remoteTheme.mId)){
						// The break right after the removal stops the iterator from advancing over
						// a changed list, so each installed id removes at most one remote entry.
						remoteThemes.remove(remoteTheme);
						break;
					}
				}
			}
		}

		if (owner.activity.recommendAdapter != null && !remoteThemes.isEmpty()) {
			owner.activity.recommendAdapter.setData(remoteThemes);
			owner.activity.recommendLayout.setVisibility(View.VISIBLE);
		}
	}
}
