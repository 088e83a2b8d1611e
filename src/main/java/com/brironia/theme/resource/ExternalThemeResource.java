/*
 * Theme resource read from a file path. The path is saved to SharedPreferences together with a
 * type name, and openStream opens it as a FileInputStream kept in the inherited stream field.
 */
package com.brironia.theme.resource;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;

public class ExternalThemeResource extends ThemeResourceBase {
    private String themePath;

    @Override
    public void saveToPrefs(SharedPreferences.Editor editor) {
        editor.putString("theme_resource_type_name", "ExternalActResource");
        editor.putString("key_external_theme_path", themePath);
    }

    @Override
    public void loadFromPrefs(SharedPreferences prefs) {
        // Null when the key is absent.
        themePath = prefs.getString("key_external_theme_path", null);
    }

    @Override
    public InputStream openStream(Context context) {
        File f = new File(themePath);
        try {
            stream = new FileInputStream(f);
            return stream;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public void setThemePath(String themePath) {
        this.themePath = themePath;
    }
}
