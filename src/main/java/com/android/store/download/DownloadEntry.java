/*
 * Per-download state; lastBytes lets each progress report compute bytes received since the
 * previous report.
 */
package com.android.store.download;

import java.io.File;

public class DownloadEntry {

    // 下载地址
    protected String url;
    // 下载文件保存目录
    protected String saveDir;
    // 回调
    protected DownloadCallback<File> callback;

    // 上一次的下载字节数
    protected long lastBytes;
}
