/*
 * Starts a theme download off the main thread and reports the outcome back through the detail
 * activity's handler, so the activity reacts on its own thread. The download is registered under
 * the "theme" category with the theme's URL and the activity's resource path. Progress goes to a
 * listener bound to this activity instance.
 */
package com.android.store.activity.theme;

import android.os.Message;

import com.android.store.download.DownloadManager;

class ResumeDownloadThread extends Thread {
    final ThemeBaseDetailActivity activity;

    ResumeDownloadThread(ThemeBaseDetailActivity activity) {
        this.activity = activity;
    }

    /**
     * Starts the download from this worker thread and reports the outcome to the detail handler:
     * MESSAGE_DOWNLOAD_STARTED on success, MESSAGE_DOWNLOAD_ERROR otherwise.
     */
    public void run() {
        activity.getApplicationContext();
        Message message;
        // Only the success flag of the start result is read, so every kind of failure to start is
        // reported as the same error message.
        if (DownloadManager.startDownload(
                "theme",
                activity.themeInfo.mUrl,
                activity.resourcePath,
                activity.new ThemeDownloadListener()).success) {
            message = Message.obtain();
            message.what = ThemeBaseDetailActivity.MESSAGE_DOWNLOAD_STARTED;
            activity.handler.sendMessage(message);
        } else {
            message = Message.obtain();
            message.what = ThemeBaseDetailActivity.MESSAGE_DOWNLOAD_ERROR;
            activity.handler.sendMessage(message);
        }
    }
}
