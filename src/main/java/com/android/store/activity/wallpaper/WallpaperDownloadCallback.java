package com.android.store.activity.wallpaper;

import android.content.ContentValues;
import android.net.Uri;

import com.android.launcher3.provider.LauncherDbUtils;
import com.android.store.R;
import com.android.store.database.ThemeDao;
import com.android.store.download.DownloadCallback;
import com.android.store.model.WallpaperInfo;
import com.android.store.core.ImageLoader;

import java.io.File;

import app.file.FileUtils;

class WallpaperDownloadCallback extends DownloadCallback {
    final WallpaperDetailActivity activity;
    final WallpaperInfo info;

    WallpaperDownloadCallback(WallpaperDetailActivity activity, WallpaperInfo info) {
        super();
        this.activity = activity;
        this.info = info;
    }

    @Override
    public void onError(int code, String key) {
        // Every error code shows the storage-space message and resets the button.
        ImageLoader.getInstance().showToast(this.activity, R.string.insufficient_space);
        activity.downloadButton.showDownloadState();
    }

    @Override
    public void onFailure(int code, String key) {
        // The row of the failed wallpaper is removed. The toast and button reset happen only when
        // the shown item is the one that failed.
        ThemeDao.deleteWallpaper(this.activity, this.info);
        if (this.activity.wallpapers.get(this.activity.currentIndex).path.equals(this.info.path)) {
            ImageLoader.getInstance().showToast(this.activity, R.string.download_fialed);
            this.activity.downloadButton.showDownloadState();
        }
    }

    @Override
    public void onComplete(Object response, String key) {
        File downloadFile = (File) response;
        // Status 2 is set before the row update so the stored values carry it.
        this.info.mStatus = 2;
        if (this.activity != null) {
            ContentValues values = LauncherDbUtils.wallpaperInfoToValues(info, false);
            if (values != null) {
                Uri uri = ImageLoader.getInstance().buildUri(this.activity, true, 2);
                this.activity.getContentResolver().update(uri, values, "wallpaperId=?", new String[]{info.wallPaperId});
            }
        }
        // The currently shown item counts as finished only if key equals the MD5 of its
        // path. The button changes only while that item is still on screen.
        if (activity.wallpapers != null && activity.wallpapers.size() != 0) {
            WallpaperInfo currentInfo = activity.wallpapers.get(activity.currentIndex);
            if (key.equals(FileUtils.md5(currentInfo.path))) {
                currentInfo.mStatus = 2;
                activity.downloadButton.showApplyState();
            }
        }
    }

    @Override
    public void onProgress(long total, long current, long bytesSinceLast, String key) {
    }
}
