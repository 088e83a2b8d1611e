/*
 * Runs downloads on a pool of three daemon worker threads and turns their events into batches on
 * one daemon ticker thread. download() marks a key as running and queues fetch. fetch reports
 * through reportProgress, end or retry, which take the instance lock and drop the events of
 * cancelled infos. sendBatch drains the buffers under that lock and posts outside it. stop()
 * cancels all infos and shuts down both executors, which download() and startTicker create again
 * on demand.
 */
package app.download.core.task;

import android.os.Handler;

import app.file.FileUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

/**
 * Resumable HTTP downloader. download(url, saveDir) fetches url into saveDir/<md5(url)>; until it
 * is complete the bytes sit in saveDir/temp/<md5(url)>[<total length>].tmp, and a later download
 * of the same url continues that file with a Range request. Every interval the events gathered
 * since the last one (see DownloadMessage) go as one DownloadMessageBatch to every registered
 * Handler; while none is registered they wait.
 */
public class DownloadService {
    /**
     * These values form the code contract of DownloadMessage, so receivers depend on them.
     */
    private static final int CODE_PROGRESS = 2;
    private static final int CODE_COMPLETE = 4;
    private static final int CODE_NO_SPACE = 404;
    private static final int CODE_CONNECTION_LOST = 401;
    private static final int CODE_SERVER_BUSY = 405;
    private static final int CODE_FAILED = -1;

    /**
     * A download that keeps breaking fails after this many retries.
     */
    private static final int MAX_RETRIES = 3;
    /**
     * The wait in ms sent with a retry after a dropped connection, or when a busy server gives no
     * usable Retry-After.
     */
    private static final long RETRY_DELAY = 3000;
    private static final int MAX_PARALLEL = 3;

    private static DownloadService instance;

    /**
     * Copy-on-write, so sendBatch can iterate it outside the lock while addHandler and
     * removeHandler, which take no lock, change it.
     */
    private final List<Handler> handlers = new CopyOnWriteArrayList<Handler>();
    /**
     * Maps the key to the info of each download that is queued or fetching. end, retry and stop
     * remove entries, which is what lets a later download() of that url start again.
     */
    private final Map<String, DownloadInfo> running = new HashMap<String, DownloadInfo>();
    /**
     * Retry counts outlive a single task, so the limit spans the restarts the receiver makes. end
     * and stop() clear them.
     */
    private final Map<String, Integer> retries = new HashMap<String, Integer>();
    /**
     * Latest progress per download since the last batch, and the ends in order.
     */
    private final LinkedHashMap<String, DownloadMessage> progress = new LinkedHashMap<String, DownloadMessage>();
    private final List<DownloadMessage> ends = new ArrayList<DownloadMessage>();

    private long intervalMillis = 500;
    private ExecutorService workers;
    private ScheduledExecutorService ticker;

    private DownloadService() {
    }

    public static synchronized DownloadService getInstance() {
        if (instance == null) {
            instance = new DownloadService();
        }
        return instance;
    }

    /**
     * Starts fetching url into saveDir unless it is already being fetched. success is false only
     * when url is not http(s) or saveDir cannot be created.
     */
    public synchronized DownloadInfo download(String url, String saveDir) {
        // The key is also the file name, so one url always maps to the same target and temp file.
        // A url that is already running returns its existing info.
        String key = FileUtils.md5(url);
        DownloadInfo info = running.get(key);
        if (info != null) {
            return info;
        }
        info = new DownloadInfo(url, saveDir, key);
        File dir = saveDir != null ? new File(saveDir) : null;
        // A rejected info never enters running or reaches a worker, so no event is ever sent for
        // it.
        if (url == null || !(url.startsWith("http://") || url.startsWith("https://"))
                || dir == null || !(dir.isDirectory() || dir.mkdirs())) {
            info.success = false;
            return info;
        }
        if (workers == null) {
            // Created on first use and again after stop(). Daemon threads never keep the process
            // alive on their own.
            workers = Executors.newFixedThreadPool(MAX_PARALLEL, daemonThreads("download"));
        }
        startTicker();
        // Marked running before the task is queued, so a repeated call while the task waits for a
        // free thread returns this same info.
        running.put(key, info);
        final DownloadInfo task = info;
        workers.execute(new Runnable() {
            @Override
            public void run() {
                fetch(task);
            }
        });
        info.success = true;
        return info;
    }

    public void addHandler(Handler handler) {
        if (handler != null && !handlers.contains(handler)) {
            handlers.add(handler);
        }
    }

    public void removeHandler(Handler handler) {
        handlers.remove(handler);
    }

    public synchronized void setInterval(long interval, TimeUnit unit) {
        // Clamped to at least 1 ms, since scheduleWithFixedDelay rejects a zero period; e.g. (0,
        // SECONDS) becomes 1 ms.
        intervalMillis = Math.max(1, unit.toMillis(interval));
        if (ticker != null) {
            ticker.shutdownNow();
            ticker = null;
            startTicker();
        }
    }

