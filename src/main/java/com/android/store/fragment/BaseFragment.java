/*
 * Base for list tabs that page through JSON fetched by Volley POST requests. onCreateView inflates
 * the shared layout and wires the scroll and refresh listeners. When the list rests at its end,
 * loadData asks the subclass for a URL and hands the request to ImageLoader with a page number
 * taken from the adapter size. Responses and errors hide the load-more bar and call the subclass's
 * showContent. Subclasses must assign adapter and parse each response.
 */
package com.android.store.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;

import com.android.store.R;
import com.android.store.adapter.ItemListAdapter;
import com.android.store.util.AppFileUtils;
import com.android.store.core.ImageLoader;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public abstract class BaseFragment<T> extends Fragment implements OnScrollListener, OnClickListener,
		Response.Listener<JSONObject>, Response.ErrorListener {
	protected String requestUrl = null;
	protected ItemListAdapter<T> adapter;
	protected ListView listView;
	/**
	 * Last values reported by onScroll; onScrollStateChanged uses them to tell whether the end of
	 * the list is on screen.
	 */
	protected int firstVisibleItem;
	protected int visibleItemCount;
	protected int totalItemCount;
	/**
	 * Subclasses set this when a page comes back empty; it blocks further end-of-list loads until
	 * refresh clears it.
	 */
	protected boolean noMoreData = false;
	protected LinearLayout loadMoreBar;
	protected RelativeLayout networkErrorLayout;
	protected RelativeLayout contentLayout;
	/**
	 * Items per server page; it is used only to turn the adapter size into a page index in
	 * loadData.
	 */
	protected int pageSize = 30;
	/**
	 * Most recent request, kept so that onDetach can cancel it.
	 */
	protected JsonObjectRequest request;

	/**
	 * 当点击网络不好的时候需要刷新的按钮
	 */
	@Override
	public void onClick(View v) {
		Activity activity = getActivity();
		if (activity == null) {
			return;
		}

		int id = v.getId();
		if (id == R.id.refresh) {
			refresh();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.base_fragment_layout, null);
		listView = (ListView) rootView.findViewById(R.id.tab_content);
		listView.setOnScrollListener(this);

		contentLayout = (RelativeLayout) rootView.findViewById(R.id.fragment_content);
		loadMoreBar = (LinearLayout) rootView.findViewById(R.id.load_more_bar);
		networkErrorLayout = (RelativeLayout) rootView.findViewById(R.id.network_error_layout);
		rootView.findViewById(R.id.refresh).setOnClickListener(this);



		return rootView;
	}

	@Override
	public void onDetach() {
		super.onDetach();

		if (request != null) {
			// A cancelled Volley request does not deliver to its listeners, so onResponse and
			// onErrorResponse won't touch this fragment's views after it detaches.
			request.cancel();
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		this.firstVisibleItem = firstVisibleItem;
		this.visibleItemCount = visibleItemCount;
		this.totalItemCount = totalItemCount;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// The image cache is switched on only during a fling, and off in the idle and touch-scroll
		// states.
		if (scrollState == OnScrollListener.SCROLL_STATE_FLING) {
			ImageLoader.getInstance().setImageCacheEnabled(true);
		} else {
			ImageLoader.getInstance().setImageCacheEnabled(false);
		}

		// Goes on only when the last row is visible. For example, first 20, visible 10 and total
		// 30 gives 30, which is not below 30, so it proceeds. With first 10 it gives 20, so it
		// returns.
		if (firstVisibleItem + visibleItemCount < totalItemCount) {
			return;
		}

		// A visible load-more bar marks a request in flight, so repeated idle events while loading
		// don't send a second request.
		if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && !noMoreData && loadMoreBar != null
				&& loadMoreBar.getVisibility() != View.VISIBLE) {
			loadData();
		}
	}

	/* (non-Javadoc)
	 * @see com.android.volley.Response.ErrorListener#onErrorResponse(com.android.volley.VolleyError)
	 */
	@Override
	public void onErrorResponse(VolleyError error) {
		loadMoreBar.setVisibility(View.GONE);
		showContent(false);
	}

	/**
	 * 获取列表中的最后一个数据
	 */
	protected T getLastItem() {
		// Assumes the subclass has already created adapter. An empty list yields null, which
		// subclasses pass to their URL builders.
		List<T> items = adapter.getItems();
		if (items == null || items.size() < 1) {
			return null;
		}

		return items.get(items.size() - 1);
	}

	public void loadData() {
		// The bar is shown before sending. onResponse and onErrorResponse hide it again, which
		// allows scroll loads once more.
		loadMoreBar.setVisibility(View.VISIBLE);
		String url = buildUrl();
		// With no network only a toast is shown; the request is still built and passed on with
		// offline set.
		if (!AppFileUtils.isNetworkAvailable(getActivity())) {
			ImageLoader.getInstance().showToast(getActivity(), R.string.theme_no_network);
		}
		request = new JsonObjectRequest(Request.Method.POST, url, null, this, this);
		boolean offline = !AppFileUtils.isNetworkAvailable(getActivity());
		// The page index counts the whole pages already loaded: 45 items with pageSize 30 gives
		// page 1, and no adapter gives 0.
		int page = adapter != null ? (adapter.getItems().size() / pageSize) : 0;
		ImageLoader.getInstance().loadJson(getActivity(), request, page, offline);
	}
	
	public void updateData(ArrayList<T> items) {
		if (adapter != null) {
			// Passes fresh local states to the adapter; does nothing before the subclass has
			// created it.
			adapter.updateItemStates(items);
		}
	}

	/**
	 * 获取使用那个url
	 */
	protected abstract String buildUrl();

	@Override
	public void onResponse(JSONObject response) {
		loadMoreBar.setVisibility(View.GONE);
		showContent(true);
	}

	/**
	 * Clears the end-of-data flag and shows the list. It fetches only when nothing is loaded yet;
	 * otherwise it just hides the load-more bar.
	 */
	public void refresh() {
		noMoreData = false;
		showContent(true);
		if (adapter != null && adapter.isEmpty()) {
			loadData();
		} else {
			loadMoreBar.setVisibility(View.GONE);
		}
	}

	/**
	 * Called with true after a response and false after a Volley error; each subclass decides
	 * which layouts to toggle.
	 */
	protected abstract void showContent(boolean show);

	public void setLoadMoreVisibility(int visibility) {
		loadMoreBar.setVisibility(visibility);
	}
}
