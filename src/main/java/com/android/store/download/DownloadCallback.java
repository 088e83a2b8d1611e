/*
 * Receives download events; subclasses must handle progress and completion, while errors and
 * failures default to doing nothing.
 */
package com.android.store.download;

public abstract class DownloadCallback<T> {
 
    public void onError(int code, String key) {}; 
 
    public void onFailure(int code, String key) {}; 
 
    public abstract void onProgress(long total, long current,
            long lastUpdateSize, String tag);

 
    public abstract void onComplete(T returnObj, String tag);
}
