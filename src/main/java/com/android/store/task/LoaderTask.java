/*
 * Caching base loader. The last delivered list is kept in data and handed back at once on the next
 * start; a background load is forced only when nothing is cached. Stopping cancels any running
 * load, and reset clears the cache. releaseData is an empty hook called on cancel, on reset and
 * after a delivery.
 */
package com.android.store.task;

import android.content.Context;

import androidx.loader.content.AsyncTaskLoader;

import java.util.List;

public class LoaderTask<T> extends AsyncTaskLoader<List<T>> {

    public List<T> data;

    public LoaderTask(Context context) {
        super(context);
    }

    @Override
    public List<T> loadInBackground() {
        // A subclass supplies the real load; a null result leaves data null, so every start forces
        // a new load.
        return null;
    }

    @Override
    public void onCanceled(List<T> data) {
        super.onCanceled(data);
        releaseData();
    }

    @Override
    protected void onReset() {
        super.onReset();
        onStopLoading();
        if (data != null) {
            releaseData();
            data = null;
        }
    }

    @Override
    protected void onStartLoading() {
        if (data != null) {
            deliverResult(data);
        } else {
            forceLoad();
        }
    }

    @Override
    protected void onStopLoading() {
        cancelLoad();
    }

    @Override
    public void deliverResult(List<T> data) {
        if (isReset() && data != null) {
            releaseData();
        }
        this.data = data;
        if (isStarted()) {
            super.deliverResult(data);
        }
        if (data != null) {
            releaseData();
        }
    }

    protected void releaseData() {
    }
}
