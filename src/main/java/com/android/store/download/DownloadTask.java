/*
 * Adds the download type and last broadcast state, starting at -1.
 */
package com.android.store.download;

class DownloadTask extends DownloadEntry {

    
    int status = -1;
    String type;
}