    /**
     * Ends every running download (their partial files stay for a later resume), the batching
     * and the events not yet sent. A later download() starts them again.
     */
    public synchronized void stop() {
        for (DownloadInfo info : running.values()) {
            // Workers test this flag after each read and in every report path, so a fetch in
            // progress stops sending events at once.
            info.cancelled = true;
        }
        running.clear();
        retries.clear();
        progress.clear();
        ends.clear();
        if (ticker != null) {
            ticker.shutdownNow();
            ticker = null;
        }
        if (workers != null) {
            // Interrupting the workers may not end a blocking read at once; the cancelled flag
            // ends the loop after the read returns.
            workers.shutdownNow();
            workers = null;
        }
    }

    private void startTicker() {
        if (ticker != null) {
            return;
        }
        ticker = Executors.newSingleThreadScheduledExecutor(daemonThreads("download-batch"));
        // A fixed delay, so a slow delivery postpones the next batch instead of overlapping it.
        // The first batch comes one interval after start.
        ticker.scheduleWithFixedDelay(new Runnable() {
            @Override
            public void run() {
                sendBatch();
            }
        }, intervalMillis, intervalMillis, TimeUnit.MILLISECONDS);
    }

    private void sendBatch() {
        List<DownloadMessage> messages;
        synchronized (this) {
            // While no handler is registered, each download's progress entry keeps being
            // overwritten, so only its latest survives until delivery.
            if (handlers.isEmpty() || (progress.isEmpty() && ends.isEmpty())) {
                return;
            }
            // Progress goes first and ends after, so a download's last progress precedes its end.
            // Clearing both under the lock ensures no event goes out twice.
            messages = new ArrayList<DownloadMessage>(progress.values());
            messages.addAll(ends);
            progress.clear();
            ends.clear();
        }
        DownloadMessageBatch batch = new DownloadMessageBatch(messages);
        // Posted outside the lock, so a slow handler never blocks a worker's report. Every handler
        // gets the same batch object.
        for (Handler handler : handlers) {
            handler.sendMessage(handler.obtainMessage(0, batch));
        }
    }

    private synchronized void reportProgress(DownloadInfo info, long current, long total) {
        if (!info.cancelled) {
            progress.put(info.key, new DownloadMessage(CODE_PROGRESS, info.key, current, total, 0));
        }
    }

    private synchronized void end(DownloadInfo info, int code, long current, long total) {
        if (info.cancelled) {
            return;
        }
        running.remove(info.key);
        retries.remove(info.key);
        ends.add(new DownloadMessage(code, info.key, current, total, 0));
    }

    /**
     * Asks for a retry after delay ms, or ends the download as failed once it has been retried
     * MAX_RETRIES times.
     */
    private synchronized void retry(DownloadInfo info, int code, long current, long total, long delay) {
        if (info.cancelled) {
            return;
        }
        Integer count = retries.get(info.key);
        // The first retry counts as 1. With MAX_RETRIES 3, the fourth break becomes CODE_FAILED
        // instead of another retry request.
        int attempts = count == null ? 1 : count + 1;
        if (attempts > MAX_RETRIES) {
            end(info, CODE_FAILED, current, total);
            return;
        }
        // Leaving running lets the receiver's later download() create a new task that resumes the
        // temp file, while the retry count is kept.
        running.remove(info.key);
        retries.put(info.key, attempts);
        ends.add(new DownloadMessage(code, info.key, current, total, delay));
    }

