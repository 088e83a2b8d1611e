package com.android.store.activity.theme;

import android.os.Message;

import com.android.store.download.DownloadManager;

class DetailStatusThread extends Thread {
    final ThemeBaseDetailActivity activity;

    DetailStatusThread(ThemeBaseDetailActivity activity) {
        this.activity = activity;
    }

    /**
     * Runs the download on this worker thread and reports the outcome to the detail handler: 16 on
     * success, 17 otherwise.
     */
    public void run() {
        activity.getApplicationContext();
        Message message;
        if (DownloadManager.startDownload(
                "theme",
                activity.themeInfo.mUrl,
                activity.resourcePath,
                activity.new ThemeDownloadListener()).success) {
            message = Message.obtain();
            message.what = 16;
            activity.handler.sendMessage(message);
        } else {
            message = Message.obtain();
            message.what = 17;
            activity.handler.sendMessage(message);
        }
    }
}
