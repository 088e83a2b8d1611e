/*
 * Abstract base screen for showing one theme, with a single DownloadButton that moves through
 * connecting, downloading, try-again, apply and in-use states. onCreate builds the views through
 * the subclass hooks, then refreshThemeState reads the stored record on a worker thread and posts
 * a message that sets the button's first state. Clicks start a direct download, a retry, a Google
 * Play hand-off or a subclass action. Worker threads and download callbacks never touch views;
 * they post message codes to ActivityHandler, which updates the button and the busy, downloaded
 * and applied flags on the thread that created it. themeInfo must be non-null by the time onCreate
 * calls refreshThemeState, because its _id is read there before any null check.
 */
package com.android.store.activity.theme;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.store.R;
import com.android.store.activity.ObserverActivity;
import com.android.store.database.ThemeDao;
import com.android.store.download.DownloadCallback;
import com.android.store.download.DownloadManager;
import com.android.store.model.ThemeInfo;
import com.android.store.util.AppFileUtils;
import com.android.store.core.ImageLoader;
import com.android.store.widget.DownloadButton;
import com.brironia.util.NavigationBarUtils;
import app.file.FileUtils;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;

public abstract class ThemeBaseDetailActivity extends ObserverActivity {
    /**
     * The request code is checked together with RESULT_UNINSTALL_THEME in onActivityResult to pass
     * an uninstall result back up the activity stack.
     */
    private static final int REQ_LINK_THEME_DETAIL = 291;
    private static final int RESULT_UNINSTALL_THEME = 801;

    private static final int MESSAGE_DOWNLOAD_COMPLETE = 3;
    /**
     * Package-private, unlike most of its siblings, so other classes in this package can post it
     * to the handler.
     */
    static final int MESSAGE_DOWNLOAD_FAILED = 4;
    private static final int MESSAGE_DOWNLOADING_DETAIL = 5;
    private static final int MESSAGE_DOWNLOADED_DETAIL = 7;
    private static final int MESSAGE_IN_USE_DETAIL = 8;
    private static final int MESSAGE_PENDING_DOWNLOAD = 9;
    static final int MESSAGE_DOWNLOAD_STARTED = 16;
    static final int MESSAGE_DOWNLOAD_ERROR = 17;
    private static final int MESSAGE_UPDATE_PROGRESS = 18;

    /**
     * Created in onCreate before refreshThemeState starts its thread, which posts to it.
     */
    ActivityHandler handler = null;

    protected TextView titleText;
    protected View titleBar;

    protected DownloadButton downloadButton;

    protected ThemeInfo themeInfo = null;

    /**
     * Chooses between downloadTheme and retryDownload when the button is clicked.
     */
    protected boolean downloaded = false;
    /**
     * Set only by the in-use message; while true, a download click shows a toast instead of
     * acting.
     */
    protected boolean applied = false;
    /**
     * Filled as resource directory + separator + themeInfo._id in refreshThemeState and passed as
     * the download target.
     */
    protected String resourcePath = "";
    /**
     * Every download callback drops events whose url differs from this key; TextUtils.equals
     * treats two nulls as equal.
     */
    protected String resourceKey = null;

    /**
     * Index 0 holds the current and index 1 the total byte count. The download callback writes
     * them and the handler reads them.
     */
    protected long[] progress;

    /**
     * While true, button clicks are ignored. The complete, failed, download-started and error
     * messages clear it.
     */
    private boolean busy = false;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only the pair of this request code and the uninstall result is forwarded; any other
        // result leaves this screen open.
        if ((requestCode == REQ_LINK_THEME_DETAIL) && (resultCode == RESULT_UNINSTALL_THEME)) {
            setResult(RESULT_UNINSTALL_THEME);
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // An OutOfMemoryError while inflating or binding views closes the screen instead of
        // crashing it.
        try {
            setContentView(R.layout.theme_preview_activity);
            handler = new ActivityHandler(this);

            initViews();

            refreshThemeState();
            // Allocated after refreshThemeState has already started its worker thread.
            progress = new long[2];
        } catch (OutOfMemoryError ex) {
            ex.printStackTrace();
            finish();
        }
    }

    private void initViews() {
        // initLayout runs before any view lookup here, and initContentViews runs after the title
        // bar is bound but before the download button is.
        initLayout();

        titleBar = findViewById(R.id.theme_titlebar);
        titleText = (TextView) findViewById(R.id.tv_titlebar);

        ImageView backButton = (ImageView) findViewById(R.id.iv_back);
        backButton.setOnClickListener(new BackClickListener(this));

        initContentViews();

        downloadButton = (DownloadButton) findViewById(R.id.bottom_download_btn);
        downloadButton.bindViews(getApplicationContext(), true, new DownloadClickListener(), new SecondaryClickListener(), null);

        // When a navigation bar is drawn, the bottom container is padded by its height so the
        // button stays visible above it.
        if (NavigationBarUtils.isNavigationBarShown(this)) {
            int navBarHeight = NavigationBarUtils.getNavigationBarHeight(this);
            if (navBarHeight > 0) {
                LinearLayout expandedBottom = (LinearLayout) findViewById(R.id.bottom_container);
                expandedBottom.setPadding(0, 0, 0, navBarHeight);
            }
        }
    }

