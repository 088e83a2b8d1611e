/*
 * Applies the detail screen's wallpaper on whatever thread runs this task, then removes the
 * activity's dialog 1001 on the UI thread once the apply has returned.
 */
package com.android.store.activity.wallpaper;

class WallpaperApplyTask implements Runnable {
    /**
     * Held for the whole task, including the posted dialog removal.
     */
    final WallpaperDetailActivity activity;
    

    WallpaperApplyTask(WallpaperDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // The apply runs on the calling thread. Only the dialog removal is posted, because views
        // may only be touched on the UI thread.
        WallpaperDetailActivity.applyWallpaper(this.activity);
        this.activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                WallpaperApplyTask.this.activity.removeDialog(1001);
            }
        });
    }
}
