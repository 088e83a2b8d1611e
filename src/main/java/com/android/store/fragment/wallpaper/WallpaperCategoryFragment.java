/*
 * Shows wallpaper categories in a list and fetches them from the server. onCreateView installs a
 * WallpaperCategoryAdapter and registers the fragment as the scroll listener. loadData posts a
 * Volley request whose success and failure come back to onResponse and onErrorResponse on this
 * same object. Parsed categories are appended to the adapter, while the noMoreData flag and the
 * load-more bar, both shared with BaseFragment, decide whether onScrollStateChanged starts another
 * request. onCreateView must run before the scroll or response callbacks, since they use adapter
 * without a null check.
 */
package com.android.store.fragment.wallpaper;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

import com.android.store.ApiUrls;
import com.android.store.R;
import com.android.store.wallpaper.adapter.WallpaperCategoryAdapter;
import com.android.store.fragment.BaseFragment;
import com.android.store.model.WallpaperCategoryInfo;
import com.android.store.util.AppFileUtils;
import com.android.store.core.ImageLoader;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

public class WallpaperCategoryFragment extends BaseFragment<WallpaperCategoryInfo> implements Response.Listener<JSONObject>, Response.ErrorListener, View.OnClickListener {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = super.onCreateView(inflater, container, savedInstanceState);
        adapter = new WallpaperCategoryAdapter(getActivity());
        listView.setOnScrollListener(this);
        listView.setAdapter(adapter);
        return rootView;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Paging by scroll starts only once 30 or more categories are loaded; with 12 items an
        // idle scroll does nothing.
        if (adapter.getItems().size() < 30) {
            return;
        }
        // A visible load-more bar means a request is already running, so this check keeps an idle
        // scroll from starting a second one.
        if (scrollState == SCROLL_STATE_IDLE && !noMoreData && loadMoreBar != null && loadMoreBar.getVisibility() != View.VISIBLE) {
            loadData();
        }
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        ImageLoader.getInstance().showToast(getActivity(), R.string.theme_no_network);
        setLoadMoreVisibility(View.GONE);
        // The error layout replaces the list only when nothing has loaded yet; with items already
        // shown, the toast alone reports the failure.
        if (adapter.getCount() == 0) {
            showContent(false);
        }
    }

    @Override
    protected String buildUrl() {
        return ApiUrls.getWallpaperTypesUrl();
    }

    @Override
    public void loadData() {
        if (!AppFileUtils.isSdCardAvailable()) {
            ImageLoader.getInstance().showToast(getActivity(), R.string.SdCard_Notexisting);
            setLoadMoreVisibility(View.GONE);
            return;
        }
        // The page number is the item count divided by 6 in integer arithmetic, e.g. 14 loaded
        // categories give page 2; with no adapter it is 0.
        int pageNum = adapter != null ? adapter.getItems().size() / 6 : 0;
        setLoadMoreVisibility(View.VISIBLE);
        String url = ApiUrls.getWallpaperTypesUrl();
        if (url == null) {
            return;
        }
        // The fragment itself receives both the response and the error.
        JsonObjectRequest req = new JsonObjectRequest(Request.Method.POST, url, null, WallpaperCategoryFragment.this, WallpaperCategoryFragment.this);
        // Caching is requested only when Wi-Fi is not connected.
        boolean needCache = !AppFileUtils.isWifiConnected(getActivity());
        ImageLoader.getInstance().loadJson(getActivity(), req, pageNum, needCache);
    }

    @Override
    public void onResponse(JSONObject response) {
        super.onResponse(response);
        JSONObject data = response.optJSONObject("data");
        if (data == null) {
            ImageLoader.getInstance().showToast(getActivity(), R.string.no_more_items_hint);
            // Setting noMoreData stops onScrollStateChanged from loading again.
            noMoreData = true;
            return;
        }
        JSONArray array = data.optJSONArray("typeList");
        if (array != null && array.length() != 0) {
            try {
                List<WallpaperCategoryInfo> categories = ImageLoader.getInstance().getJsonParser().fromJson(array.toString(), new TypeToken<List<WallpaperCategoryInfo>>() {
                }.getType());
                if (categories != null && !categories.isEmpty()) {
                    adapter.appendItems(categories);
                }
            } catch (JsonSyntaxException e) {
                e.printStackTrace();
            }
        } else {
            // An empty or missing typeList only shows the hint; noMoreData stays unchanged, so a
            // later idle scroll may request again.
            ImageLoader.getInstance().showToast(getActivity(), R.string.no_more_items_hint);
        }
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