    /**
     * Runs on the callback's thread: the handler switches the button to apply and clears busy,
     * while the stored status becomes the same value 2 that refreshThemeState writes for a theme
     * whose file is present.
     */
    protected void onDownloadComplete(String url) {
        Message message = Message.obtain();
        message.what = MESSAGE_DOWNLOAD_COMPLETE;
        message.obj = url;
        handler.sendMessage(message);

        themeInfo.mSatuts = 2;
        ThemeDao.updateTheme(getApplicationContext(), themeInfo);
    }

    protected void refreshThemeState() {
        String localPath = AppFileUtils.getResourceDirectory(ThemeBaseDetailActivity.this,
                ".ThemeResources");

        // This dereferences themeInfo on the calling thread; the null check inside the thread
        // below does not cover it.
        resourcePath = localPath + File.separator + themeInfo._id;

        new Thread() {
            @Override
            public void run() {
                if (themeInfo == null) {
                    return;
                }

                // Looks up the stored rows by the theme's _id and swaps in the stored copy found
                // by indexOf, which relies on ThemeInfo.equals.
                ArrayList<ThemeInfo> themes = ThemeDao.queryThemes(getApplicationContext(), "only_id = ?",
                        new String[] {themeInfo._id});

                if (themes == null) {
                    return;
                }

                int index = -1;
                // An empty list, a null result or no matching row ends the thread without posting
                // anything, so the button keeps the state it was bound with.
                if (themes.size() > 0) {
                    index = themes.indexOf(themeInfo);
                }

                if (index == -1) {
                    return;
                }

                themeInfo = themes.get(index);

                File file = AppFileUtils.getCachedFile(getApplicationContext(), themeInfo._id, themeInfo.mUrl);

                // With the cached file present, status 5 shows the in-use state; any other status
                // shows apply and is stored as 2.
                if (file != null && file.exists()) {
                    if (themeInfo.mSatuts == 5) {
                        Message message = Message.obtain();
                        message.what = MESSAGE_IN_USE_DETAIL;
                        handler.sendMessage(message);
                    } else {
                        Message message = Message.obtain();
                        message.what = MESSAGE_DOWNLOADED_DETAIL;
                        handler.sendMessage(message);

                        if (themeInfo.mSatuts != 2) {
                            themeInfo.mSatuts = 2;
                            ThemeDao.updateTheme(getApplicationContext(), themeInfo);
                        }
                    }

                    return;
                }

                // Without the file, status 3 resumes the download; any other nonzero status, for
                // example 4, is reset to 0 in the database and nothing is posted.
                if (themeInfo.mSatuts == 3) {
                    Message message = Message.obtain();
                    message.what = MESSAGE_DOWNLOADING_DETAIL;
                    handler.sendMessage(message);
                } else if (themeInfo.mSatuts != 0) {
                    themeInfo.mSatuts = 0;
                    ThemeDao.updateTheme(getApplicationContext(), themeInfo);
                }
            }
        }.start();
    }

    protected abstract void onApply();

    protected abstract void onCancelDownload();

    protected abstract void initContentViews();

    protected abstract void initLayout();

    /**
     * Used once downloaded is true; it reuses resourcePath and does not repeat the space check or
     * the archive extraction.
     */
    protected void retryDownload() {
        busy = true;

        Message msg = Message.obtain();
        msg.what = MESSAGE_PENDING_DOWNLOAD;
        handler.sendMessage(msg);
        DownloadManager.startHandler();

        new Thread() {
            public void run() {
                if (DownloadManager.startDownload("theme", themeInfo.mUrl, resourcePath,
                        new ThemeDownloadListener()).success) {
                    // Update database.
                    ThemeDao.updateTheme(getApplicationContext(), themeInfo);

                    // This message has what 0, which the handler's switch sends to its default
                    // branch, so busy stays set until a complete, failed or error message arrives.
                    Message message = Message.obtain();
                    handler.sendMessage(message);
                } else {
                    // On failure the stored status becomes 4 and the button shows try-again, with
                    // downloaded left true so the next click retries again.
                    themeInfo.mSatuts = 4;
                    ThemeDao.updateTheme(getApplicationContext(), themeInfo);
                    Message message = Message.obtain();
                    message.what = MESSAGE_DOWNLOAD_ERROR;
                    handler.sendMessage(message);
                }
            }
        }.start();
    }

