/*
 * Shows a full-screen, swipeable preview of the wallpapers passed in the launching intent, and
 * lets the user download, apply, delete or share the one on screen. onCreate reads the list and
 * the selected item, then the pager adapter creates preview views that loadPreviewImage fills from
 * a saved file, a resource file or the network. onPageSelected keeps currentIndex in step with the
 * pager and fetches another page of the list near the end, except when type is 4; onResponse
 * appends that page. It also refreshes the loading, error and download-button state.
 */
package com.android.store.activity.wallpaper;

import android.app.Dialog;
import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.android.launcher3.provider.LauncherDbUtils;
import com.android.store.ApiUrls;
import com.android.store.R;
import com.android.store.activity.ObserverActivity;
import com.android.store.database.ThemeDao;
import com.android.store.download.DownloadManager;
import com.android.store.model.WallpaperInfo;
import com.android.store.core.ActivityRegistry;
import com.android.store.util.AppFileUtils;
import com.android.store.core.ImageLoader;
import com.android.store.widget.DownloadButton;
import com.android.store.widget.WallpaperPreviewImageView;
import com.android.store.widget.WallpaperPreviewSeekBar;
import com.android.store.widget.WallpaperPreviewViewPager;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.synovan.interstitial.AdManager;
import com.brironia.shortcutedit.ApplyProgressDialog;
import com.brironia.shortcutedit.IosAlertDialog;
import com.brironia.util.NavigationBarUtils;
import com.brironia.util.StatusBarUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import com.google.gson.JsonSyntaxException;

import org.json.JSONArray;
import org.json.JSONObject;

import app.file.FileUtils;

/**
 * The activity itself is the listener for pager changes, touches, gestures, clicks and the Volley
 * list request, so all of these callbacks share its fields.
 */
