/*
 * Shows a grid of the launcher's apps in which the user ticks the ones that belong in the privacy
 * list, then saves that choice. onCreate loads the sorted apps and the saved selection, puts the
 * chosen apps first, and hands both groups to the adapter as AppSelection entries. A tap toggles
 * an entry's selected flag and its check mark. The c2 button collects the flagged entries, writes
 * them to LauncherPrefs and broadcasts privacy_applist_changed before closing. The cq button
 * closes without saving.
 */
package com.brironia.privacy;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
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
import com.brironia.LauncherPrefs;
import com.brironia.ThemeUtils;
import com.brironia.util.NavigationBarUtils;

import java.util.ArrayList;
import java.util.List;

public class PrivacySelectActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
	
	private GridView appGrid;
	private AppListAdapter adapter;
	private LayoutInflater inflater;
	private List<AppItem> allApps,selectedApps;
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.cq:
			finish();
			break;
		case R.id.c2:
			ArrayList<AppItem> items = adapter.getSelectedItems();
			String val = "";
			// Selecting nothing stores an empty string, which loadSelectedComponents later reads
			// as no selection.
			if(items.isEmpty()){
				
				LauncherPrefs.getInstance().setPrivacyAppList(val);
				 
			}else{
				// Stored as comma-separated flattened component names
				ComponentName component;
				for (AppItem app : items) {
					component = app.componentName;
					if(component!=null){
						val += component.flattenToString() + ",";
					}
				}
				// Drops the trailing comma, so "com.a/com.a.Main,com.b/com.b.Main," becomes
				// "com.a/com.a.Main,com.b/com.b.Main". The length check skips this step when every
				// component was null.
				if(val.length() > 0)
					val = val.substring(0, val.lastIndexOf(","));
				
				LauncherPrefs.getInstance().setPrivacyAppList(val);
			}
			// Sent through LocalBroadcastManager, so only receivers registered with it in this
			// process see the change. A failed send is logged and the screen still closes.
			Intent intent = new Intent("privacy_applist_changed");
			
			try{
				LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
			}catch (Exception ex){
				ex.printStackTrace();
			}
			finish();
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ThemeUtils.setStatusBarStyle(this, true, true, true, true);
		setContentView(R.layout.cd);

		inflater = LayoutInflater.from(this);
		
		TextView titleView = (TextView) findViewById(R.id.title);
		titleView.setText(R.string.q2);
		View close = findViewById(R.id.cq);
		close.setOnClickListener(this);
		close = findViewById(R.id.c2);
		close.setOnClickListener(this);
		
		
		appGrid = (GridView) findViewById(R.id.l2);
		appGrid.setOnItemClickListener(this);
		// Loaded before the empty check. filterSelected returns null for a null list, so this
		// order does not throw.
		allApps = PrivacyAppLoader.loadAllApps(Launcher.getLauncher());
		selectedApps = PrivacyAppLoader.filterSelected(allApps);
		// With no apps to show, the screen closes at once and no adapter is built.
		if(allApps==null || allApps.isEmpty()){
			finish();
			return;
		}
		adapter = new AppListAdapter();
		
			List<AppItem > unselectedItems;
			
			if(selectedApps!=null && !selectedApps.isEmpty()){
				unselectedItems = new ArrayList<>();
				for(AppItem app:allApps){
					// contains compares by reference here. That matches because filterSelected
					// returns the same AppItem objects taken from allApps.
					if(!selectedApps.contains(app))
						unselectedItems.add(app);
				}
			}else{
				// With nothing saved, allApps is used as is and every entry starts unselected.
				unselectedItems = allApps;
			}
			adapter.setItems(selectedApps,unselectedItems,true);
			appGrid.setAdapter(adapter);
		

		
		// Lifts view j2 above the navigation bar by adding the bar's height to its bottom margin.
		if(NavigationBarUtils.isNavigationBarShown(this)){
			 int offset = NavigationBarUtils.getNavigationBarHeight(this);
			 View view=findViewById(R.id.j2);
			 ViewGroup.MarginLayoutParams p = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
			 p.bottomMargin += offset;
			 view.setLayoutParams(p);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The check mark in the tapped cell changes right away. getView and getSelectedItems read
		// the entry's flag later.
		AppSelection item = adapter.getAppSelection(position);
		ViewHolder holder = (ViewHolder) view.getTag();
		if(item.selected){
			item.selected = false;
			holder.checkMark.setVisibility(View.GONE);
		}else{
			item.selected = true;
			holder.checkMark.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Merges selected and unselected apps into one list of AppSelection entries. The selected flag
	 * on each entry is the only record of the user's picks until confirm.
	 */
	private class AppListAdapter extends BaseAdapter{

		private ArrayList<AppSelection> items = new ArrayList<AppSelection>() ;
		@Override
		public int getCount() {
			return items.size();
		}

		@Override
		public Object getItem(int position) {
			return  items.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			// A recycled view is reused only if it carries a ViewHolder; otherwise a new cell is
			// inflated and tagged.
			if(convertView!=null && convertView.getTag()!=null){
				holder = (ViewHolder) convertView.getTag();
			}else{
				convertView = inflater.inflate(R.layout.ci, null,false);
				ImageView check = (ImageView) convertView.findViewById(R.id.g8);
				TextView label = (TextView) convertView.findViewById(R.id.gb);
				ImageView icon = (ImageView) convertView.findViewById(R.id.g9);
				holder = new ViewHolder(check,label,icon);
				convertView.setTag(holder);
			}
			AppSelection item = items.get(position);
			// Set on every bind, because a recycled cell may still show the previous entry's check
			// state.
			holder.checkMark.setVisibility(item.selected?View.VISIBLE:View.GONE);
			holder.iconView.setImageDrawable(item.item.icon);
			holder.titleView.setText(item.item.title);
			
			return convertView;
		}
		public AppSelection getAppSelection(int position){
			return items.get(position);
		}
		public ArrayList<AppItem> getSelectedItems(){
			ArrayList<AppItem> selectedItems = new ArrayList<AppItem>();
			int size = items.size();
			AppSelection item;
			for(int i=0;i<size;i++){
				item = items.get(i);
				if(item.selected){
					selectedItems.add(item.item);
				}
			}
			return selectedItems;
		}
		
		/**
		 * Selected items are added first so they appear at the top of the grid. A null list for
		 * either group is skipped.
		 */
		public void setItems(List<AppItem> selectedItems,List<AppItem> unselectItems,boolean invalidate){
			items.clear();
			if(selectedItems!=null)
			{
				int size = selectedItems.size();
				for(int i=0;i<size;i++){
					items.add(new AppSelection(selectedItems.get(i),true));
				}
			}
			if(unselectItems!=null){
				int size = unselectItems.size();
				for(int i=0;i<size;i++){
					items.add(new AppSelection(unselectItems.get(i),false));
				}
			}
			
			if(invalidate){
				notifyDataSetInvalidated();
			}else{
				notifyDataSetChanged();
			}
		}
	}
	private class ViewHolder{
		public ImageView checkMark;
		public ImageView iconView;
		public TextView titleView;
		
		public ViewHolder(ImageView checkMark,TextView titleView,ImageView iconView){
			this.checkMark = checkMark;
			this.titleView = titleView;
			this.iconView = iconView;
		}
	}
	/**
	 * Pairs an app with its current tick state in the grid.
	 */
	private class AppSelection{
		public AppItem item;
		public boolean selected=false;
		
		public AppSelection(AppItem item,boolean selected){
			this.selected = selected;
			this.item = item;
		}
	}
	
}
