/*
 * Static file helpers: one deletes recursively, the other reports the size and bracketed id of a
 * .tmp file through a single shared static array.
 */
package com.brironia.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

public class FileUtils {
    /**
     * Shared and returned by every call to getTempFileInfo, so each call overwrites the previous
     * result.
     */
    private static long[] sizeAndId = new long[2];

    /**
     * Children are deleted depth-first before their directory, because delete fails on a non-empty
     * directory; failures are ignored.
     */
    public static void deleteRecursively(File path) {
        if (path.isDirectory()) {
            File[] files = path.listFiles();
            if (files != null && files.length > 0) {
                for (File file : files) {
                    deleteRecursively(file);
                }
            }
        }

        path.delete();
    }

    public static long[] getTempFileInfo(File file) throws IOException {
        // Index 0 holds the size and index 1 the id; a non-.tmp file reports 1 and 0. Each
        // recursive call resets the array, so a directory reports the result of its last entry.
        sizeAndId[0] = 1;
        sizeAndId[1] = 0;

        if (file.isDirectory()) {
            File[] files = file.listFiles();
            for (int i = 0, len = files.length; i < len; ++i) {
                getTempFileInfo(files[i]);
            }
        } else if (file.getName().endsWith(".tmp")) {
            sizeAndId[0] = 0;
            if (file.exists()) {
                FileInputStream fis = new FileInputStream(file);
                // available() serves as the file's byte count.
                sizeAndId[0] = fis.available();
                fis.close();
            }
            // The id is written between square brackets in the file name.
            String fileName = file.getName();
            int leftBracketIndex = fileName.indexOf("[");
            int rightBracketIndex = fileName.indexOf("]");
            // For example, job[42].tmp gives id 42; a name without both brackets makes substring
            // throw.
            sizeAndId[1] = Long.valueOf(fileName.substring(leftBracketIndex + 1, rightBracketIndex));
        }
        return sizeAndId;
    }
}