@SuppressWarnings("deprecation")
public class WallpaperDetailActivity extends ObserverActivity implements
        ViewPager.OnPageChangeListener,
        View.OnTouchListener,
        GestureDetector.OnGestureListener, View.OnClickListener, Response.Listener<JSONObject>, Response.ErrorListener {

    // 2 while the bottom bars are hidden by a tap, otherwise shown
    public static int barState;

    private WallpaperPreviewViewPager viewPager;
    private WallpaperPagerAdapter pagerAdapter;
    private ViewGroup networkErrorView;
    private Button refreshButton;

    private WallpaperPreviewImageView currentPreview;
    private WallpaperPreviewSeekBar seekBar;
    private ImageView loadingProgress;

    private GestureDetector gestureDetector;

    /**
     * Index into wallpapers of the page on screen; set from the "single" extra in onCreate, kept
     * current by onPageSelected, and returned to the caller when back is pressed.
     */
    int currentIndex = 0;
    /**
     * Filled from the "all" extra, grown by onResponse as further pages arrive, and cleared in
     * onDestroy.
     */
    ArrayList<WallpaperInfo> wallpapers;

    DownloadButton downloadButton;

    /**
     * Mode from the "type" extra: 4 is what WallpaperLocalActivity sends for stored wallpapers,
     * and 3 also reads categoryType; both values go into the next-page URL.
     */
    private int type = 0;

    private String categoryType;

    /**
     * Chooses one of four button states. For type 4 the wallpaper is in use when its saved path
     * contains the in-use id, otherwise it can be applied. For other types the file is looked up
     * by the md5 of info.path; if present, it is in use when that md5 equals the in-use id, and
     * otherwise it can be applied. If absent, it shows downloading when mStatus is 3 and download
     * otherwise.
     */
    private void updateDownloadButton(WallpaperInfo info) {
        if (type == 4) {
            // The null check must come first because String.contains throws NullPointerException
            // on a null argument.
            if (LauncherDbUtils.getInuseWallpaperId(this) != null
                    && info.mSavePath.contains(LauncherDbUtils.getInuseWallpaperId(this))) {
                downloadButton.showInUseState();
            } else {
                downloadButton.showApplyState();
            }
        } else {
            String rootPath = AppFileUtils.getWallpaperRootPath(this.getApplicationContext());
            String id = FileUtils.md5(info.path);
            // A null root path counts as not downloaded, so the button falls through to the
            // download states.
            boolean exist = rootPath != null && AppFileUtils.getResourceFileIn(rootPath, ".WallpaperResources", id) != null;
            if (exist) {
                String inuseWallpaperId = LauncherDbUtils.getInuseWallpaperId(this);
                if (TextUtils.equals(inuseWallpaperId, FileUtils.md5(info.path))) {
                    downloadButton.showInUseState();
                } else {
                    downloadButton.showApplyState();
                }
            } else {
                // status 3: download in progress
                if (info.mStatus == 3) {
                    downloadButton.showDownloadingState();
                } else {
                    downloadButton.showDownloadState();
                }
            }
        }
    }

    /**
     * Looks up page views that instantiateItem registered by position; getPage can return null for
     * pages not yet created, hence the checks. The neighbours are recentred so that swiping back
     * shows them reset, and the seek bar is rebound to the new current image.
     */
    private void setCurrentPreview(int index) {
        currentPreview = viewPager.getPage(index);
        WallpaperPreviewImageView preview = viewPager.getPage(index - 1);
        if (preview != null) {
            preview.centerImage();
        }
        preview = viewPager.getPage(index + 1);
        if (preview != null) {
            preview.centerImage();
        }
        if (currentPreview != null) {
            seekBar.setPreviewImage(currentPreview);
        }
    }

    /**
     * Tags the view with its wallpaper and looks for a local file, first at mSavePath and then as
     * a resource file keyed by path. A found file is shown directly. When no file exists and there
     * is no network, the error view is shown only if this index is the visible page, because
     * offscreen neighbours also pass through here. When online and the full image is not cached,
     * the thumbnail URL is displayed first, then the full image is requested.
     */
    private void loadPreviewImage(WallpaperPreviewImageView view, int index) {
        WallpaperInfo wallpaper = wallpapers.get(index);
        view.setTag(wallpaper);

        File file = null;
        if (wallpaper.mSavePath != null) {
            file = new File(wallpaper.mSavePath);
        }
        if (file == null || !file.exists()) {
            file = AppFileUtils.getResourceFile(this,
                    ".WallpaperResources", wallpaper.path);
        }

        if (file != null && file.exists()) {
            ImageLoader.getInstance().displayWallpaperPreview(this, wallpaper.path, file,
                    view, seekBar, loadingProgress, true, wallpaper);
        } else {
            if (!AppFileUtils.isNetworkAvailable(this)) {
                if (viewPager.getCurrentItem() == index) {
                    setErrorViewVisible(true);
                }
                return;
            }
            // Show the thumbnail first while the full image is loading
            if (!ImageLoader.getInstance().isBitmapCached(wallpaper.path, 0, 0)) {
                String url = AppFileUtils.getDownloadUrl(wallpaper);
                ImageLoader.getInstance().displayWallpaperPreview(this, url, null,
                        view, seekBar, loadingProgress, false, wallpaper);
            }
            ImageLoader.getInstance().displayWallpaperPreview(this, wallpaper.path, file, view,
                    seekBar, loadingProgress, true, wallpaper);
        }
    }

    /**
     * The error view and the pager, button and seek bar swap visibility, and the loading indicator
     * is shown exactly when the error view is hidden.
     */
    private void setErrorViewVisible(boolean visible) {
        if (visible) {
            networkErrorView.setVisibility(View.VISIBLE);
            viewPager.setVisibility(View.INVISIBLE);
            downloadButton.setVisibility(View.INVISIBLE);
            seekBar.setVisibility(View.INVISIBLE);
        } else {
            networkErrorView.setVisibility(View.INVISIBLE);
            viewPager.setVisibility(View.VISIBLE);
            downloadButton.setVisibility(View.VISIBLE);
            seekBar.updateVisibility();
        }

        setLoadingVisible(!visible);
    }

    /**
     * The spin animation is started only when the indicator is not already visible, so repeated
     * calls do not restart it.
     */
    private void setLoadingVisible(boolean visible) {
        if (loadingProgress == null) {
            return;
        }
        if (visible) {
            if (loadingProgress.getVisibility() != View.VISIBLE) {
                Animation animation = AnimationUtils.loadAnimation(this.getApplicationContext(), R.anim.loading_circle_anim);
                loadingProgress.startAnimation(animation);
                loadingProgress.setVisibility(View.VISIBLE);
            }
        } else {
            loadingProgress.clearAnimation();
            loadingProgress.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * For the main button, the APPLY and INUSE states show dialog 1001 and apply on a background
     * thread. Any other state starts a download, but only after the SD card, network and
     * free-space checks pass.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_item_download_bottom) {
            if (downloadButton.getStatus() == DownloadButton.DownloadStatus.APPLY
                    || downloadButton.getStatus() == DownloadButton.DownloadStatus.INUSE) {
                showDialog(1001);
                new Thread(new WallpaperApplyTask(this)).start();
                return;
            }

            if (!AppFileUtils.isSdCardAvailable()) {
                ImageLoader.getInstance().showToast(this, R.string.SdCard_Notexisting);
                return;
            }

            if(!AppFileUtils.isNetworkAvailable(this)) {
                ImageLoader.getInstance().showToast(this, R.string.theme_no_network);
                return;
            }

            WallpaperInfo wallpaper = wallpapers.get(currentIndex);
            String path = AppFileUtils.getAvailableRoot(getApplicationContext(), ".WallpaperResources");
            if (path == null) {
                ImageLoader.getInstance().showToast(this, R.string.insufficient_space);
                return;
            }

            downloadButton.showDownloadingState();

            // Status 3 marks the wallpaper as downloading, so updateDownloadButton shows the
            // downloading state if this page is selected again before the download ends.
            wallpaper.mStatus = 3;

            ContentValues values = LauncherDbUtils.wallpaperInfoToValues(wallpaper, true);
            if (values != null) {
                Uri uri = ImageLoader.getInstance().buildUri(this, true, 2);
                // Updating the row matched by only_id, instead of always inserting, keeps one row
                // per wallpaper id at the observed URI.
                if (ThemeDao.existsTheme(this, uri, wallpaper.id)) {
                    getContentResolver().update(uri, values, "only_id = ?",
                            new String[]{wallpaper.id});
                } else {
                    getContentResolver().insert(uri, values);
                }
            }

            // startHandler is called before every startDownload; the callback receives both this
            // activity and the wallpaper being fetched.
            DownloadManager.startHandler();
            DownloadManager.startDownload(null,
                    wallpaper.path,
                    path, new WallpaperDownloadCallback(this, wallpaper));

        } else if (v.getId() == R.id.iv_btn_item_download_bottom_delete) {
            // The delete itself happens only when the user confirms, through
            // WallpaperDeleteConfirmListener.
            IosAlertDialog deleteDialog = new IosAlertDialog(this);
            deleteDialog.setTitle(R.string.dialog_delete_wallpaper_title);
            deleteDialog.setMessageRes(R.string.dialog_delete_wallpaper_message);
            deleteDialog.setListener(new WallpaperDeleteConfirmListener(this, deleteDialog));
            deleteDialog.show();

        } else if (v.getId() == R.id.iv_btn_item_download_bottom_share) {
            // Uses the same lookup order as loadPreviewImage; if neither file exists, nothing is
            // shown.
            File file = null;
            if (wallpapers.get(currentIndex).mSavePath != null) {
                file = new File(wallpapers.get(currentIndex).mSavePath);
            }
            if (file == null || !file.exists()) {
                file = AppFileUtils.getResourceFile(this.getApplicationContext(),
                        ".WallpaperResources", wallpapers.get(currentIndex).path);
            }
            if (file != null && file.exists()) {
                IosAlertDialog dialog = new IosAlertDialog(this);
                dialog.setTitle(R.string.share);
                dialog.setMessageRes(R.string.dialog_share_wallpaper_message);
                dialog.setListener(new WallpaperSaveListener(this, file));
                dialog.show();
            }
        } else if (v.getId() == R.id.refresh) {
            // While offline the error view stays up; otherwise it is hidden and the current page
            // is loaded again.
            if (!AppFileUtils.isNetworkAvailable(this)) {
                return;
            }
            setErrorViewVisible(false);
            loadPreviewImage(currentPreview, currentIndex);
        }
    }

    /**
     * Finishes at once when the "all" list is missing, when "single" is missing, or when indexOf
     * finds no equal item in the list and returns -1.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        StatusBarUtils.enableCutoutMode(this);
        setContentView(R.layout.wallpaper_detail_activity);

        Intent intent = getIntent();
        Bundle b = intent.getExtras();
        wallpapers = b.getParcelableArrayList("all");
        if (wallpapers == null) {
            finish();
            return;
        } else {
            WallpaperInfo wallpaper = b.getParcelable("single");
            if (wallpaper == null) {
                finish();
                return;
            } else {
                currentIndex = wallpapers.indexOf(wallpaper);
                if (currentIndex == -1) {
                    finish();
                    return;
                } else {
                    type = b.getInt("type");
                    if (type == 3) {
                        categoryType = b.getString("categoryType");
                    }
                }
            }
        }

        loadingProgress = (ImageView) findViewById(R.id.loading_progress);

        // The loading indicator is shown before any view exists, and later cleared once a page is
        // known to be loaded or an error is shown.
        setLoadingVisible(true);

        seekBar = (WallpaperPreviewSeekBar) findViewById(R.id.seek_bar);
        seekBar.setContext(this);

        downloadButton = (DownloadButton) findViewById(R.id.download_btn);
        downloadButton.bindViews(getApplicationContext(), false, this, this, this);

        viewPager = (WallpaperPreviewViewPager) findViewById(R.id.viewpager);
        // Keeping two pages on each side alive means instantiateItem, and so loadPreviewImage,
        // runs for those neighbours ahead of a swipe.
        viewPager.setOffscreenPageLimit(2);
        viewPager.setOnPageChangeListener(this);
        pagerAdapter = new WallpaperPagerAdapter();
        viewPager.setAdapter(pagerAdapter);
        viewPager.setOnTouchListener(this);

        networkErrorView = (ViewGroup) findViewById(R.id.theme_network_error);

        refreshButton = (Button) networkErrorView
                .findViewById(R.id.refresh);
        refreshButton.setOnClickListener(this);

        gestureDetector = new GestureDetector(this, this);

        // Called after the adapter is set, so the pager opens on the wallpaper the user tapped
        // rather than on index 0.
        viewPager.setCurrentItem(currentIndex);

        WallpaperInfo info = wallpapers.get(currentIndex);
        updateDownloadButton(info);

        // The button's bottom margin is replaced by the navigation bar height, while the seek
        // bar's is increased by it; for example, a seek bar margin of 40 with a bar of 48 becomes
        // 88.
        if (NavigationBarUtils.isNavigationBarShown(this)) {
            int navigationHeight = NavigationBarUtils.getNavigationBarHeight(this);
            if (navigationHeight > 0) {
                RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) downloadButton.getLayoutParams();
                lp.setMargins(0, 0, 0, navigationHeight);
                downloadButton.setLayoutParams(lp);

                lp = (RelativeLayout.LayoutParams) seekBar.getLayoutParams();
                lp.setMargins(0, 0, 0, lp.bottomMargin + navigationHeight);
                seekBar.setLayoutParams(lp);
            }
        }
        AdManager.getInstance().reInitIfNeeded();
    }

    /**
     * Dialog 1001 is the non-cancelable progress dialog that onClick shows while a wallpaper is
     * being applied.
     */
    @Override
    protected Dialog onCreateDialog(int id, Bundle bundle) {
        switch (id) {
            case 1001:
                ApplyProgressDialog dialog = new ApplyProgressDialog(this);
                dialog.setMessage(getString(R.string.picwall_native_applying));
                dialog.setCancelable(false);
                return dialog;

            default:
                return super.onCreateDialog(id, bundle);
        }
    }

    /**
     * barState is static and outlives this instance, so it is reset to 1 here and the next preview
     * opens with its bars shown.
     */
    @Override
    protected void onDestroy() {
        WallpaperPreviewImageView.recycleAll();
        if (wallpapers != null) {
            wallpapers.clear();
        }
        barState = 1;
        super.onDestroy();
    }

    /**
     * On back, result code 331 carries currentIndex as "position"; WallpaperLocalActivity waits
     * for this code to scroll to the last viewed item.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Intent data = new Intent();
            data.putExtra("position", currentIndex);
            setResult(331, data);
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * The pager is disabled while a drag is in progress, and onSingleTapUp ignores taps while it
     * is disabled, so a drag never toggles the bars.
     */
    @Override
    public void onPageScrollStateChanged(int state) {
        if (state == ViewPager.SCROLL_STATE_DRAGGING) {
            viewPager.setEnabled(false);
        } else {
            viewPager.setEnabled(true);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset,
                               int positionOffsetPixels) {
    }

    /**
     * For non-local lists, a request is sent on each selection within the last five pages. For
     * example, with 30 items, positions 25 to 29 each trigger one, with pageSize 30 / 6 = 5. The
     * last item is passed to build the URL, and refresh is true when offline. For type 4, reaching
     * the last page only shows an end toast.
     */
    @Override
    public void onPageSelected(int position) {
        currentIndex = position;

        if (position == 0) {
            ImageLoader.getInstance().showToast(this, R.string.flip_to_first);
        } else if (type != 4 && position >= wallpapers.size() - 5) {
            // Near the end of the list: request the next page
            if (!AppFileUtils.isSdCardAvailable()) {
                ImageLoader.getInstance().showToast(this, R.string.SdCard_Notexisting);
            } else {
                int pageSize = wallpapers.size() / 6;
                WallpaperInfo wallpaper = null;
                int size = wallpapers == null ? 0 : wallpapers.size();
                if (wallpapers != null && size != 0) {
                    wallpaper = wallpapers.get(size - 1);
                }
                String url = ApiUrls.getWallpaperListUrl(wallpaper, type, categoryType);
                JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, url, null,
                        this, this);
                boolean refresh = !AppFileUtils.isNetworkAvailable(this);
                ImageLoader.getInstance().loadJson(this, request, pageSize, refresh);
            }
        } else if (type == 4 && position == wallpapers.size() - 1) {
            ImageLoader.getInstance().showToast(this, R.string.flip_to_end);
        }
        setCurrentPreview(currentIndex);

        WallpaperInfo wallpaper = wallpapers.get(currentIndex);

        File file = null;
        if (wallpaper.mSavePath != null) {
            file = new File(wallpaper.mSavePath);
        }
        if (file == null || !file.exists()) {
            file = AppFileUtils.getResourceFile(this, ".WallpaperResources",
                    wallpaper.path);
        }
        // With no local file, being offline shows the error view. In every other case the loading
        // indicator stays up until the current preview reports it has loaded.
        if (file == null || !file.exists()) {
            if (!AppFileUtils.isNetworkAvailable(this)) {
                setErrorViewVisible(true);
            } else {
                if (currentPreview != null && currentPreview.loaded) {
                    setLoadingVisible(false);
                } else {
                    setLoadingVisible(true);
                }
            }
        } else {
            if (currentPreview != null && currentPreview.loaded) {
                setLoadingVisible(false);
            } else {
                setLoadingVisible(true);
            }
        }

        updateDownloadButton(wallpapers.get(currentIndex));
    }

    @Override
    public boolean onDown(MotionEvent e) {
        return false;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
                           float velocityY) {
        return false;
    }

    @Override
    public void onLongPress(MotionEvent e) {

    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
                            float distanceY) {
        return false;
    }

    @Override
    public void onShowPress(MotionEvent e) {

    }

    /**
     * Each tap toggles between hiding the button and seek bar (barState 2) and showing them again
     * (barState 1); the seek bar decides its own visibility through updateVisibility.
     */
    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        if (!viewPager.isEnabled()) {
            return true;
        }

        if (barState != 2) {
            downloadButton.setVisibility(View.INVISIBLE);
            seekBar.setVisibility(View.INVISIBLE);
            barState = 2;
        } else {
            downloadButton.setVisibility(View.VISIBLE);
            seekBar.updateVisibility();
            barState = 1;
        }
        return true;
    }

    /**
     * Touches on the pager are passed to the gesture detector, which delivers taps to
     * onSingleTapUp.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return gestureDetector.onTouchEvent(event);
    }

    /**
     * Expects the new items as a JSON array under data.paperList and parses it with the shared
     * Gson parser into a list of WallpaperInfo. A missing or empty result only shows a
     * no-more-items toast. Otherwise the items are appended and the adapter is notified, so the
     * pager's page count grows. On a syntax error the trace is printed and the list stays
     * unchanged.
     */
    @Override
    public void onResponse(JSONObject response) {
        JSONObject jData = response.optJSONObject("data");
        if (jData == null) {
            ImageLoader.getInstance().showToast(this, R.string.no_more_items_hint);
            return;
        }

        JSONArray jsonArray = jData.optJSONArray("paperList");
        if (jsonArray == null || jsonArray.length() == 0) {
            ImageLoader.getInstance().showToast(this, R.string.no_more_items_hint);
            return;
        }

        try {
            List<WallpaperInfo> nextPage = ImageLoader.getInstance().getJsonParser().fromJson(jsonArray.toString(),
                    new WallpaperListTypeToken(this).getType());
            if (nextPage != null && !nextPage.isEmpty()) {
                wallpapers.addAll(nextPage);
                pagerAdapter.notifyDataSetChanged();
            } else {
                ImageLoader.getInstance().showToast(this, R.string.no_more_items_hint);
            }
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }
    }

    /**
     * Any Volley failure of the next-page request is reported with the no-network toast.
     */
    @Override
    public void onErrorResponse(VolleyError error) {
        ImageLoader.getInstance().showToast(this, R.string.theme_no_network);
    }


    /**
     * The page object is the view itself, and getCount follows the live wallpapers list, so pages
     * appended by onResponse appear after notifyDataSetChanged.
     */
    class WallpaperPagerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return wallpapers == null ? 0 : wallpapers.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        /**
         * Clears the tag and removes the position from the pager's page map, so getPage returns
         * null for pages that are no longer alive.
         */
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            View view = (View) object;
            view.setTag(null);
            container.removeView(view);
            viewPager.removePage(position);
        }

        /**
         * The page is registered with putPage before setCurrentPreview runs, because
         * setCurrentPreview finds it through getPage. The current preview is taken only the first
         * time the selected position is created; after that, onPageSelected updates it.
         */
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            WallpaperPreviewImageView view = WallpaperPreviewImageView.obtain(
                    getApplicationContext());
            container.addView(view);

            viewPager.putPage(position, view);

            if (position == currentIndex) {
                if (currentPreview == null) {
                    setCurrentPreview(position);
                }
            }

            loadPreviewImage(view, position);

            return view;
        }

    }

    /**
     * Starts the apply intent and finishes this and the registered activities before setting the
     * file. finish only schedules destruction, so wallpapers is still filled when it is read
     * below. The file is resolved the same way as in loadPreviewImage: saved path first, then
     * resource file.
     */
    static void applyWallpaper(WallpaperDetailActivity activity){
        Intent intent = AppFileUtils.createApplyIntent(activity);
        intent.putExtra("apply_wallpaper", true);
        activity.startActivity(intent);
        activity.finish();
        ActivityRegistry.finishAll();
        File file = null;
        if (activity.wallpapers.get(activity.currentIndex).mSavePath != null) {
            file = new File(activity.wallpapers.get(activity.currentIndex).mSavePath);
        }
        if (file == null || !file.exists()) {
            file = AppFileUtils.getResourceFile(activity.getApplicationContext(),
                    ".WallpaperResources", activity.wallpapers.get(activity.currentIndex).path);
        }
        AppFileUtils.setAsWallpaper(activity, file);
    }

}
