/*
 * Accepts only regular files whose names start with launcher.db, so backup and restore move the
 * database with its companion files.
 */
package com.brironia;

import android.text.TextUtils;

import java.io.File;
import java.io.FileFilter;

class LauncherDbFilter implements FileFilter {
    @Override
    public boolean accept(File pathname) {
        return pathname.isFile() && !TextUtils.isEmpty(pathname.getName()) && pathname.getName().startsWith("launcher.db");
    }
}
