package com.android.store.fragment.theme;

import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AbsListView.LayoutParams;
import android.widget.ListView;

import com.android.store.ApiUrls;
import com.android.store.R;
import com.android.store.adapter.theme.CategoryAdapter;
import com.android.store.fragment.BaseFragment;
import com.android.store.model.CategoryInfo;
import com.android.store.core.ImageLoader;

import java.io.IOException;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import app.json.core.TypeToken;

/**
 * Categories arrive in one request. The empty onScrollStateChanged disables load-more on scroll.
 */
public class ThemeCategoryFragment extends BaseFragment<CategoryInfo> {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = super.onCreateView(inflater, container, savedInstanceState);

		ListView listView = (ListView) this.listView;
		Resources resources = getResources();
		int height = resources.getDimensionPixelSize(R.dimen.size_12dp);
		LayoutParams lp = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
		View footview = new View(getActivity());
		footview.setLayoutParams(lp);
		// Adds a 12dp spacer below the last row. It is added before setAdapter, which older
		// platform versions require.
		listView.addFooterView(footview);

		adapter = new CategoryAdapter(getActivity());
		listView.setAdapter((CategoryAdapter) adapter);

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
		// super hides the bar and shows the list before parsing, even if the data then turns out
		// empty.
		super.onResponse(response);
		JSONObject datas = response.optJSONObject("data");
		if (datas == null) {
			return;
		}
		String code = datas.optString("code");
		// Code 103 stores the types URL in the loader and appends nothing.
		if ("103".equalsIgnoreCase(code)) {
			ImageLoader.getInstance().removeJson(ApiUrls.getThemeTypesUrl());
			return;
		}
		JSONArray typeList = datas.optJSONArray("typeList");
		// A missing or empty typeList shows the no-more hint. noMoreData is not set here.
		if (typeList == null || typeList.length() == 0) {
			ImageLoader.getInstance().showToast(getActivity(), R.string.no_more_items_hint);
			return;
		}

		try {
			// An anonymous subclass keeps the generic list type at runtime for parsing.
			TypeToken<List<CategoryInfo>> listTypeToken = new TypeToken<List<CategoryInfo>>() {
			};

			List<CategoryInfo> infos = (List<CategoryInfo>) ImageLoader.getInstance().getThemeCallbacks().fromJson(typeList.toString(),
					listTypeToken.getType());
			if (infos == null || infos.isEmpty()) {
				return;
			}

			adapter.appendItems(infos);
		} catch (IOException e) {
			e.printStackTrace();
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