    protected void downloadTheme() {
        // Download theme resource.
        String themeDownloadDir = AppFileUtils.getResourceDirectory(getApplicationContext(),
                ".ThemeResources");

        // Requires more than 10 MB of usable space in the resource directory.
        boolean enoughSpace = false;
        if (themeDownloadDir != null) {
            File downloadDir = new File(themeDownloadDir);
            // The path must not be a regular file and must have more than 10 * 1048576 =
            // 10,485,760 usable bytes; a null directory also counts as insufficient.
            enoughSpace = !downloadDir.isFile() && downloadDir.getUsableSpace() > 10 * 1048576L;
        }
        if (!enoughSpace) {
            ImageLoader.getInstance().showToast(ThemeBaseDetailActivity.this,
                    R.string.txt_item_download_bottom_insufficient);
            return;
        }
        // The cached archive is named md5(url) inside <dir>/<_id>, as the download saves it. If it
        // exists, the folder is prepared and the theme marked done without any network use.
        String pathName = FileUtils.md5(themeInfo.mUrl);
        String themeDir = new StringBuilder(themeDownloadDir).append(File.separator)
                .append(themeInfo._id).toString();
        File file = new File(themeDir, pathName);
        if (file.exists()) {
            AppFileUtils.extractTo(themeInfo, themeDir);
            themeInfo.mSatuts = 2;
            ThemeDao.saveTheme(this, themeInfo);
            Message message = Message.obtain();
            message.what = MESSAGE_DOWNLOAD_COMPLETE;
            handler.sendMessage(message);
            return;
        } else {
            // Boolean.parseBoolean accepts "true" in any letter case and gives false for null.
            if (Boolean.parseBoolean(themeInfo.isJumpToGooglePlay)) {
                PackageManager packageManager = getPackageManager();
                boolean googlePlayAvailable = false;
                try {
                    packageManager.getPackageInfo("com.android.vending", 0);
                    googlePlayAvailable = true;
                } catch (PackageManager.NameNotFoundException ex) {
                }
                // With the Play Store installed, the theme's Play listing opens and no download
                // starts; if the package is missing or the activity cannot be found, the code
                // falls through to the direct download.
                if (googlePlayAvailable) {
                    try {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(themeInfo.mGooglePlayUrl));
                        intent.setClassName("com.android.vending", "com.android.vending.AssetBrowserActivity");
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                        return;
                    } catch (ActivityNotFoundException ex) {
                    }
                }
            }
        }

        // Set before the download finishes, so a later click goes to retryDownload rather than
        // starting downloadTheme again.
        downloaded = true;

        // The button shows downloading at once, but the pending message posted next is handled
        // later and switches it to connecting.
        downloadButton.showDownloadingState();
        busy = true;

        Message msg = Message.obtain();
        msg.what = MESSAGE_PENDING_DOWNLOAD;
        handler.sendMessage(msg);
        // Status 3 is saved before the download starts, so reopening the screen during the
        // download reaches the resume path in refreshThemeState.
        themeInfo.mSatuts = 3;
        ThemeDao.saveTheme(this, themeInfo);

        String targetDir = themeDownloadDir + File.separator + themeInfo._id;

        AppFileUtils.extractTo(themeInfo, targetDir);

        DownloadManager.startHandler();

