/*
 * Theme resource bundled in the app's assets. Only its name is saved to preferences, and
 * openStream opens the asset named after it with a .dat suffix.
 */
package com.brironia.theme.resource;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.InputStream;

public class LauncherThemeResource extends ThemeResourceBase {
    private String themeName;

    @Override
    public void saveToPrefs(SharedPreferences.Editor editor) {
        editor.putString("theme_resource_type_name", "LauncherActResource");
        editor.putString("key_launcher_theme_name", themeName);
    }

    @Override
    public void loadFromPrefs(SharedPreferences prefs) {
        // Defaults to "theme" when unset, so openStream then reads theme.dat.
        themeName = prefs.getString("key_launcher_theme_name", "theme");
    }

    @Override
    public InputStream openStream(Context context) {
        try {
            // For example, the name dark opens dark.dat from assets; the stream is kept in the
            // inherited field.
            stream = context.getResources().getAssets().open(themeName + ".dat");
            return stream;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public void setThemeName(String themeName) {
        this.themeName = themeName;
    }
}
