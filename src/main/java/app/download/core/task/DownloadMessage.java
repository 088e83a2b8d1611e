/*
 * An immutable value built only by DownloadService in this package; receivers read its public
 * final fields. delay is nonzero only for the two retry codes, where it is the wait before
 * downloading again.
 */
package app.download.core.task;

/**
 * One event of a download, as DownloadService reports it: code 2 progress, 4 complete, 404 not
 * enough storage, 401 (connection lost) and 405 (server busy) ask for a retry after delay ms, any
 * other code is a failure. key is the md5 of the url; current and total are byte counts (total 0
 * while unknown).
 */
public class DownloadMessage {
    public final int code;
    public final String key;
    public final long current;
    public final long total;
    public final long delay;

    DownloadMessage(int code, String key, long current, long total, long delay) {
        this.code = code;
        this.key = key;
        this.current = current;
        this.total = total;
        this.delay = delay;
    }
}
