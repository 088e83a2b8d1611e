/*
 * Shows a paged list of wallpapers for one request type, optionally narrowed by a category child
 * name, both read from the fragment arguments in onCreate. onCreateView builds a
 * WallpaperGridAdapter from those values and, for types 1 and 3, starts loading at once; other
 * types load through refresh or a scroll. loadData asks buildUrl for a URL keyed on the last
 * loaded wallpaper and posts a Volley request. onResponse parses the reply, drops ignored
 * wallpapers and appends the rest, while onScroll stores the visible range that
 * onScrollStateChanged checks before loading the next page.
 */
package com.android.store.fragment.wallpaper;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

import com.android.store.ApiUrls;
import com.android.store.R;
import com.android.store.wallpaper.adapter.WallpaperGridAdapter;
import com.android.store.fragment.BaseFragment;
import com.android.store.model.WallpaperInfo;
import com.android.store.core.AdConfigManager;
import com.android.store.util.AppFileUtils;
import com.android.store.core.ImageLoader;
import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;

import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

public class WallpaperFragment extends BaseFragment<WallpaperInfo> {

    /**
     * Read from the "requestType" argument; passed to both the adapter and the list URL.
     */
    public int requestType = 0;
    /**
     * Set only from a "CategoryChildName" argument; newInstance never supplies it, so it stays
     * null for fragments built there.
     */
    private String categoryChildName = null;
    /**
     * These three values hold the latest onScroll positions for onScrollStateChanged, which
     * receives no positions of its own.
     */
    private int firstVisibleItem;
    private int visibleItemCount;
    private int totalItemCount;

    public static WallpaperFragment newInstance(int type) {
        WallpaperFragment fragment = new WallpaperFragment();
        Bundle args = new Bundle();
        args.putInt("requestType", type);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only this request and result code pair moves the list. The selected row is the returned
        // position divided by 3, e.g. position 7 selects row 2, and a missing position (-1) is
        // ignored.
        if (requestCode == 330 && resultCode == 331) {
            int position = data.getIntExtra("position", -1);
            if (position != -1) {
                listView.setSelection(position / 3);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null && !args.isEmpty()) {
            requestType = args.getInt("requestType");
            categoryChildName = args.getString("CategoryChildName");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = super.onCreateView(inflater, container, savedInstanceState);
        adapter = new WallpaperGridAdapter(getActivity(), requestType, categoryChildName);
        listView.setAdapter(adapter);
        // The top padding is replaced by the 8dp dimension, while the other three sides keep their
        // current values.
        int margin = getActivity().getResources().getDimensionPixelSize(R.dimen.size_8dp);
        listView.setPadding(listView.getPaddingLeft(), margin, listView.getPaddingRight(), listView.getPaddingBottom());
        listView.setOnScrollListener(this);
        if (requestType == 1 || requestType == 3) {
            loadData();
        }
        return rootView;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        this.firstVisibleItem = firstVisibleItem;
        this.visibleItemCount = visibleItemCount;
        this.totalItemCount = totalItemCount;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Continue only when the last visible item is the last one in the list, e.g. first 10 plus
        // visible 5 against total 15 passes, while a total of 20 returns.
        if (firstVisibleItem + visibleItemCount < totalItemCount) {
            return;
        }
        if (scrollState == SCROLL_STATE_IDLE && !noMoreData && loadMoreBar != null && loadMoreBar.getVisibility() != View.VISIBLE) {
            loadData();
        }
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        ImageLoader.getInstance().showToast(getActivity(), R.string.theme_no_network);
        setLoadMoreVisibility(View.GONE);
        if (adapter.getItems().size() == 0) {
            showContent(false);
        }
    }

    @Override
    protected String buildUrl() {
        // The last loaded wallpaper, or null for an empty list, is handed to ApiUrls together with
        // the type and child name to build the URL.
        WallpaperInfo lastWallpaper = (adapter.getItems() != null && adapter.getItems().size() != 0) ? adapter.getItems().get(adapter.getItems().size() - 1) : null;
        return ApiUrls.getWallpaperListUrl(lastWallpaper, requestType, categoryChildName);
    }

    @Override
    public void loadData() {
        if (!AppFileUtils.isSdCardAvailable()) {
            ImageLoader.getInstance().showToast(getActivity(), R.string.SdCard_Notexisting);
            setLoadMoreVisibility(View.GONE);
            return;
        }
        int pageNum = adapter != null ? adapter.getItems().size() / 6 : 0;
        setLoadMoreVisibility(View.VISIBLE);
        String url = buildUrl();
        if (url == null) {
            return;
        }
        JsonObjectRequest req = new JsonObjectRequest(Request.Method.POST, url, null, WallpaperFragment.this, WallpaperFragment.this);
        boolean needCache = !AppFileUtils.isWifiConnected(getActivity());
        ImageLoader.getInstance().loadJson(getActivity(), req, pageNum, needCache);
    }

    @Override
    public void onResponse(JSONObject response) {
        // Hiding the bar first means every outcome below, parse errors included, leaves it hidden,
        // so a later scroll can trigger the next load.
        setLoadMoreVisibility(View.GONE);
        JSONObject data = response.optJSONObject("data");
        // A reply without data, or with a missing or empty paperList, marks the end so scrolling
        // stops requesting.
        if (data == null) {
            noMoreData = true;
            ImageLoader.getInstance().showToast(getActivity(), R.string.no_more_items_hint);
            return;
        }
        JSONArray array = data.optJSONArray("paperList");
        if (array == null || array.length() == 0) {
            noMoreData = true;
            ImageLoader.getInstance().showToast(getActivity(), R.string.no_more_items_hint);
            return;
        }
        try {
            List<WallpaperInfo> wallpapers = ImageLoader.getInstance().getJsonParser().fromJson(array.toString(), new TypeToken<List<WallpaperInfo>>() {
            }.getType());
            if (wallpapers == null || wallpapers.isEmpty()) {
                ImageLoader.getInstance().showToast(getActivity(), R.string.no_more_items_hint);
                return;
            }
            List<String> ignoredIds = AdConfigManager.getInstance().getIgnoredWallpaperList();
            // Removing through the iterator drops wallpapers whose wallPaperId is on the ignored
            // list without a ConcurrentModificationException; null entries stay in the list.
            for (Iterator it = wallpapers.iterator(); it.hasNext(); ) {
                WallpaperInfo info = (WallpaperInfo) it.next();
                if ((info != null) && (ignoredIds != null && ignoredIds.contains(info.wallPaperId))) {
                    it.remove();
                }
            }
            // If every wallpaper was filtered out, an empty list is appended and noMoreData stays
            // false.
            adapter.appendItems(wallpapers);
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void refresh() {
        // Refresh acts only on an empty list; it then clears noMoreData and hides the error layout
        // before loading.
        if (adapter.getItems().size() != 0) {
            return;
        }
        noMoreData = false;
        showContent(true);
        loadData();
    }

    @Override
    protected void showContent(boolean showContent) {
        if (showContent) {
            networkErrorLayout.setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE);
        } else {
            networkErrorLayout.setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);
        }
    }
}
