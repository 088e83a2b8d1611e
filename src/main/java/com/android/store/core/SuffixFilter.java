/*
 * Accepts file names that contain the given text anywhere, not only at the end; ".tmp" accepts
 * "a.tmp.bak".
 */
package com.android.store.core;

import java.io.File;
import java.io.FilenameFilter;

class SuffixFilter implements FilenameFilter
{
    final String pattern;

    SuffixFilter(String end)
    {
        pattern = end;
    }

    public boolean accept(File dir, String name)
    {
        if (name.contains(pattern))
            return true;
        return false;
    }
}
