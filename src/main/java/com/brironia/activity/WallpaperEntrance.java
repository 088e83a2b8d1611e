/*
 * Serves either as a shortcut provider or as a jump into the wallpaper store's main screen. A
 * create-shortcut request gets the shortcut name, icon and target intent back as its result. Any
 * other launch starts WallpaperMainActivity through ThemeUtils.startActivitySafely. Either way the
 * activity finishes at once.
 */
package com.brironia.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.android.store.activity.wallpaper.WallpaperMainActivity;
import com.ioslauncher.free2.R;
import com.brironia.ThemeUtils;

public final class WallpaperEntrance extends Activity {
	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		// A shortcut request never opens the wallpaper screen; it only returns the result.
		if (TextUtils.equals(getIntent().getAction(), Intent.ACTION_CREATE_SHORTCUT)) {
			Intent shortcutIntent = new Intent();
			shortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_NAME,
					getResources().getString(R.string.ht));
			shortcutIntent.putExtra(
					Intent.EXTRA_SHORTCUT_ICON_RESOURCE,
					Intent.ShortcutIconResource.fromContext(this,
							R.drawable.wallpaper_icon));
			Intent intent = new Intent();
			intent.setClassName("com.ioslauncher.free2", WallpaperEntrance.class.getName());
			shortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, intent);
			shortcutIntent.putExtra("launcher_keycode", "wallpaper");
			// The shortcut is tagged "wallpaper" and points back to this class.
			setResult(RESULT_OK, shortcutIntent);
			finish();
			return;
		}
		// Launching the created shortcut reaches this branch, because its intent points back at
		// this class with no action set.
		Intent intent = new Intent(this, WallpaperMainActivity.class);
		ThemeUtils.startActivitySafely(this, intent);
		finish();
	}
}
