/*
 * Shows the themes stored on the device in a three-column grid, with the built-in default theme
 * fixed at grid position 0 and each stored theme at its list index plus one. A background init
 * thread is started in onCreate and again whenever the observed URI changes, and the grid gets its
 * adapter only when ThemeLocalHandler receives message 0. Tapping the default cell applies it and
 * finishes every activity in ActivityRegistry, tapping another cell opens ThemeDetailActivity, and
 * a long press enters an edit mode in which stored-theme cells can show a delete button. Cells
 * whose theme file isn't found restart the download and show its progress over a desaturated
 * thumbnail.
 */
package com.android.store.activity.theme;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.launcher3.provider.LauncherDbUtils;
import com.android.store.R;
import com.android.store.activity.ObserverActivity;
import com.android.store.database.ThemeDao;
import com.android.store.download.DownloadManager;
import com.android.store.model.ImageLoadInfo;
import com.android.store.model.ThemeInfo;
import com.android.store.core.ActivityRegistry;
import com.android.store.util.AppFileUtils;
import com.android.store.core.ImageLoader;
import com.android.store.widget.ThemeLocalItem;
import com.brironia.shortcutedit.IosAlertDialog;
import com.brironia.util.FileUtils;
import com.brironia.util.StatusBarUtils;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class ThemeLocalActivity extends ObserverActivity implements View.OnClickListener,
        AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {
    /**
     * Grid position of the built-in default theme; stored themes start at position 1, so grid
     * position p shows themes.get(p - 1).
     */
    public static final int defaultPosition = 0;
    GridView gridView;
    ThemeLocalAdapter adapter;
    ThemeLocalHandler handler;
    /**
     * Decides whether a tap on position 0 only shows a toast or applies the default theme, and
     * which corner button that cell gets.
     */
    boolean defaultApplied = true;
    /**
     * Stored themes behind grid positions 1 and up; the adapter, the click handlers and
     * deleteTheme all index it with position - 1.
     */
    List<ThemeInfo> themes = new ArrayList<ThemeInfo>();
    /**
     * While true, stored-theme cells may offer a delete button, and the next tap or back press
     * only leaves this mode.
     */
    boolean editMode = false;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 291 is the request code used below to open ThemeDetailActivity, and 801 is the result
        // this activity sets itself after applying the default theme, so that result is passed on
        // to the caller and this screen closes too.
        if (requestCode == 291 && resultCode == 801) {
            setResult(resultCode);
            finish();
        }
    }

    /**
     * Bound to the looper of the thread that creates it, the UI thread in onCreate, and holds the
     * activity only weakly so queued messages don't keep a destroyed activity alive.
     */
    public static class ThemeLocalHandler extends Handler {
        WeakReference<ThemeLocalActivity> activityRef;

        ThemeLocalHandler(ThemeLocalActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        public void handleMessage(Message msg) {
            if (null == msg) {
                return;
            }
            // onDestroy clears the reference, so messages delivered after destruction are dropped
            // here.
            if (null == activityRef || null == activityRef.get()) {
                return;
            }
            ThemeLocalActivity activity = activityRef.get();
            switch (msg.what){
                // Message 0 attaches the adapter, which makes the grid build its cells; any other
                // message code is ignored.
                case 0:
                    if (null != activity.adapter) {
                        activity.gridView.setAdapter(activity.adapter);
                    }
                    break;
            }
        }
    }

    /**
     * Removes the theme at a grid position: index maps to themes.get(index - 1), so index 3
     * deletes the third stored theme, and a position past the end of the list only refreshes the
     * grid. The list and grid change first, then the database row and the theme's files are
     * removed, all on the calling thread.
     */
    static void deleteTheme(ThemeLocalActivity activity, int index) {
        if (index > activity.themes.size()) {
            activity.adapter.notifyDataSetChanged();
            return;
        }
        ThemeInfo themeInfo = activity.themes.get(index - 1);
        activity.themes.remove(themeInfo);
        activity.adapter.notifyDataSetChanged();
        Context context = activity.getApplicationContext();
        ThemeDao.deleteTheme(context, themeInfo._id);
        AppFileUtils.deleteThemeFiles(context, themeInfo);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_back) {
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.theme_local_activity);
        // Created before the init thread starts; the adapter built further down is set on the grid
        // only when this handler gets message 0, and the handler skips that while the adapter is
        // still null.
        handler = new ThemeLocalHandler(this);
        ImageLoader.getInstance().setAppContext(this);
        new LocalThemeInitThread(this).start();
        TextView titleTextView = (TextView) findViewById(R.id.tv_titlebar);
        titleTextView.setText(R.string.menu_themes);
        findViewById(R.id.iv_back).setOnClickListener(this);
        LinearLayout backContainer = (LinearLayout) findViewById(R.id.content_container);
        int statusBarHeight = StatusBarUtils.getStatusBarHeight(this);
        // Uses the status bar height as top padding so the content starts below it, keeping the
        // other paddings; a height of 0 or less leaves the layout as inflated.
        if (statusBarHeight > 0) {
            backContainer.setPadding(
                    backContainer.getPaddingLeft(),
                    statusBarHeight,
                    backContainer.getPaddingRight(),
                    backContainer.getPaddingBottom()
            );
        }
        findViewById(R.id.my_content).setOnClickListener(new ThemeRefreshClickListener(this));
        gridView = (GridView) findViewById(R.id.grid_view);
        // Not attached to the grid here; ThemeLocalHandler does that on message 0.
        adapter = new ThemeLocalAdapter();
        gridView.setOnItemClickListener(this);
        gridView.setOnItemLongClickListener(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (null != handler) {
            // Drops a pending adapter-attach message and clears the weak reference so any message
            // still delivered is ignored.
            handler.removeMessages(0);
            if (null != handler.activityRef) {
                handler.activityRef.clear();
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // In edit mode any tap only leaves that mode and redraws the cells without delete buttons;
        // nothing is applied or opened.
        if (editMode) {
            editMode = false;
            adapter.notifyDataSetChanged();
            return;
        }
        if (position == defaultPosition) {
            // Tapping the default theme while it is already in use only shows a toast.
            if (defaultApplied) {
                ImageLoader.getInstance().showToast(this, R.string.theme_already_applied);
                return;
            }
            Intent intent = AppFileUtils.getThemeIntent(this);
            intent.putExtra("action", "com.brironia.theme.defaulttheme");
            // A failure to start the theme intent is only logged; the wallpaper and statuses are
            // still reset and the screens still close.
            try {
                startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
            LauncherDbUtils.clearInuseWallpaper(getApplicationContext());
            ThemeDao.resetStatus(getApplicationContext(), null);
            // 801 tells the caller, ThemeMainActivity or another instance of this class, to finish
            // as well; ActivityRegistry.finishAll then finishes the registered activities.
            setResult(801);
            finish();
            ActivityRegistry.finishAll();
        } else {
            Bundle bundle = new Bundle();
            // Grid position 2 opens themes.get(1); request code 291 lets a result of 801 from the
            // detail screen close this activity too.
            bundle.putParcelable("theme_info", themes.get(position - 1));
            Intent intent = new Intent(getApplicationContext(), ThemeDetailActivity.class);
            intent.putExtras(bundle);
            startActivityForResult(intent, 291);
        }
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        if (!editMode) {
            editMode = true;
            adapter.notifyDataSetChanged();
        }
        // Returning true consumes the long press so no item click follows it; a long press already
        // in edit mode changes nothing.
        return true;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first leaves edit mode when stored themes exist; otherwise it falls through and
        // closes the activity as usual.
        if (keyCode == KeyEvent.KEYCODE_BACK && editMode && themes.size() != 0) {
            editMode = false;
            adapter.notifyDataSetChanged();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public Uri getObservedUri() {
        return ImageLoader.getInstance().buildUri(this, false, 1);
    }

    @Override
    public void onUriChanged(boolean selfChange) {
        // Each change notification starts a new init thread, so two quick changes run two threads.
        new LocalThemeInitThread(this).start();
    }

    /**
     * Per-cell state kept as the view's tag; position is rewritten on every bind, so with recycled
     * views the delete listener acts on the position the cell currently shows.
     */
    class ThemeItemHolder {
        ThemeLocalItem item;
        int position;

        android.view.View.OnClickListener deleteListener = new android.view.View.OnClickListener() {
            public void onClick(View v) {
                // The default theme at position 0 can't be deleted; for other cells the confirm
                // listener receives the grid position, not the list index.
                if (position != defaultPosition) {
                    ThemeLocalActivity activity = getOuterActivity();
                    final int finalIndex = position;
                    IosAlertDialog dialog = new IosAlertDialog(activity);
                    dialog.setTitle(R.string.dialog_delete_title);
                    dialog.setMessageRes(R.string.dialog_delete_message);
                    dialog.setListener(new ThemeDeleteConfirmListener(activity, finalIndex));
                    dialog.show();
                }
            }
        };

        final ThemeLocalActivity getOuterActivity() {
            return ThemeLocalActivity.this;
        }
    }

    /**
     * Supplies one cell for the default theme plus one per stored theme, sizes every cell from the
     * screen width, and binds thumbnails, corner buttons and download progress.
     */
    public class ThemeLocalAdapter extends BaseAdapter {
        int itemWidth = 0;
        int itemHeight = 0;
        private AbsListView.LayoutParams layoutParams;

        ThemeLocalAdapter() {
            DisplayMetrics dm = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(dm);
            float density = AppFileUtils.getDensity(ThemeLocalActivity.this);
            // Three columns share the screen width after 8 dp of margin and three 4 dp gaps. At
            // 1080 px wide and density 3: (1080 - 24 - 36) / 3 = 340 px. Height keeps a 224:384
            // ratio plus 1: 384 * 340 / 224 = 582 by integer division, so 583, and the cell height
            // adds 51 dp to that.
            itemWidth = (int) ((dm.widthPixels - 8 * density - 4 * 3 * density) / 3);
            itemHeight = 384 * itemWidth / 224 + 1;
            int height = itemHeight + LauncherDbUtils.dpToPx(getApplicationContext(), 51);
            layoutParams = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, height);
        }

        @Override
        public int getCount() {
            // One more than the stored themes for the default cell, so an empty list still shows
            // one cell.
            return themes.size() + 1;
        }

        @Override
        public Object getItem(int position) {
            // Position 0 is the default theme, which has no ThemeInfo.
            return position == defaultPosition ? null : themes.get(position - 1);
        }

        @Override
        public long getItemId(int position) {
            // Ids are plain positions, so they shift when a theme is deleted.
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            View returnView = convertView;
            ThemeItemHolder holder;
            if (returnView == null) {
                holder = new ThemeItemHolder();
                try {
                    returnView = holder.item = new ThemeLocalItem(getApplicationContext());
                    holder.item.setLayoutParams(layoutParams);
                    returnView.setTag(holder);
                } catch (OutOfMemoryError e) {
                }
            } else {
                // Recycled cells reuse the holder from their tag; every field below is set again
                // because the view may have shown another position.
                holder = (ThemeItemHolder) returnView.getTag();
            }
            holder.position = position;
            if (position == defaultPosition) {
                // The default cell calls showApplyButton while defaultApplied and otherwise hides
                // its corner button; it never gets a delete button.
                if (defaultApplied) {
                    holder.item.showApplyButton();
                } else {
                    holder.item.hideCornerButton();
                }
                holder.item.descriptionText.setVisibility(View.VISIBLE);
                holder.item.descriptionText.setText(R.string.theme_defualt_name);
                Drawable defaultThemeDrawable = holder.item.getResources().getDrawable(R.drawable.default_theme_img);
                holder.item.themeImage.setVisibility(View.VISIBLE);
                holder.item.themeImage.setImageDrawable(defaultThemeDrawable);
                holder.item.progressBackground.setVisibility(View.GONE);
                holder.item.progressText.setVisibility(View.GONE);
            } else {
                ThemeInfo themeInfo = themes.get(position - 1);
                // Title and image are bound only when a thumbnail URL exists.
                if (themeInfo.mThemeThumbnailUrl != null) {
                    File thumbnailFile = new File(themeInfo.mThemeThumbnailUrl);
                    // When the URL isn't an existing local file, the cached copy <.ThemeResources
                    // dir>/<_id>/<md5 of URL>.jpg is used, the same path later handed to
                    // ThemeThumbnailDownloadThread.
                    if (!thumbnailFile.exists()) {
                        thumbnailFile = new File(AppFileUtils.getThemeDir(ThemeLocalActivity.this, ".ThemeResources")
                                + File.separator + themeInfo._id + File.separator
                                + app.file.FileUtils.md5(themeInfo.mThemeThumbnailUrl) + ".jpg");
                    }
                    holder.item.descriptionText.setVisibility(View.VISIBLE);
                    holder.item.descriptionText.setText(themeInfo.mTitle);
                    holder.item.themeImage.setVisibility(View.VISIBLE);
                    holder.item.themeImage.setTag(themeInfo.mThemeThumbnailUrl);
                    ImageLoadInfo loadInfo = new ImageLoadInfo(holder.item.themeImage, themeInfo.mThemeThumbnailUrl,
                            itemWidth, itemHeight, R.drawable.common_icon_pic_loading, 0);
                    ImageLoader.getInstance().loadImage(loadInfo, thumbnailFile, 48);
                }
                // Buttons are chosen from the status before the file check below, so a status that
                // check changes shows only on the next bind. Status 5 calls showApplyButton, 3
                // hides the corner button, and any other value shows the delete button only in
                // edit mode.
                if (themes.get(position - 1).mSatuts == 5) {
                    holder.item.showApplyButton();
                } else if (themes.get(position - 1).mSatuts == 3) {
                    holder.item.hideCornerButton();
                } else {
                    if (editMode) {
                        holder.item.showDeleteButton(position, holder.deleteListener);
                    } else {
                        holder.item.hideCornerButton();
                    }
                }
                // A theme file found for this id and URL hides the progress views and sets the
                // status to 2 unless it is 5.
                if (AppFileUtils.findThemeFile(ThemeLocalActivity.this, themeInfo._id, themeInfo.mUrl) != null) {
                    holder.item.progressBackground.setVisibility(View.GONE);
                    holder.item.progressText.setVisibility(View.GONE);
                    if (themeInfo.mSatuts != 5) {
                        themeInfo.mSatuts = 2;
                    }
                } else {
                    // No theme file: the status becomes 3 and the cached thumbnail is looked up
                    // under the app root's XLaunchers/elegant/.ThemeResources/<_id>/<md5>.jpg
                    // path.
                    themeInfo.mSatuts = 3;
                    ThemeLocalActivity activity = ThemeLocalActivity.this;
                    StringBuilder builder = new StringBuilder();
                    builder.append(AppFileUtils.getAppRootDir(activity));
                    String separator = File.separator;
                    builder.append(separator).append("XLaunchers").append(separator).append("elegant");
                    builder.append(separator).append(".ThemeResources").append(separator);
                    String cachedPath = builder.append(themeInfo._id).append(separator)
                            .append(app.file.FileUtils.md5(themeInfo.mThemeThumbnailUrl)).append(".jpg").toString();
                    File cachedFile = new File(cachedPath);
                    Bitmap bitmap = null;
                    if (cachedFile.exists()) {
                        try {
                            bitmap = BitmapFactory.decodeFile(cachedFile.getAbsolutePath());
                        } catch (OutOfMemoryError oome) {
                        }
                    }
                    // A missing or undecodable cached thumbnail starts a download to the
                    // .ThemeResources theme dir, and the overlay below is skipped on this bind.
                    if (null == bitmap) {
                        File thumbnailFile = new File(AppFileUtils.getThemeDir(activity, ".ThemeResources") + File.separator
                                + themeInfo._id
                                + File.separator + app.file.FileUtils.md5(themeInfo.mThemeThumbnailUrl) + ".jpg");
                        new ThemeThumbnailDownloadThread(activity, themeInfo, thumbnailFile).start();
                    }
                    if (bitmap != null) {
                        // Builds the progress overlay: a mutable ARGB_4444 copy of the thumbnail
                        // and a same-size bitmap onto which a grayscale version is drawn with
                        // saturation 0. Running out of memory skips the rest of this block and the
                        // cell still binds.
                        try {
                            holder.item.backgroundBitmap = bitmap.copy(Bitmap.Config.ARGB_4444, true);
                            holder.item.progressBitmap = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_4444);
                            holder.item.drawCanvas = new Canvas(holder.item.progressBitmap);
                            // Desaturated copy of the thumbnail
                            Paint drawPaint = new Paint();
                            ColorMatrix cm = new ColorMatrix();
                            cm.setSaturation(0);
                            ColorMatrixColorFilter f = new ColorMatrixColorFilter(cm);
                            drawPaint.setColorFilter(f);
                            holder.item.drawCanvas.drawBitmap(bitmap, 0, 0, drawPaint);
                        } catch (OutOfMemoryError oome) {
                        }
                    }
                    holder.item.progressBackground.setVisibility(View.VISIBLE);
                    holder.item.progressText.setVisibility(View.VISIBLE);
                    String resourcePath = AppFileUtils.findThemeCacheDir(AppFileUtils.getAppRootDir(ThemeLocalActivity.this),
                            themeInfo._id);
                    // A temp file in the theme's cache dir marks a partial download;
                    // getTempFileInfo's two values go to updateProgress as element 1 then element
                    // 0, so progress shows before the first callback. Read errors are only logged.
                    File tmpFile = new File(resourcePath + "/temp");
                    if (tmpFile.exists()) {
                        try {
                            long[] tmpSize = new long[2];
                            if (tmpFile.exists()) {
                                tmpSize = FileUtils.getTempFileInfo(tmpFile);
                            }
                            holder.item.updateProgress(tmpSize[1], tmpSize[0]);
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                    getApplicationContext();
                    // Every bind of an unfinished theme hands the download this cell's listener;
                    // a download already running goes on. The handler delivers its progress.
                    DownloadManager.startHandler();
                    // The download writes to resourcePath, the dir whose temp file was read above,
                    // and the listener is given this cell's position, holder and theme.
                    DownloadManager.startDownload("theme", themeInfo.mUrl, resourcePath,
                            new ThemeDownloadProgressListener(this, position, holder, themeInfo));
                }
            }
            return returnView;
        }
    }
}
