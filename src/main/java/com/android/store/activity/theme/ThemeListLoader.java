package com.android.store.activity.theme;

import com.android.store.model.ThemeInfo;

import lib.support.reflect.type.TypeCapture;

import java.util.List;

/**
 * The type argument is fixed in the class declaration, where reflection on the generic superclass
 * can recover it.
 */
class ThemeListLoader extends TypeCapture<List<ThemeInfo>> {
    ThemeListLoader(ThemeListResponseHandler keyword) {
    }
}
