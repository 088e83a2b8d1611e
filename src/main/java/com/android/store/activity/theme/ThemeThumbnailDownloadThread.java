/*
 * Downloads a theme's thumbnail image from its thumbnail url into the given file on its own
 * thread, using the shared ImageLoader.
 */
package com.android.store.activity.theme;

import com.android.store.model.ThemeInfo;
import com.android.store.core.ImageLoader;

import java.io.File;

class ThemeThumbnailDownloadThread extends Thread {
	final ThemeInfo info;
	final File file;
	
	ThemeThumbnailDownloadThread(ThemeLocalActivity activity, ThemeInfo info, File file) {
		this.info = info;
		this.file = file;
	}
	
	@Override
	public void run() {
		ImageLoader.getInstance().downloadFile(info.mThemeThumbnailUrl, file);
	}
}
