package com.android.store.activity.wallpaper;

class WallpaperDismissTask implements Runnable {
    final WallpaperDetailActivity activity;
    

    WallpaperDismissTask(WallpaperDetailActivity activity) {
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
                WallpaperDismissTask.this.activity.removeDialog(1001);
            }
        });
    }
}
