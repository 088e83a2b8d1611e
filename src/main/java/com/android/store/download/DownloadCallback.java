package com.android.store.download;

/**
 * onError and onFailure default to no-ops; implement progress and completion.
 */
public abstract class DownloadCallback<T> {
 
    public void onError(int code, String msg) {}; 
 
    public void onFailure(int code, String msg) {}; 
 
    public abstract void onProgress(long total, long current,
            long lastUpdateSize, String tag);

 
    public abstract void onComplete(T returnObj, String tag);
}
