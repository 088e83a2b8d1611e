/*
 * Static key-to-task map shared by manager and handler; getTask gives null for unknown keys.
 */
package com.android.store.download;

import java.util.HashMap;
import java.util.Map;

public class DownloadRegistry {

    protected static Map<String, DownloadTask> tasks = new HashMap<String, DownloadTask>();

    protected static DownloadTask getTask(String key) {
        return tasks.get(key);
    }
}
