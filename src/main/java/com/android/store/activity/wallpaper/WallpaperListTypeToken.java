/*
 * Gson type token describing a list of WallpaperInfo; its constructor ignores the activity
 * argument.
 */
package com.android.store.activity.wallpaper;

import com.android.store.model.WallpaperInfo;

import java.util.List;

import com.google.gson.reflect.TypeToken;

class WallpaperListTypeToken extends TypeToken<List<WallpaperInfo>> {
    WallpaperListTypeToken(final WallpaperDetailActivity activity) {}
}
