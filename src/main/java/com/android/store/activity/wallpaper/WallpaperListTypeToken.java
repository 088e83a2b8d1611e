package com.android.store.activity.wallpaper;

import com.android.store.model.WallpaperInfo;

import java.util.List;

import app.json.core.TypeToken;

/**
 * Subclassing keeps the List<WallpaperInfo> type at runtime for JSON parsing.
 */
class WallpaperListTypeToken extends TypeToken<List<WallpaperInfo>> {
    WallpaperListTypeToken(final WallpaperDetailActivity activity) {}
}
