/*
 * Search screen for themes, made of an edit box, a stored history of past queries and a
 * ThemeSearchFragment that fetches and shows results. submitSearch runs every query, whether it
 * comes from the keyboard listener or from a history row. It records the query with a timestamp,
 * rebuilds the history list and swaps the home layout for the results layout. History is a HashMap
 * from query to time, loaded from the search_history preferences in onCreate and written back in
 * full in onPause. Changes to the theme data reach the fragment through onUriChanged.
 */
package com.android.store.search;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentTransaction;

import com.android.store.R;
import com.android.store.activity.ObserverActivity;
import com.android.store.model.ThemeInfo;
import com.android.store.core.ImageLoader;
import com.brironia.shortcutedit.IosAlertDialog;
import com.brironia.util.StatusBarUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.NavigableSet;
import java.util.TreeMap;

public class ThemeSearchActivity extends ObserverActivity implements View.OnClickListener {
    private ThemeSearchFragment searchFragment;
    private ViewGroup contentLayout;
    private ViewGroup homeLayout;
    /**
     * Holds the inflated history rows, which refreshHistory rebuilds. It is package-visible so
     * DialogClickListener can empty it.
     */
    ViewGroup historyList;
    EditText searchEdit;
    private TextView historyDeleteText;
    private LayoutInflater inflater;
    private InputMethodManager inputMethodManager;
    private ViewGroup originLayout;
    private ImageView clearButton;
    /**
     * Maps each query to the time it was last submitted, in milliseconds. submitSearch evicts the
     * oldest entry when the map holds ten and a new query arrives.
     */
    HashMap<String, Long> searchHistory;
    /**
     * Any edit, including the setText call in submitSearch, brings back the home layout and hides
     * the results. Empty text also shows the origin layout and hides the clear button.
     */
    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void afterTextChanged(Editable editable) {
            homeLayout.setVisibility(View.VISIBLE);
            contentLayout.setVisibility(View.GONE);
            if (TextUtils.isEmpty(editable)) {
                originLayout.setVisibility(View.VISIBLE);
                clearButton.setVisibility(View.GONE);
                searchEdit.requestFocus();
                return;
            }
            originLayout.setVisibility(View.GONE);
            clearButton.setVisibility(View.VISIBLE);
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }
    };

    /**
     * Static and package-visible so the listener classes and history rows can call it with the
     * activity. An empty query only shows a toast.
     */
    static void submitSearch(ThemeSearchActivity activity, String query) {
        if (TextUtils.isEmpty(query)) {
            ImageLoader.getInstance().showToast(activity, R.string.invalid_search_hint);
            return;
        }
        // setText fires the text watcher, which shows the home layout. The visibility switch
        // further down must come after this call, or the results would stay hidden.
        activity.searchEdit.setText(query);
        activity.searchEdit.setCursorVisible(false);
        activity.searchEdit.clearFocus();
        // History is full and the query is new: drop the entry with the oldest timestamp
        if (activity.searchHistory.size() == 10 && !activity.searchHistory.containsKey(query)) {
            Iterator it = activity.searchHistory.keySet().iterator();
            String oldest = "";
            while (it.hasNext()) {
                String key = (String) it.next();
                // The first key becomes the candidate, and any later key with a smaller timestamp
                // replaces it. For example, times {a:5, b:2, c:9} leave b as the oldest.
                if (TextUtils.isEmpty(oldest) || activity.searchHistory.get(key).longValue() < activity.searchHistory.get(oldest).longValue()) {
                    oldest = key;
                }
            }
            activity.searchHistory.remove(oldest);
        }
        // A repeated query only gets a new timestamp, so it moves to the top without growing the
        // map.
        activity.searchHistory.put(query, Long.valueOf(System.currentTimeMillis()));
        activity.refreshHistory();
        if (activity.inputMethodManager.isAcceptingText()) {
            activity.inputMethodManager.hideSoftInputFromWindow(activity.searchEdit.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
        activity.homeLayout.setVisibility(View.GONE);
        activity.contentLayout.setVisibility(View.VISIBLE);
        activity.searchFragment.search(query);
    }

    private void refreshHistory() {
        // Sort entries by timestamp so the newest are shown first
        TreeMap byTime = new TreeMap();
        for (Map.Entry entry : this.searchHistory.entrySet()) {
            byTime.put((Long) entry.getValue(), (String) entry.getKey());
        }
        // The rows are rebuilt from scratch on every call.
        this.historyList.removeAllViews();
        for (final Long time : (NavigableSet<Long>) byTime.descendingKeySet()) {
            final String query = (String) byTime.get(time);
            View item = this.inflater.inflate(R.layout.theme_search_history_item, null);
            // Clicking a row reruns its query, which also refreshes that query's timestamp.
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ThemeSearchActivity.submitSearch(ThemeSearchActivity.this, query);
                }
            });
            ((TextView) item.findViewById(R.id.history_item_text)).setText((CharSequence) byTime.get(time));
            this.historyList.addView(item);
        }
        // The delete text is shown only while there is history to delete.
        if (this.searchHistory.isEmpty()) {
            this.historyDeleteText.setVisibility(View.GONE);
        } else {
            this.historyDeleteText.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.tv_back) {
            finish();
        } else if (id == R.id.search_content_clear_btn) {
            // Emptying the text triggers the watcher, which shows the origin layout and hides this
            // button.
            this.searchEdit.setText("");
            this.searchEdit.setCursorVisible(true);
            this.inputMethodManager.showSoftInput(this.searchEdit, InputMethodManager.SHOW_IMPLICIT);
        } else if (id == R.id.search_history_delete_tv) {
            // The confirmation dialog opens only when there is history to delete.
            if (!(this.searchHistory == null || this.searchHistory.isEmpty())) {
                IosAlertDialog dialog = new IosAlertDialog(this);
                dialog.setTitle(R.string.search_delete_dialog_title);
                dialog.setMessageRes(R.string.search_delete_dialog_message);
                dialog.setListener(new DialogClickListener(this, dialog));
                dialog.show();
            }
        } else if (id == R.id.search_edit_text) {
            this.searchEdit.setCursorVisible(true);
        }
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.theme_search_activity);
        this.inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        this.inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.homeLayout = (ViewGroup) findViewById(R.id.search_home_layout);
        this.originLayout = (ViewGroup) findViewById(R.id.search_origin_layout);
        this.contentLayout = (ViewGroup) findViewById(R.id.search_content_layout);
        this.historyList = (ViewGroup) findViewById(R.id.search_history_lv);
        ((TextView) findViewById(R.id.tv_back)).setOnClickListener(this);
        this.historyDeleteText = (TextView) findViewById(R.id.search_history_delete_tv);
        this.historyDeleteText.setOnClickListener(this);
        this.searchEdit = (EditText) findViewById(R.id.search_edit_text);
        this.searchEdit.setVisibility(View.VISIBLE);
        this.searchEdit.requestFocus();
        this.searchEdit.setOnEditorActionListener(new SearchEditorActionListener(this));
        this.searchEdit.addTextChangedListener(this.textWatcher);
        this.searchEdit.setOnClickListener(this);
        this.clearButton = (ImageView) findViewById(R.id.search_content_clear_btn);
        this.clearButton.clearFocus();
        this.clearButton.setOnClickListener(this);
        RelativeLayout relativeLayout = (RelativeLayout) findViewById(R.id.content_container);
        int statusBarHeight = StatusBarUtils.getStatusBarHeight(this);
        // Pads the top container by the status bar height so the content starts below the bar.
        // Nothing changes when the height is 0 or less.
        if (statusBarHeight > 0) {
            relativeLayout.setPadding(relativeLayout.getPaddingLeft(), statusBarHeight, relativeLayout.getPaddingRight(), relativeLayout.getPaddingBottom());
        }
        // The fragment is created here, so searchFragment is set before any search can call search
        // on it.
        this.searchFragment = new ThemeSearchFragment();
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.add(R.id.search_content_layout, this.searchFragment);
        transaction.commit();
        // Reads every stored entry back as the query-to-time map. The values are Longs because
        // onPause stores them with putLong.
        this.searchHistory = (HashMap) getSharedPreferences("search_history", Context.MODE_PRIVATE).getAll();
        refreshHistory();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Clears the file and then writes every map entry, so the stored history matches the map
        // as of this pause, including after a full clear. commit writes synchronously.
        SharedPreferences.Editor editor = getSharedPreferences("search_history", Context.MODE_PRIVATE).edit();
        editor.clear();
        for (Map.Entry<String, Long> entry : this.searchHistory.entrySet()) {
            editor.putLong(entry.getKey(), entry.getValue().longValue());
        }
        editor.commit();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The keyboard is requested only if the edit text actually took focus.
        if (this.searchEdit.requestFocus()) {
            this.inputMethodManager.showSoftInput(this.searchEdit, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    @Override
    public Uri getObservedUri() {
        // Watches the theme URI built by ImageLoader with type 1, so changes to theme data trigger
        // onUriChanged.
        return ImageLoader.getInstance().buildUri(this, false, 1);
    }

    @Override
    public void onUriChanged(boolean selfChange) {
        // Reloads the themes from ImageLoader and hands them to the fragment. This is skipped
        // while the fragment has not been created yet.
        if (this.searchFragment != null) {
            ArrayList<ThemeInfo> themes = ImageLoader.getInstance().getThemes(this, true);
            this.searchFragment.updateData(themes);
        }
    }
}