    /**
     * Runs on a worker thread: resumes or starts the temp file, then moves it to saveDir/key.
     */
    private void fetch(DownloadInfo info) {
        File dir = new File(info.saveDir);
        File target = new File(dir, info.key);
        if (target.isFile()) {
            end(info, CODE_COMPLETE, target.length(), target.length());
            return;
        }
        File tempDir = new File(dir, "temp");
        tempDir.mkdirs();
        File temp = findTempFile(tempDir, info.key);
        // The temp file's length is the resume offset and its name gives the total. With no temp
        // file, the fetch starts at 0 with an unknown total.
        long done = temp != null ? temp.length() : 0;
        long total = temp != null ? totalOf(temp) : 0;

        // E.g. 2048 of 2048 bytes left by a run that stopped before renaming: the file is moved
        // into place without a request.
        if (temp != null && total > 0 && done >= total) {
            finish(info, temp, tempDir, target, done);
            return;
        }

        HttpURLConnection connection = null;
        InputStream in = null;
        OutputStream out = null;
        try {
            connection = (HttpURLConnection) new URL(info.url).openConnection();
            connection.setConnectTimeout(10 * 1000);
            connection.setReadTimeout(20 * 1000);
            if (done > 0) {
                // Asks only for the missing tail. A server that honours it answers 206; one that
                // ignores it answers 200 with the whole file.
                connection.setRequestProperty("Range", "bytes=" + done + "-");
            }
            int status = connection.getResponseCode();
            if (status == HttpURLConnection.HTTP_PARTIAL) {
                long length = headerLong(connection, "Content-Length");
                // The size in Content-Range wins. Otherwise the total is done plus the body
                // length, e.g. 1000 done and 500 sent gives 1500. With neither, total stays 0.
                total = rangeTotal(connection.getHeaderField("Content-Range"), length > 0 ? done + length : 0);
            } else if (status == HttpURLConnection.HTTP_OK) {
                // The server sends the whole file, so any partial data is dropped.
                done = 0;
                total = Math.max(0, headerLong(connection, "Content-Length"));
            } else if (status >= 500 || status == 429) {
                // Retry-After is read as seconds, e.g. 30 gives 30000 ms. A missing or date-form
                // value parses as -1 and gives RETRY_DELAY.
                long after = headerLong(connection, "Retry-After");
                retry(info, CODE_SERVER_BUSY, done, total, after > 0 ? after * 1000 : RETRY_DELAY);
                return;
            } else {
                end(info, CODE_FAILED, done, total);
                return;
            }

            // Only the bytes still to come are checked against free space; with an unknown total
            // the check is skipped.
            if (total > 0 && dir.getUsableSpace() < total - done) {
                end(info, CODE_NO_SPACE, done, total);
                return;
            }

            // The name carries the total, so a resume after a restart knows when the file is
            // complete; 0 means unknown.
            File file = new File(tempDir, info.key + "[" + total + "].tmp");
            // If the total in the name changed, a file with data is renamed to keep its bytes, and
            // one restarted from 0 is deleted.
            if (temp != null && !temp.equals(file)) {
                if (done > 0) {
                    temp.renameTo(file);
                } else {
                    temp.delete();
                }
            }
            try {
                // Appends when resuming and truncates when starting over, which is why a 200
                // response reset done to 0.
                out = new FileOutputStream(file, done > 0);
            } catch (IOException e) {
                end(info, CODE_NO_SPACE, done, total);
                return;
            }
            in = connection.getInputStream();
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                // Checked only after a read returns, so a stop takes effect at the next buffer or
                // when the read times out.
                if (info.cancelled) {
                    return;
                }
                try {
                    out.write(buffer, 0, read);
                } catch (IOException e) {
                    end(info, CODE_NO_SPACE, done, total);
                    return;
                }
                done += read;
                reportProgress(info, done, total);
            }
            out.close();
            out = null;
            // The stream ended short of the announced total, so the bytes are kept and a retry is
            // asked for.
            if (total > 0 && done < total) {
                retry(info, CODE_CONNECTION_LOST, done, total, RETRY_DELAY);
                return;
            }
            finish(info, file, tempDir, target, done);
        } catch (IOException e) {
            // Connecting or reading failed: the bytes so far stay for the retry.
            retry(info, CODE_CONNECTION_LOST, done, total, RETRY_DELAY);
        } finally {
            closeQuietly(in);
            closeQuietly(out);
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    private void finish(DownloadInfo info, File temp, File tempDir, File target, long length) {
        if (info.cancelled) {
            return;
        }
        // On a failed move the full temp file stays, so the next download() finds done >= total
        // and tries the move again.
        if (!temp.renameTo(target)) {
            end(info, CODE_FAILED, length, length);
            return;
        }
        // Removed only when empty, i.e. no other download of this folder is pending.
        tempDir.delete();
        end(info, CODE_COMPLETE, length, length);
    }

    private static File findTempFile(File tempDir, String key) {
        File[] files = tempDir.listFiles();
        if (files == null) {
            return null;
        }
        for (File file : files) {
            String name = file.getName();
            if (file.isFile() && name.startsWith(key + "[") && name.endsWith("].tmp")) {
                return file;
            }
        }
        return null;
    }

    /**
     * The total length written in a temp file's name: "k[2048].tmp" gives 2048.
     */
    private static long totalOf(File temp) {
        String name = temp.getName();
        try {
            return Long.parseLong(name.substring(name.indexOf('[') + 1, name.indexOf(']')));
        } catch (RuntimeException e) {
            return 0;
        }
    }

    /**
     * "bytes 100-999/1000" gives 1000; an unknown total gives fallback.
     */
    private static long rangeTotal(String contentRange, long fallback) {
        if (contentRange != null) {
            int slash = contentRange.lastIndexOf('/');
            try {
                // With no slash, lastIndexOf gives -1 and the whole header is parsed, which falls
                // back unless the header is a bare number.
                return Long.parseLong(contentRange.substring(slash + 1).trim());
            } catch (RuntimeException e) {
                // "*": the server does not know the length either
            }
        }
        return fallback;
    }

    private static long headerLong(HttpURLConnection connection, String name) {
        String value = connection.getHeaderField(name);
        if (value == null) {
            return -1;
        }
        try {
            return Long.parseLong(value.trim());
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    private static void closeQuietly(java.io.Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {
                // nothing left to do with it
            }
        }
    }

    private static ThreadFactory daemonThreads(final String name) {
        return new ThreadFactory() {
            @Override
            public Thread newThread(Runnable r) {
                Thread thread = new Thread(r, name);
                thread.setDaemon(true);
                return thread;
            }
        };
    }
}
