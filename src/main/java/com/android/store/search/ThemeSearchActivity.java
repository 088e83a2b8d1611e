package com.android.store.search;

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

/**
 * Search screen. It keeps up to 10 past queries with the time each was last submitted, stored in
 * the "search_history" preferences, and shows results in ThemeSearchFragment.
 */
public class ThemeSearchActivity extends ObserverActivity implements View.OnClickListener {
    private ThemeSearchFragment searchFragment;
    private ViewGroup contentLayout;
    private ViewGroup homeLayout;
    ViewGroup historyList;
    EditText searchEdit;
    private TextView historyDeleteText;
    private LayoutInflater inflater;
    private InputMethodManager inputMethodManager;
    private ViewGroup originLayout;
    private ImageView clearButton;
    /**
     * Maps each query to the millisecond timestamp of its last submission. Loaded in onCreate and
     * written back in onPause.
     */
    HashMap<String, Long> searchHistory;
    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void afterTextChanged(Editable editable) {
            // Any edit returns to the history view. Empty text also shows the origin layout and
            // hides the clear button.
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
        public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
        }
    };

    /**
     * Entry point for typed queries and for history taps. An empty query only shows a toast;
     * history and results stay unchanged.
     */
    static void submitSearch(ThemeSearchActivity themeSearchActivity, String str) {
        if (TextUtils.isEmpty(str)) {
            ImageLoader.getInstance().showToast(themeSearchActivity, R.string.invalid_search_hint);
            return;
        }
        // setText fires the text watcher, which shows the home layout. The visibility switch below
        // must come after it, or the results would be hidden again.
        themeSearchActivity.searchEdit.setText(str);
        themeSearchActivity.searchEdit.setCursorVisible(false);
        themeSearchActivity.searchEdit.clearFocus();
        // History is full and the query is new: drop the entry with the oldest timestamp
        if (themeSearchActivity.searchHistory.size() == 10 && !themeSearchActivity.searchHistory.containsKey(str)) {
            Iterator it = themeSearchActivity.searchHistory.keySet().iterator();
            // The first key becomes the candidate. A later key replaces it only with a strictly
            // smaller timestamp.
            String str2 = "";
            while (it.hasNext()) {
                String str3 = (String) it.next();
                if (TextUtils.isEmpty(str2) || ((Long) themeSearchActivity.searchHistory.get(str3)).longValue() < ((Long) themeSearchActivity.searchHistory.get(str2)).longValue()) {
                    str2 = str3;
                }
            }
            themeSearchActivity.searchHistory.remove(str2);
        }
        // put overwrites the timestamp of a query that is already stored, so resubmitting it moves
        // it to the top.
        themeSearchActivity.searchHistory.put(str, Long.valueOf(System.currentTimeMillis()));
        themeSearchActivity.refreshHistory();
        // Flag 2 is HIDE_NOT_ALWAYS.
        if (themeSearchActivity.inputMethodManager.isAcceptingText()) {
            themeSearchActivity.inputMethodManager.hideSoftInputFromWindow(themeSearchActivity.searchEdit.getWindowToken(), 2);
        }
        themeSearchActivity.homeLayout.setVisibility(View.GONE);
        themeSearchActivity.contentLayout.setVisibility(View.VISIBLE);
        themeSearchActivity.searchFragment.search(str);
    }

    private void refreshHistory() {
        // Sort entries by timestamp so the newest are shown first
        TreeMap treeMap = new TreeMap();
        for (Map.Entry entry : this.searchHistory.entrySet()) {
            treeMap.put((Long) entry.getValue(), (String) entry.getKey());
        }
        // Views are removed first so that repeated refreshes do not duplicate rows.
        this.historyList.removeAllViews();
        for (final Long l : (NavigableSet<Long>) treeMap.descendingKeySet()) {
            final String str = (String) treeMap.get(l);
            View inflate = this.inflater.inflate(R.layout.theme_search_history_item, null);
            inflate.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ThemeSearchActivity.submitSearch(ThemeSearchActivity.this, str);
                }
            });
            ((TextView) inflate.findViewById(R.id.history_item_text)).setText((CharSequence) treeMap.get(l));
            this.historyList.addView(inflate);
        }
        // The delete label is shown only while there is history to delete.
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
            this.searchEdit.setText("");
            this.searchEdit.setCursorVisible(true);
            this.inputMethodManager.showSoftInput(this.searchEdit, 1);
        } else if (id == R.id.search_history_delete_tv) {
            // The dialog only confirms the delete. DialogClickListener does the clearing.
            if (!(this.searchHistory == null || this.searchHistory.isEmpty())) {
                IosAlertDialog iosAlertDialog = new IosAlertDialog(this);
                iosAlertDialog.setTitle(R.string.search_delete_dialog_title);
                iosAlertDialog.setMessageRes(R.string.search_delete_dialog_message);
                iosAlertDialog.setListener(new DialogClickListener(this, iosAlertDialog));
                iosAlertDialog.show();
            }
        } else if (id == R.id.search_edit_text) {
            this.searchEdit.setCursorVisible(true);
        }
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.theme_search_activity);
        this.inputMethodManager = (InputMethodManager) getSystemService("input_method");
        this.inflater = (LayoutInflater) getSystemService("layout_inflater");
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
        // Pushes content below the status bar. Padding is left unchanged when the height is
        // unknown (0).
        if (statusBarHeight > 0) {
            relativeLayout.setPadding(relativeLayout.getPaddingLeft(), statusBarHeight, relativeLayout.getPaddingRight(), relativeLayout.getPaddingBottom());
        }
        // The fragment sits in contentLayout, which stays hidden until a search is submitted.
        this.searchFragment = new ThemeSearchFragment();
        FragmentTransaction beginTransaction = getSupportFragmentManager().beginTransaction();
        beginTransaction.add(R.id.search_content_layout, this.searchFragment);
        beginTransaction.commit();
        // Values are used as Long, matching what onPause writes.
        this.searchHistory = (HashMap) getSharedPreferences("search_history", 0).getAll();
        refreshHistory();
    }

    @Override
    protected void onPause() {
        super.onPause();
        HashMap<String, Long> hashMap = this.searchHistory;
        SharedPreferences.Editor edit = getSharedPreferences("search_history", 0).edit();
        // Clearing before writing makes the stored file match the map exactly, so evicted or
        // deleted queries drop out. commit writes synchronously.
        edit.clear();
        for (Map.Entry<String, Long> entry : hashMap.entrySet()) {
            edit.putLong((String) entry.getKey(), ((Long) entry.getValue()).longValue());
        }
        edit.commit();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The keyboard is requested only if the edit text actually took focus. Flag 1 is
        // SHOW_IMPLICIT.
        if (this.searchEdit.requestFocus()) {
            this.inputMethodManager.showSoftInput(this.searchEdit, 1);
        }
    }

    @Override
    public Uri getObservedUri() {
        return ImageLoader.getInstance().buildUri(this, false, 1);
    }

    @Override
    public void onUriChanged(boolean z) {
        // Themes can change before the fragment exists, so the null check is needed. Each change
        // reloads the full theme list.
        if (this.searchFragment != null) {
            ArrayList<ThemeInfo> loadThemes = ImageLoader.getInstance().getThemes(this, true);
            this.searchFragment.updateData(loadThemes);
        }
    }
}
