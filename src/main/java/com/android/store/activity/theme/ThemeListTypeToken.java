/*
 * Gives Gson the full generic type List<ThemeInfo> for parsing a theme list answer; an instance
 * carries no state of its own.
 */
package com.android.store.activity.theme;

import com.android.store.model.ThemeInfo;

import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * The type argument is fixed in the class declaration, where reflection on the generic superclass
 * can recover it.
 */
class ThemeListTypeToken extends TypeToken<List<ThemeInfo>> {
    ThemeListTypeToken(ThemeListResponseHandler handler) {
    }
}
