/*
 * Contract for a theme source that saves itself to and restores itself from preferences, opens its
 * data as a stream and releases it.
 */
package com.brironia.theme.resource;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.InputStream;

public interface ThemeResource {
    void saveToPrefs(SharedPreferences.Editor editor);

    void loadFromPrefs(SharedPreferences prefs);

    InputStream openStream(Context context);

    void release();
}
