/*
 * Lists the wallpapers stored on the device, opens one in WallpaperDetailActivity when tapped, and
 * deletes items in an edit mode entered by long press. A loader with id 785, built from
 * WallpaperLoaderTask, supplies the list to the adapter, and it is restarted whenever the observed
 * URI changes. A tap on the empty list area, a single tap, a tap on an item and the back key all
 * leave edit mode. A return from the detail screen scrolls the list back to the last viewed
 * wallpaper.
 */
package com.android.store.activity.wallpaper;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;

import com.android.store.R;
import com.android.store.activity.ObserverActivity;
import com.android.store.database.ThemeDao;
import com.android.store.model.WallpaperInfo;
import com.android.store.task.WallpaperLoaderTask;
import com.android.store.util.AppFileUtils;
import com.android.store.core.ImageLoader;
import com.android.store.wallpaper.adapter.LocalWallpaperAdapter;
import com.brironia.util.StatusBarUtils;

import java.util.List;

public class WallpaperLocalActivity extends ObserverActivity
        implements View.OnClickListener, View.OnLongClickListener,
        View.OnTouchListener, GestureDetector.OnGestureListener, LoaderManager.LoaderCallbacks {

    private ListView gridView;

    private LocalWallpaperAdapter adapter;

    /**
     * True while delete controls are shown; every change is mirrored to adapter.setEditMode
     * followed by notifyDataSetChanged.
     */
    private boolean selectionMode = false;

    private GestureDetector gestureDetector;

    /**
     * Request 330 with result 331 comes from WallpaperDetailActivity's back key. Each list row
     * holds three wallpapers, so position 7 scrolls to row 2.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 330
                && resultCode == 331) {
            int position = data.getIntExtra("position", -1);
            if (position != -1) {
                // three wallpapers per list row
                gridView.smoothScrollToPosition(position / 3);
            }
        }
    }

    /**
     * The corner buttons carry their item's position as a tag; a valid position is removed from
     * the adapter, the database and storage, in that order.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_back) {
            finish();
        } else if (v.getId() == R.id.right_corner || v.getId() == R.id.center_corner
                || v.getId() == R.id.left_corner) {
            Integer position = (Integer) v.getTag();
            // Tags whose position is no longer below the current item count are ignored.
            if (position < adapter.getItems().size()) {
                WallpaperInfo wpInfo = adapter.getItems().get(position);
                if (wpInfo != null) {
                    adapter.removeItem(position);
                    ThemeDao.deleteWallpaper(this, wpInfo);
                    AppFileUtils.deleteWallpaperFile(this.getApplicationContext(), wpInfo);
                    ImageLoader.getInstance().showToast(this, R.string.delete_successfully);
                }
            }
        } else if (v.getId() == R.id.wallpaper_local_gridview) {
            if (selectionMode) {
                selectionMode = false;
                adapter.setEditMode(false);
                adapter.notifyDataSetChanged();
            }
        } else {
            // Any other view is an item whose tag is its WallpaperInfo. In edit mode a tap only
            // leaves edit mode; otherwise the detail screen opens with the whole list, type 4 and
            // request code 330.
            if (selectionMode) {
                selectionMode = false;
                adapter.setEditMode(false);
                adapter.notifyDataSetChanged();
            } else {
                Object tag = v.getTag();
                if (tag != null && tag instanceof WallpaperInfo) {
                    WallpaperInfo wallpaper = (WallpaperInfo) tag;
                    Intent detailIntent = new Intent();
                    Bundle b = new Bundle();
                    b.putParcelable("single", wallpaper);
                    b.putParcelableArrayList("all", adapter.getItems());
                    b.putInt("type", 4);
                    detailIntent.putExtras(b);
                    detailIntent.setClass(this, WallpaperDetailActivity.class);
                    startActivityForResult(detailIntent, 330);
                }
            }
        }
    }

    @Override
    public boolean onDown(MotionEvent e) {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.wallpaper_local_activity);

        ImageLoader.getInstance().setAppContext(this);

        gridView = (ListView) findViewById(R.id.wallpaper_local_gridview);
        gridView.setOnTouchListener(this);

        findViewById(R.id.iv_back).setOnClickListener(this);
        TextView titleView = (TextView) findViewById(R.id.tv_titlebar);
        titleView.setText(getString(R.string.menu_wallpaper));

        gestureDetector = new GestureDetector(this.getApplicationContext(), this);

        adapter = new LocalWallpaperAdapter(this);
        gridView.setAdapter(adapter);

        RelativeLayout root = (RelativeLayout) findViewById(R.id.content_container);
        int topOffset = StatusBarUtils.getStatusBarHeight(this);
        if (topOffset > 0) {
            root.setPadding(root.getPaddingLeft(), topOffset, root.getPaddingRight(), root.getPaddingBottom());
        }

        // The same id 785 is used by onUriChanged, so a restart replaces this loader instead of
        // adding a second one.
        getSupportLoaderManager().initLoader(785, null, this);
    }

    @Override
    public Loader<List<WallpaperInfo>> onCreateLoader(int id, Bundle args) {
        return new WallpaperLoaderTask(this);
    }

    /**
     * Back is consumed to leave edit mode; only outside edit mode does it close the screen.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && selectionMode) {
            selectionMode = false;
            adapter.setEditMode(false);
            adapter.notifyDataSetChanged();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * The loader result is passed on untyped and appended to the adapter.
     */
    @Override
    public void onLoadFinished(Loader loader, Object data) {
        setWallpapers((List) data);
    }

    @Override
    public boolean onLongClick(View v) {
        selectionMode = true;
        adapter.setEditMode(true);
        adapter.notifyDataSetChanged();
        return true;
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        if (selectionMode) {
            selectionMode = false;
            adapter.setEditMode(false);
            adapter.notifyDataSetChanged();
        }
        return true;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return gestureDetector.onTouchEvent(event);
    }

    /**
     * The same URI that WallpaperDetailActivity writes download rows to, so starting a download
     * there reloads this list.
     */
    @Override
    public Uri getObservedUri() {
        return ImageLoader.getInstance().buildUri(this, true, 2);
    }

    @Override
    public void onUriChanged(boolean selfChange) {
        getSupportLoaderManager().restartLoader(785, null, this);
    }

    public void setWallpapers(List wallpapers) {
        adapter.appendItems(wallpapers);
    }

    @Override
    public void onLoaderReset(Loader loader) {
    }

    @Override
    public void onLongPress(MotionEvent e) {

    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
                           float velocityY) {
        return false;
    }

    @Override
    public void onShowPress(MotionEvent e) {

    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
                            float distanceY) {
        return false;
    }
}
