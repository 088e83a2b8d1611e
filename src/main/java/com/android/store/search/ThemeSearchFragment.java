/*
 * Runs theme searches and pages through the results, building on ThemeFragment, which owns the
 * adapter, the layouts and loadData. search starts a fresh query: it sets both flags, stores the
 * query, clears the adapter items and calls loadData. buildUrl, an override, turns the stored
 * query and a page number into the search URL. loading blocks overlapping searches until
 * onResponse or onErrorResponse clears it. refreshing forces page 1 until a scroll event clears
 * it, after which the page is derived from the item count.
 */
package com.android.store.search;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

import com.android.store.ApiUrls;
import com.android.store.R;
import com.android.store.fragment.theme.ThemeFragment;
import com.android.store.core.ImageLoader;
import com.android.volley.VolleyError;

import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONObject;

public class ThemeSearchFragment extends ThemeFragment {
    /**
     * Set by search and cleared by either response callback. While it is set, new searches are
     * refused with a toast.
     */
    private final AtomicBoolean loading = new AtomicBoolean();
    /**
     * While set, buildUrl asks for page 1. Scrolling clears it, so later loads move on to the
     * following pages.
     */
    private final AtomicBoolean refreshing = new AtomicBoolean();
    private long lastToastTime = 0;
    private String searchQuery;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        this.refreshing.set(false);
        super.onScrollStateChanged(view, scrollState);
    }

    @Override
    public void onErrorResponse(VolleyError requestError) {
        super.onErrorResponse(requestError);
        this.loading.set(false);
    }

    @Override
    protected String buildUrl() {
        int page = 1;
        if (!this.refreshing.get()) {
            if (this.adapter != null) {
                // Next page number, 30 items per page
                int size = this.adapter.getItems().size();
                // For example, 30 items give page 2, 45 items give 45/30+2 = 3, and 0 items give
                // page 1.
                page = size % 30 > 0 ? (size / 30) + 2 : (size / 30) + 1;
            } else {
                // With no adapter the page is 0.
                page = 0;
            }
        }
        String query = this.searchQuery;
        // Before any search there is no query, so buildUrl returns null.
        if (query == null) {
            return null;
        }
        return ApiUrls.getThemeSearchUrl(getActivity(), query, page);
    }

    @Override
    public void onResponse(JSONObject response) {
        super.onResponse(response);
        this.loading.set(false);
        // search() hid the result container; the answer shows it again.
        this.contentLayout.setVisibility(View.VISIBLE);
        // A response without a data object marks the end of the results and shows a toast.
        if (response.optJSONObject("data") == null) {
            this.noMoreData = true;
            ImageLoader.getInstance().showToast(getActivity(), R.string.no_more_items_hint);
        }
    }

    public void search(String query) {
        this.contentLayout.setVisibility(View.GONE);
        this.networkErrorLayout.setVisibility(View.GONE);
        if (this.loading.get()) {
            long currentTimeMillis = System.currentTimeMillis();
            // The busy toast is shown at most once per second.
            if (currentTimeMillis - this.lastToastTime > 1000) {
                ImageLoader.getInstance().showToast(getActivity(), R.string.try_later);
                this.lastToastTime = currentTimeMillis;
            }
        } else {
            this.loading.set(true);
            this.refreshing.set(true);
            this.searchQuery = query;
            if (!this.adapter.isEmpty()) {
                this.adapter.getItems().clear();
            }
            loadData();
        }
    }
}
