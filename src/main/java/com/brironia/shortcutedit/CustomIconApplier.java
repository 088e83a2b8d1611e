/*
 * Runs on the launcher's model worker thread, queued by saveChanges. It posts the work back to the
 * main looper: rebuild the shortcut's themed custom icon, redraw its home-screen view, and refresh
 * any folder that holds it.
 */
package com.brironia.shortcutedit;

import android.os.Handler;
import android.os.Looper;

import com.android.launcher3.IconCache;

class CustomIconApplier implements Runnable {
    final IconCache iconCache;
    final ShortcutEditDialog dialog;

    CustomIconApplier(ShortcutEditDialog dialog, IconCache iconCache) {
        this.dialog = dialog;
        this.iconCache = iconCache;
    }

    @Override
    public void run() {
        (new Handler(Looper.getMainLooper())).post(new Runnable() {
          @Override
          public void run() {
              CustomIconApplier.this.dialog.info.changeThemeForCustomIcon(CustomIconApplier.this.dialog.launcher, CustomIconApplier.this.iconCache);
              CustomIconApplier.this.dialog.iconView.applyFromShortcutInfo(CustomIconApplier.this.dialog.info, false);
              CustomIconApplier.this.dialog.refreshHomescreenFolder();
          }
        });
    }
}
