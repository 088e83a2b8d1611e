/*
 * Holds the fixed identity of one download and two flags. success is written by
 * DownloadService.download before it returns. cancelled is volatile because stop() sets it on one
 * thread while a worker reads it on another.
 */
package app.download.core.task;

/**
 * One download of DownloadService: where url goes (saveDir/key, key = md5 of url) and whether
 * download() got it running.
 */
public class DownloadInfo {
    final String url;
    final String saveDir;
    final String key;

    /**
     * True when the download runs, started by this call or already running.
     */
    public boolean success;

    /**
     * Set by DownloadService.stop(); the worker then leaves its partial file and ends quietly.
     */
    volatile boolean cancelled;

    DownloadInfo(String url, String saveDir, String key) {
        this.url = url;
        this.saveDir = saveDir;
        this.key = key;
    }
}