        new Thread() {
            public void run() {
                // Success here only clears busy; the button keeps moving through progress messages
                // from ThemeDownloadListener until the complete or failure callback.
                if (DownloadManager.startDownload("theme",
                        themeInfo.mUrl,
                        resourcePath,
                        new ThemeDownloadListener()).success) {
                    Message message = Message.obtain();
                    message.what = MESSAGE_DOWNLOAD_STARTED;
                    handler.sendMessage(message);
                } else {
                    Message message = Message.obtain();
                    message.what = MESSAGE_DOWNLOAD_ERROR;
                    handler.sendMessage(message);
                }
            }
        }.start();
    }

    private class DownloadClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // Every click is ignored while busy, which stops a second download from starting while
            // one is being set up.
            if (busy) {
                return;
            }

            // Checks run in a fixed order: applied, then the APPLY button status, then everything
            // but DOWNLOADING; a click while downloading does nothing here.
            if (applied) {
                ImageLoader.getInstance().showToast(ThemeBaseDetailActivity.this, R.string.theme_already_applied);
            } else if (downloadButton.getStatus() == DownloadButton.DownloadStatus.APPLY) {
                onApply();
            } else if (downloadButton.getStatus() != DownloadButton.DownloadStatus.DOWNLOADING) {
                if (!AppFileUtils.isNetworkAvailable(ThemeBaseDetailActivity.this)) {
                    ImageLoader.getInstance().showToast(ThemeBaseDetailActivity.this, R.string.theme_no_network);
                } else if (!downloaded) {
                    downloadTheme();
                } else {
                    retryDownload();
                }
            }
        }
    }

    private class SecondaryClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // The secondary button always hands off to the subclass, with no busy check.
            onCancelDownload();
        }
    }

    class ThemeDownloadListener extends DownloadCallback {
        @Override
        public void onProgress(long total, long current, long bytesSinceLast, String url) {
            if (TextUtils.equals(url, resourceKey)) {
                // Both slots are written before the message is posted, and the handler passes them
                // as total then current to updateProgress.
                progress[1] = total;
                progress[0] = current;

                Message message = Message.obtain();
                message.what = MESSAGE_UPDATE_PROGRESS;
                handler.sendMessage(message);
            }
        }

        @Override
        public void onComplete(Object result, String url) {
            File file = (File) result;
            if (TextUtils.equals(url, resourceKey)) {
                onDownloadComplete(url);
            }
        }

        @Override
        public void onError(int error, String resource) {
            if (!TextUtils.equals(resource, resourceKey)) {
                return;
            }

            new ThemeUpdateThread(ThemeBaseDetailActivity.this, error).start();

            // Any error code for this theme shows the insufficient-space toast, on top of starting
            // ThemeUpdateThread with that code.
            ImageLoader.getInstance().showToast(ThemeBaseDetailActivity.this, R.string.txt_item_download_bottom_insufficient);
        }

        @Override
        public void onFailure(int error, String resource) {
            if (TextUtils.equals(resource, resourceKey)) {
                // Unlike onError, a failure starts ThemeUpdateThread without showing a toast.
                new ThemeUpdateThread(ThemeBaseDetailActivity.this, error).start();
            }
        }
    }

    /**
     * Static with a weak reference, so queued messages do not keep a finished activity alive; once
     * it has been collected, messages are dropped.
     */
    public static class ActivityHandler extends Handler {
        private WeakReference<ThemeBaseDetailActivity> activityRef;

        ActivityHandler(ThemeBaseDetailActivity activity) {
            activityRef = new WeakReference<ThemeBaseDetailActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            if (msg == null || activityRef == null || activityRef.get() == null) {
                return;
            }

            ThemeBaseDetailActivity activity = activityRef.get();
            switch (msg.what) {
                case MESSAGE_DOWNLOAD_COMPLETE:
                    activity.downloadButton.showApplyState();
                    activity.busy = false;
                    break;
                // Clears downloaded, so the next click runs the full downloadTheme again, while
                // MESSAGE_DOWNLOAD_ERROR keeps it so the next click goes to retryDownload.
                case MESSAGE_DOWNLOAD_FAILED:
                    activity.downloadButton.showTryAgainState();
                    activity.busy = false;
                    activity.downloaded = false;
                    break;
                // Clears neither busy nor applied; it only marks the theme as present so the
                // button offers apply.
                case MESSAGE_DOWNLOADED_DETAIL:
                    activity.downloadButton.showApplyState();
                    activity.downloaded = true;
                    break;
                case MESSAGE_IN_USE_DETAIL:
                    activity.downloadButton.showInUseState();
                    activity.applied = true;
                    break;
                // Only the button changes; busy was already set by whoever posted this message.
                case MESSAGE_PENDING_DOWNLOAD:
                    activity.downloadButton.showConnectingState();
                    break;
                case MESSAGE_DOWNLOAD_STARTED:
                    activity.busy = false;
                    break;
                case MESSAGE_DOWNLOAD_ERROR:
                    activity.downloadButton.showTryAgainState();
                    activity.busy = false;
                    break;
                // Reached only from refreshThemeState when the stored status is 3 and no cached
                // file exists yet.
                case MESSAGE_DOWNLOADING_DETAIL:
                    resumeDownload(activity);
                    break;
                case MESSAGE_UPDATE_PROGRESS:
                    activity.downloadButton.updateProgress(activity.progress[1], activity.progress[0]);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Called on the main thread for a theme already stored as downloading. It restores the busy
     * downloading state and starts ResumeDownloadThread.
     */
    static void resumeDownload(ThemeBaseDetailActivity activity) {
        // Setting downloaded means a click after a later error calls retryDownload rather than
        // downloadTheme.
        activity.downloaded = true;
        activity.downloadButton.showDownloadingState();
        activity.busy = true;
        Message msg = Message.obtain();
        msg.what = MESSAGE_PENDING_DOWNLOAD;
        // Posted after showDownloadingState, so the button ends up showing connecting until
        // progress arrives.
        activity.handler.sendMessage(msg);
        DownloadManager.startHandler();

        new ResumeDownloadThread(activity).start();
    }
}
