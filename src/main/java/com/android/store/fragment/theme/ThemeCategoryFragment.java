/*
 * Category tab that shows a single list of theme types. onCreateView adds a 12dp footer spacer and
 * a CategoryAdapter. Scroll-state changes are ignored, so loading happens only through refresh or
 * an outside call to loadData. onResponse reads data.typeList, parses it with the shared Gson
 * parser and appends the categories; a parse error switches to the network-error layout.
 */
package com.android.store.fragment.theme;

import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AbsListView.LayoutParams;

import com.android.store.ApiUrls;
import com.android.store.R;
import com.android.store.adapter.theme.CategoryAdapter;
import com.android.store.fragment.BaseFragment;
import com.android.store.model.CategoryInfo;
import com.android.store.core.ImageLoader;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

public class ThemeCategoryFragment extends BaseFragment<CategoryInfo> {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = super.onCreateView(inflater, container, savedInstanceState);

		Resources resources = getResources();
		int height = resources.getDimensionPixelSize(R.dimen.size_12dp);
		LayoutParams lp = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
		View footerView = new View(getActivity());
		footerView.setLayoutParams(lp);
		// The footer is added before setAdapter, which older ListView versions require.
		listView.addFooterView(footerView);

		adapter = new CategoryAdapter(getActivity());
		listView.setAdapter(adapter);

		return rootView;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	@Override
	protected String buildUrl() {
		return ApiUrls.getThemeTypesUrl();
	}

	@Override
	public void onResponse(JSONObject response) {
		// The base call hides the load-more bar and shows the list before parsing.
		super.onResponse(response);
		JSONObject data = response.optJSONObject("data");
		// A missing data object leaves the list as it is.
		if (data == null) {
			return;
		}
		String code = data.optString("code");
		// Code 103 drops the cached types answer and appends nothing.
		if ("103".equalsIgnoreCase(code)) {
			ImageLoader.getInstance().removeJson(ApiUrls.getThemeTypesUrl());
			return;
		}
		JSONArray typeList = data.optJSONArray("typeList");
		if (typeList == null || typeList.length() == 0) {
			// An empty or missing typeList shows the no-more-items toast but does not set
			// noMoreData.
			ImageLoader.getInstance().showToast(getActivity(), R.string.no_more_items_hint);
			return;
		}

		try {
			// The anonymous subclass captures the generic List<CategoryInfo> type for Gson.
			TypeToken<List<CategoryInfo>> listTypeToken = new TypeToken<List<CategoryInfo>>() {
			};

			List<CategoryInfo> infos = ImageLoader.getInstance().getJsonParser().fromJson(typeList.toString(),
					listTypeToken.getType());
			if (infos == null || infos.isEmpty()) {
				return;
			}

			// Appends to whatever the adapter already holds.
			adapter.appendItems(infos);
		} catch (JsonSyntaxException e) {
			e.printStackTrace();
			// A parse failure hides the list and shows the error layout even when items are
			// already loaded.
			showContent(false);
		}
	}

	@Override
	protected void showContent(boolean show) {
		if (show) {
			networkErrorLayout.setVisibility(View.GONE);
			listView.setVisibility(View.VISIBLE);
		} else {
			networkErrorLayout.setVisibility(View.VISIBLE);
			listView.setVisibility(View.GONE);
		}
	}
}
