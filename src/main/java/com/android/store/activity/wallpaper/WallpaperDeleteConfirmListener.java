/*
 * Reacts to the two buttons of the wallpaper delete dialog for the wallpaper the detail screen
 * currently shows. Confirming removes its database row and its image file, resets the download
 * button and finishes the activity. Cancel leaves everything as it is.
 */
package com.android.store.activity.wallpaper;

import com.android.store.database.ThemeDao;
import com.android.store.util.AppFileUtils;
import com.brironia.shortcutedit.IosAlertDialog;

/**
 * Handles the delete-confirmation dialog. Cancel only dismisses it; confirm deletes the wallpaper
 * and closes the detail screen.
 */
class WallpaperDeleteConfirmListener implements IosAlertDialog.ButtonClickListener {
    final WallpaperDetailActivity activity;
    final IosAlertDialog dialog;
    

    WallpaperDeleteConfirmListener(WallpaperDetailActivity activity, IosAlertDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onNegativeButtonClick() {
        this.dialog.dismiss();
    }

    @Override
    public void onPositiveButtonClick() {
        // Both calls read the entry at currentIndex, so it must not change between them. The row
        // is deleted before the file.
        ThemeDao.deleteWallpaper(this.activity, this.activity.wallpapers.get(this.activity.currentIndex));
        AppFileUtils.deleteWallpaperFile(this.activity.getApplicationContext(), this.activity.wallpapers.get(this.activity.currentIndex));
        // Reset before finishing, so the button no longer shows the deleted wallpaper as
        // downloaded.
        this.activity.downloadButton.showDownloadState();
        this.activity.finish();
    }
}
