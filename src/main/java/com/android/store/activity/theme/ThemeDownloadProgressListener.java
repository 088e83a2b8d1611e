/*
 * Tracks one theme download for a row of the local theme list. Progress updates the row only while
 * the holder still shows the same position. Completion sets the theme to status 2, saves it and
 * refreshes the list.
 */
package com.android.store.activity.theme;

import android.text.TextUtils;

import com.android.store.database.ThemeDao;
import com.android.store.download.DownloadCallback;
import com.android.store.model.ThemeInfo;

import app.file.FileUtils;

import java.io.File;

class ThemeDownloadProgressListener extends DownloadCallback {
	final ThemeLocalActivity.ThemeLocalAdapter owner;
	final int position;
	final ThemeLocalActivity.ThemeItemHolder viewHolder;
	final ThemeInfo info;
	
	ThemeDownloadProgressListener(
		ThemeLocalActivity.ThemeLocalAdapter owner,
		int position,
		ThemeLocalActivity.ThemeItemHolder viewHolder,
		ThemeInfo info) {
		this.owner = owner;
		this.position = position;
		this.viewHolder = viewHolder;
		this.info = info;
	}

	@Override
	public void onProgress(long total, long current, long bytesSinceLast, String url) {
		// Holders are recycled, so the position check stops progress from drawing on a row that
		// now shows another theme. The url argument is matched against the md5 of the theme url.
		if (position == viewHolder.position
				&& TextUtils.equals(url, FileUtils.md5(info.mUrl))) {
			viewHolder.item.updateProgress(total, current);
		}
	}

	@Override
	public void onComplete(Object object, String url) {
		File file = (File) object;
		info.mSatuts = 2;
		ThemeDao.updateTheme(viewHolder.getOuterActivity(), info);
		viewHolder.getOuterActivity().adapter.notifyDataSetChanged();
	}
}
