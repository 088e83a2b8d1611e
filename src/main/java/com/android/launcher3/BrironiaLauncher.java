/*
 * Every intent, whether at creation or delivered later, goes through applyThemeOf, which acts on
 * the "action" extra and then strips it. Activity results go to PictureChooser with this activity
 * as callback, which answers through selectPictureFinish and cropPictureFinish.
 */
package com.android.launcher3;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.android.store.database.ThemeDao;
import com.android.store.theme.ThemeApplier;
import com.brironia.PictureChooser;
import com.brironia.theme.ThemeInstaller;
import com.brironia.theme.apply.ThemeChangeResult;
import com.brironia.theme.resource.ExternalThemeResource;

/**
 * The home activity of this app (the HOME entry of the manifest). It applies the themes the store
 * sends (extra "action": com.brironia.theme.applytheme with the archive in "ThemePackage", or
 * com.brironia.theme.defaulttheme), and picks and crops custom icons for the icon editor: a picked
 * image goes to the crop, and the cropped icon to the open editor (local broadcast
 * "crop_picture_finish" with the bitmap in "icon").
 */
public class BrironiaLauncher extends Launcher implements PictureChooser.PictureCallback {
    public PictureChooser mCropImageManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created before any theme is applied or any result arrives, since onActivityResult uses
        // it without a null check.
        mCropImageManager = new PictureChooser(this);
        applyThemeOf(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Made the activity's intent, so getIntent and a recreation see this one, with its action
        // extra removed below.
        setIntent(intent);
        applyThemeOf(intent);
    }

    private void applyThemeOf(Intent intent) {
        String action = intent.getStringExtra("action");
        if ("com.brironia.theme.applytheme".equals(action)) {
            ExternalThemeResource theme = new ExternalThemeResource();
            theme.setThemePath(intent.getStringExtra("ThemePackage"));
            ThemeChangeResult result = new ThemeChangeResult();
            ThemeInstaller.applyTheme(this, result, theme);
            // Released right after applying, whether or not anything changed.
            theme.release();
            // Only a theme that changed something refreshes the home screen and calls
            // ThemeDao.resetStatus with the "only_id" extra.
            if (result.changed) {
                new ThemeApplier(this).apply(null);
                ThemeDao.resetStatus(this, intent.getStringExtra("only_id"));
            }
        } else if ("com.brironia.theme.defaulttheme".equals(action)) {
            ThemeInstaller.installTheme(this, "theme");
        }
        // applied once: a recreated activity does not apply it again
        intent.removeExtra("action");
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
        // The bitmap travels in the intent extra. LocalBroadcastManager keeps the broadcast
        // in-process, so the open editor's receiver gets it.
        LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("crop_picture_finish").putExtra("icon", bitmap));
    }
}
