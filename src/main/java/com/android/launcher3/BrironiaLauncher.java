package com.android.launcher3;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.brironia.PictureChooser;

/**
 * The home activity of this app (the HOME entry of the manifest). It picks and crops custom icons
 * for the icon editor: a picked image goes to the crop, and the cropped icon to the open editor
 * (local broadcast "crop_picture_finish" with the bitmap in "icon").
 */
public class BrironiaLauncher extends Launcher implements PictureChooser.PictureCallback {
    public PictureChooser mCropImageManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mCropImageManager = new PictureChooser(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        mCropImageManager.onActivityResult(requestCode, resultCode, data, this);
    }

    @Override
    public void selectPictureFinish(Uri uri) {
        mCropImageManager.startCrop(uri);
    }

    @Override
    public void cropPictureFinish(Bitmap bitmap) {
        LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("crop_picture_finish").putExtra("icon", bitmap));
    }
}
