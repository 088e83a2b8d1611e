/*
 * Dialog listener for saving a wallpaper file. On confirm it inserts the file into the MediaStore
 * image collection, asks the media scanner to scan it, and shows a success toast. Cancel does
 * nothing.
 */
package com.android.store.activity.wallpaper;

import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import com.android.store.R;
import com.android.store.core.ImageLoader;
import com.brironia.shortcutedit.IosAlertDialog;

import java.io.File;

class WallpaperSaveListener implements IosAlertDialog.ButtonClickListener {
    final WallpaperDetailActivity activity;
    final File file;
    

    WallpaperSaveListener(WallpaperDetailActivity activity, File file) {
        this.activity = activity;
        this.file = file;
    }

    @Override
    public void onNegativeButtonClick() {
    }

    @Override
    public void onPositiveButtonClick() {
        try {
            MediaStore.Images.Media.insertImage(this.activity.getContentResolver(), this.file.getAbsolutePath(), "XLauncher", null);
            this.activity.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(this.file)));
            ImageLoader.getInstance().showToast(this.activity, R.string.success);
        } catch (Throwable th) {
            ImageLoader.getInstance().showToast(this.activity, R.string.launcher_text_download_fail);
        }
    }
}
