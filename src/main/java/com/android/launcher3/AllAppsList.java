/*
 * Callers fill and read the public list directly; the class adds no behaviour of its own.
 */
package com.android.launcher3;

import java.util.ArrayList;
import java.util.List;

/**
 * The installed apps that have a launcher activity, sorted by title.
 */
public class AllAppsList {
    public final List<AppInfo> data = new ArrayList<>();
}
