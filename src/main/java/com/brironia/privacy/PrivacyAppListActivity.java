/*
 * Shows the apps chosen for the private list in a grid and launches the one tapped. onCreate loads
 * every app through PrivacyAppLoader, keeps that full list, filters it to the selected subset and
 * hands the subset to the adapter. A local broadcast with action "privacy_applist_changed" filters
 * the same cached full list again and refreshes the grid. The receiver is registered at the end of
 * onCreate and unregistered in onDestroy. Tapping an item starts its intent in a new task and
 * closes this screen whether or not anything was started.
 */
package com.brironia.privacy;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.android.launcher3.BaseActivity;
import com.android.launcher3.Launcher;
import com.ioslauncher.free2.R;
import com.brironia.ThemeUtils;
import com.brironia.util.NavigationBarUtils;

import java.util.ArrayList;
import java.util.List;

/*
 * 类名	：PrivacyAppListActivity
 * 描述	：隐藏应用列表界面
 */
public class PrivacyAppListActivity extends BaseActivity implements View.OnClickListener,
        AdapterView.OnItemClickListener {
    private GridView gridView;
    /**
     * Loaded once in onCreate and never reloaded here; later refreshes only filter this cached
     * list again.
     */
    private List<AppItem> allApps;
    /**
     * Subset returned by PrivacyAppLoader.filterSelected; this is what the grid shows.
     */
    private List<AppItem> shownApps;
    private AppListAdapter adapter;
    /**
     * Set in onCreate before the adapter exists, because getView inflates every grid cell with it.
     */
    private LayoutInflater inflater;

    /**
     * Holds the three child views of a cell, so findViewById runs only when a cell is first
     * inflated, not on every rebind.
     */
    private class ViewHolder {
        public ImageView badge;
        public TextView label;
        public ImageView icon;

        public ViewHolder(ImageView badge, TextView label, ImageView icon) {
            super();
            this.badge = badge;
            this.label = label;
            this.icon = icon;
        }
    }

    /**
     * Keeps its own list: setItems copies the entries, so changes to shownApps reach the grid only
     * through another setItems call.
     */
    private class AppListAdapter extends BaseAdapter {
        private ArrayList<AppItem> items = new ArrayList<AppItem>();

        AppListAdapter() {
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Ids are plain positions, so they are not stable when the list is replaced.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View v;
            ViewHolder viewHolder;
            // A recycled view with no holder tag is treated like no view at all and a fresh cell
            // is inflated.
            if (convertView == null || convertView.getTag() == null) {
                v = inflater.inflate(R.layout.ci, null, false);

                ImageView badge = (ImageView) v.findViewById(R.id.g8);
                TextView label = (TextView) v.findViewById(R.id.gb);
                ImageView icon = (ImageView) v.findViewById(R.id.g9);

                viewHolder = new ViewHolder(badge, label, icon);

                v.setTag(viewHolder);
            } else {
                v = convertView;
                viewHolder = (ViewHolder) convertView.getTag();
            }

            AppItem item = items.get(position);

            // The badge is always hidden in this grid.
            viewHolder.badge.setVisibility(View.GONE);
            viewHolder.icon.setImageDrawable(item.icon);
            viewHolder.label.setText(item.title);

            return v;
        }

        /**
         * A null list leaves the grid empty. forceFullRefresh chooses notifyDataSetInvalidated
         * over notifyDataSetChanged.
         */
        public void setItems(List<AppItem> list, boolean forceFullRefresh) {
            items.clear();
            if (list != null) {
                for (int i = 0, count = list.size(); i < count; i++)
                    items.add(list.get(i));
            }
            if (forceFullRefresh)
                notifyDataSetInvalidated();
            else
                notifyDataSetChanged();
        }

        public AppItem getAppAt(int pos) {
            return items.get(pos);
        }
    }

    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (TextUtils.equals(intent.getAction(), "privacy_applist_changed")) {
                // Re-filters the cached full list rather than loading apps again.
                shownApps = PrivacyAppLoader.filterSelected(allApps);
                adapter.setItems(shownApps, true);
            }
        }
    };

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cq:
                finish();
                break;
            case R.id.c2:
                ThemeUtils.startActivitySafely(this, new Intent(this , PrivacySelectActivity.class));
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ThemeUtils.setStatusBarStyle(this,true,true,true,true);
        setContentView(R.layout.ca);

        inflater = LayoutInflater.from(PrivacyAppListActivity.this);

        TextView titleText = (TextView) findViewById(R.id.title);
        titleText.setText(R.string.fs);
        findViewById(R.id.cq).setOnClickListener(this);
        findViewById(R.id.c2).setOnClickListener(this);

        gridView = (GridView) findViewById(R.id.l2);
        gridView.setOnItemClickListener(this);
        // The apps come from the running Launcher instance, not from this activity's context.
        allApps = PrivacyAppLoader.loadAllApps(Launcher.getLauncher());
        shownApps = PrivacyAppLoader.filterSelected(allApps);

        // With nothing loaded the screen closes, and the return skips creating the adapter and
        // registering the receiver.
        if(allApps == null || allApps.isEmpty()){
            finish();
            return;
        }

        adapter = new AppListAdapter();
        adapter.setItems(shownApps, true);
        gridView.setAdapter(adapter);

        // Raises the bottom margin by the navigation bar height so content clears the bar; for
        // example, a 144 px bar and a margin of 16 give 160.
        if(NavigationBarUtils.isNavigationBarShown(this)) {
            int navigationHeight = NavigationBarUtils.getNavigationBarHeight(this);
            View propertyLinear = findViewById(R.id.j2);
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) propertyLinear.getLayoutParams();
            layoutParams.bottomMargin += navigationHeight;
            propertyLinear.setLayoutParams(layoutParams);
        }
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("privacy_applist_changed");
        LocalBroadcastManager.getInstance(this).registerReceiver(receiver, intentFilter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver) ;
    }

    //启动所点的应用
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        AppItem app = adapter.getAppAt(position);
        // An app with no launch intent is skipped, but the screen still closes below.
        if (app.appInfo.intent != null) {
            Intent intent = new Intent(app.appInfo.intent);
            // The intent is a copy of the app's, so adding NEW_TASK does not change the stored
            // one.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            ThemeUtils.startActivitySafely(PrivacyAppListActivity.this, intent);
        }
        finish();
    }
}
