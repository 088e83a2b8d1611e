/*
 * Builds the wallpaper list from two sources: database records whose downloaded file exists under
 * the .WallpaperResources folder, and any other files in that folder that no record claims. A
 * record is matched to its file by the md5 of its path. Each matched file is removed from the
 * loose-file list, so it is not listed twice. The result is sorted by mDownloadTime, newest first.
 */
package com.android.store.task;

import android.content.Context;

import com.android.store.database.ThemeDao;
import com.android.store.model.WallpaperInfo;
import com.android.store.util.AppFileUtils;

import app.file.FileUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class WallpaperLoaderTask extends LoaderTask<WallpaperInfo> {

	private Context context;

	public WallpaperLoaderTask(Context context) {
		super(context);
		this.context = context;
	}

	@Override
	public List<WallpaperInfo> loadInBackground() {
		List<WallpaperInfo> wallpapers = new ArrayList<WallpaperInfo>();

		List<String> localWallpaperlist = new ArrayList<String>();
		String storagePath = AppFileUtils.getStoragePath(context);
		String absolutePath =AppFileUtils.getBasePath(storagePath)
				+File.separator+ ".WallpaperResources";
		File directory = new File(absolutePath);
		// listFiles returns null when the folder is missing or unreadable; then there are simply
		// no loose files.
		File[] listFiles = directory.listFiles();
		if (listFiles != null) {
			for (File temp : listFiles) {
				// Subfolders are skipped; only plain files count as loose wallpapers.
				if (temp.isFile()) {
					localWallpaperlist.add(temp.toString());
				}
			}
		}

		List<WallpaperInfo> wallpaperList = ThemeDao.queryWallpapers(context,
				null, null);
		if (wallpaperList != null) {
			for (WallpaperInfo wallpaper : wallpaperList) {
				String md5 = FileUtils.md5(wallpaper.path);
				File file = AppFileUtils.getResourceFile(
						AppFileUtils.getStoragePath(context),
						".WallpaperResources", md5);
				// Records whose file is not on disk are left out of the result.
				if (file != null && file.exists()) {
					if (file.exists()) {
						wallpaper.mSavePath = file.getAbsolutePath();
						// Removal matches on the path string, so a loose entry is dropped only
						// when both paths are spelled the same way.
						localWallpaperlist.remove(wallpaper.mSavePath);
					}
					// contains uses WallpaperInfo.equals, so duplicate records are listed once.
					if (!wallpapers.contains(wallpaper)) {
						wallpapers.add(wallpaper);
					}
				}
			}
		}

		if (!localWallpaperlist.isEmpty()) {
			for (String localWallpaper : localWallpaperlist) {
				WallpaperInfo wallpaper = new WallpaperInfo();
				wallpaper.mSavePath = localWallpaper;
				wallpaper.path = localWallpaper;
				File file = new File (localWallpaper);
				// A loose file's modification time stands in for its download time, so it sorts
				// among the records by that time.
				wallpaper.mDownloadTime = file.lastModified();
				wallpapers.add(wallpaper);
			}
		}

		// newest first
		Collections.sort(wallpapers,new Comparator<WallpaperInfo>() {  
			@Override
			public int compare(WallpaperInfo w1, WallpaperInfo w2) {  
				// Returning 1 when w1 is older puts larger times first; ties keep their order
				// because Collections.sort is stable.
				if (w1.mDownloadTime < w2.mDownloadTime) {
					return 1;
				} else if (w1.mDownloadTime > w2.mDownloadTime){
					return -1;
				}
				return 0;
			}
			  }); 
		return wallpapers;
	}

}
