/*
 * Static front end over the shared DownloadService. startDownload registers a task in the
 * inherited map, keyed by FileUtils.md5 of the URL, then asks the service to download;
 * startHandler must have been called for messages to reach a DownloadHandler. Completion, error
 * and failure remove the task, and once the map is empty the handler is detached and the service
 * stopped, so later downloads need startHandler again.
 */
package com.android.store.download;

import android.content.Intent;
import android.os.Handler;

import com.android.store.core.ImageLoader;

import app.download.core.task.DownloadInfo;
import app.download.core.task.DownloadMessage;
import app.download.core.task.DownloadMessageBatch;
import app.download.core.task.DownloadService;
import app.file.FileUtils;

import java.io.File;
import java.util.concurrent.TimeUnit;

public class DownloadManager extends DownloadRegistry {

    /**
     * Last batch handed to DownloadHandler, written before it iterates.
     */
    static DownloadMessageBatch pendingBatch;

    private static final DownloadService service;

    private static Handler handler;
    static {
        service = DownloadService.getInstance();
    }

    static void broadcastState(String key, int state) {
        Intent intent = new Intent("com.brironia.theme.download");
        intent.putExtra("key", key);
        intent.putExtra("state", state);
        if (ImageLoader.getInstance().getAppContext() != null)
            ImageLoader.getInstance().getAppContext().sendBroadcast(intent);
    }

    static void handleProgress(DownloadMessage m) {
        // Bytes since the previous report: with lastBytes 1000 and current 1500 the callback gets
        // 500, then lastBytes becomes 1500.
        long delta = m.current - getTask(m.key).lastBytes;

        getTask(m.key).callback.onProgress(m.total, m.current, delta, m.key);
        getTask(m.key).lastBytes = m.current;
    }

    static void handleComplete(DownloadMessage m) {
        File file = new File(getTask(m.key).saveDir, m.key);
        getTask(m.key).callback.onComplete(file, m.key);
        tasks.remove(m.key);
        releaseHandlerIfIdle();
    }

    static void handleError(DownloadMessage m) {
        getTask(m.key).callback.onError(m.code, m.key);
        tasks.remove(m.key);

        releaseHandlerIfIdle();
    }

    static void handleFailure(DownloadMessage m) {
        getTask(m.key).callback.onFailure(m.code, m.key);
        tasks.remove(m.key);

        releaseHandlerIfIdle();
    }

    public static DownloadInfo startDownload(String type, String url, String saveDir,
            DownloadCallback callback) {

        String key = FileUtils.md5(url);

        // A task already registered for the URL is reused and overwritten, replacing its callback;
        // status -1 lets the theme broadcasts fire again.
        DownloadTask task = getTask(key);

        if (task == null) {
            task = new DownloadTask();
        }
        task.type = type;
        task.status = -1;
        task.url = url;
        task.saveDir = saveDir;
        task.callback = callback;
        task.lastBytes = 0;
        tasks.put(key, task);

        return service.download(url, saveDir);
    }

    public static DownloadInfo resumeDownload(String url, String saveDir) {
        return service.download(url, saveDir);
    }

    private static void releaseHandlerIfIdle() {
        if (tasks.size() == 0) {
            service.removeHandler(handler);
            service.stop();
            handler = null;
        }
    }

    public static void startHandler() {
        // Does nothing while a handler exists; otherwise creates one and sets the service interval
        // to 500 ms before adding it.
        if (handler == null) {
            handler = new DownloadHandler();
            service.setInterval(500, TimeUnit.MILLISECONDS);
            service.addHandler(handler);
        }
    }
}
