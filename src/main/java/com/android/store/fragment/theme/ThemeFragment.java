/*
 * Paged theme list tab set up by newInstance arguments: the request type, a target id, and whether
 * to load as soon as the view exists. onCreateView may add a top spacer and installs a
 * ThemeGridAdapter. buildUrl passes the last loaded item, or null on the first page, to ApiUrls
 * along with the type and id. onResponse parses the themes array, copies status, URL and source
 * from locally known themes, drops blocked or non-matching entries, and appends the rest. Empty
 * pages set noMoreData, which stops end-of-list loading until refresh.
 */
package com.android.store.fragment.theme;

import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView.LayoutParams;

import com.android.store.ApiUrls;
import com.android.store.R;
import com.android.store.adapter.theme.ThemeGridAdapter;
import com.android.store.fragment.BaseFragment;
import com.android.store.model.ThemeInfo;
import com.android.store.core.AdConfigManager;
import com.android.store.util.AppFileUtils;
import com.android.store.core.ImageLoader;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

public class ThemeFragment extends BaseFragment<ThemeInfo> {

	/**
	 * Filled from the fragment arguments in onCreate. Without arguments these stay 0, null and
	 * false.
	 */
	protected int requestType = 0;
	protected String targetId = null;  
	protected boolean loadOnCreate = false;
	
	/**
	 * Finds each server theme among the locally stored themes with indexOf, so ThemeInfo.equals
	 * decides the match. Matched entries take the local status, URL and resource source; unmatched
	 * ones stay unchanged. A null local list leaves every entry as it is.
	 */
	private void mergeLocalInfo(List<ThemeInfo> infos) {
		ArrayList<ThemeInfo> localInfos = ImageLoader.getInstance().getThemes(getActivity(), false);
		if (localInfos == null) {
			return;
		}
		int index;
		ThemeInfo localInfo;
		for (ThemeInfo info : infos) {
			index = localInfos.indexOf(info);
			if (index == -1) {
				continue;
			}
			localInfo = localInfos.get(index);
			info.mSatuts = localInfo.mSatuts;
			info.mUrl = localInfo.mUrl;
			info.mResourceFrom = localInfo.mResourceFrom;
		}
	}
	
	/**
	 * The values travel in the argument Bundle so they survive fragment re-creation. The keys must
	 * match the ones read in onCreate.
	 */
	public static ThemeFragment newInstance(int type, boolean loadOnCreate, String targetId) {
		ThemeFragment fragment = new ThemeFragment();
		Bundle data = new Bundle();
		data.putInt("requestType", type);
		data.putBoolean("loading", loadOnCreate);
		data.putString("id", targetId);
		fragment.setArguments(data);
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Bundle bundle = getArguments();
		// Missing or empty arguments keep the field defaults.
		if (bundle == null || bundle.isEmpty()) {
			return;
		}
		requestType = bundle.getInt("requestType");
		targetId = bundle.getString("id");
		loadOnCreate = bundle.getBoolean("loading");
	}


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = super.onCreateView(inflater, container, savedInstanceState);
		// Adds a 12dp spacer header when removesTopPadding returns false. It is added before
		// setAdapter.
		if (!removesTopPadding()) {
			View headerView = new View(getActivity());
			Resources resources = getResources();
			int height = resources.getDimensionPixelSize(R.dimen.size_12dp);
			LayoutParams lp = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
			headerView.setLayoutParams(lp);
			listView.addHeaderView(headerView);
		}

		listView.setOnScrollListener(this);
		adapter = new ThemeGridAdapter(getActivity());
		listView.setAdapter(adapter);
		return rootView;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		
		// Tabs created with loadOnCreate false fetch only through refresh, an idle scroll at the
		// end, or an outside call to loadData.
		if (loadOnCreate) {
			loadData();
		}
	}

	@Override
	protected String buildUrl() {
		// Null on the first page, because getLastItem returns null for an empty adapter.
		ThemeInfo info = getLastItem();
		// Stored in requestUrl so that onResponse can give the same URL to parseArray.
		requestUrl = ApiUrls.getThemeListUrl(getActivity(), info, requestType, targetId);
		return requestUrl;
	}

	@Override
	public void onResponse(JSONObject response) {
		super.onResponse(response);
		// parseArray writes the server result code into this buffer as well as returning the
		// array.
		StringBuffer resultCode = new StringBuffer();
		JSONArray themes = AppFileUtils.parseArray(response, requestUrl, "themes", resultCode);
		// Code 103, returned through resultCode, goes to showContent(false). That only shows the error
		// layout if nothing is loaded yet.
		if (TextUtils.equals(resultCode.toString(), "103")) {
			showContent(false);
			return;
		}
		// A null array counts as the end of data. noMoreData stops further scroll loads until
		// refresh.
		if (themes == null) {
			noMoreData = true;
			ImageLoader.getInstance().showToast(getActivity(), R.string.no_more_items_hint);
			return;
		}

		try {
			TypeToken<List<ThemeInfo>> listTypeToken = new TypeToken<List<ThemeInfo>>() {
			};

			List<ThemeInfo> infos = ImageLoader.getInstance().getJsonParser().fromJson(themes.toString(),
					listTypeToken.getType());
			if (infos == null || infos.isEmpty()) {
				noMoreData = true;
				ImageLoader.getInstance().showToast(getActivity(), R.string.no_more_items_hint);
				return;
			}

			// Runs before filtering, so for themes found locally the .amr check below sees the
			// local URL.
			mergeLocalInfo(infos);
			
			// Each non-null theme is removed if its id is on the ignored list, its URL is empty,
			// or the URL does not end in .amr in any letter case. For example, "x.AMR" stays and
			// "x.zip" goes. Null entries are kept.
			List<String> blockedThemeIds = AdConfigManager.getInstance().getIgnoredThemeList();
			Iterator<ThemeInfo> it = infos.iterator();
			while (it.hasNext()) {
				ThemeInfo theme = it.next();
				if (theme == null) {
					continue;
				}
				boolean remove = false;
				if (blockedThemeIds != null && blockedThemeIds.contains(theme.mId)) {
					remove = true;
				}
				remove = remove || TextUtils.isEmpty(theme.mUrl) || !theme.mUrl.toLowerCase().endsWith(".amr");
				
				if (remove) {
					it.remove();
				}
			}
			// If every theme was filtered out, nothing is appended and noMoreData stays unset.
			adapter.appendItems(infos);
		} catch (JsonSyntaxException e) {
			e.printStackTrace();
			showContent(false);
		}
	}

	@Override
	protected void showContent(boolean show) {
		if (show) {
			networkErrorLayout.setVisibility(View.GONE);
			listView.setVisibility(View.VISIBLE);
		} else if (adapter.isEmpty()) {
			networkErrorLayout.setVisibility(View.VISIBLE);
			listView.setVisibility(View.GONE);
		}
	}

	/**
	 * 重写该方法，去除ListView的顶部Padding
	 */
	protected boolean removesTopPadding() {
		return false;
	}
}
