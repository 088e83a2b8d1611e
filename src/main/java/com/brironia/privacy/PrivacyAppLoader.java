/*
 * Builds the data for the privacy picker. It turns the launcher's all-apps list into sorted
 * AppItem objects. It reads the saved privacy selection, a comma-separated string of flattened
 * component names, back into ComponentName values. filterSelected joins the two, keeping each app
 * whose component is in the saved set.
 */
package com.brironia.privacy;

import android.content.ComponentName;
import android.content.Context;
import android.text.TextUtils;

import com.android.launcher3.AppInfo;
import com.android.launcher3.FastBitmapDrawable;
import com.android.launcher3.Launcher;
import com.android.launcher3.LauncherAppState;
import com.brironia.LauncherPrefs;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class PrivacyAppLoader {
	
	public static List<AppItem> loadAllApps(Launcher launcher){
		if(launcher==null || (launcher.getModel()==null || launcher.getModel().getAllAppsList()==null))
			return null;
		ArrayList<AppItem> apps = new ArrayList<AppItem>();
		List<AppInfo> appInfos = Launcher.getLauncher().getModel().getAllAppsList().data;
		int count = appInfos.size();
		// An app that fails to convert is logged and skipped, so one bad entry does not drop the
		// whole list.
		for(int i=0;i<count;i++){
			try{
			apps.add(toAppItem(launcher,appInfos.get(i)));
			}catch (Exception e) {
				e.printStackTrace();
			}
		}
		Collections.sort(apps, new PrivacyAppComparator(launcher));
		return apps;
	}
	
	private static AppItem toAppItem(Context context,AppInfo appInfo){
		AppItem item = new AppItem();
		item.title = appInfo.title.toString();
		// An icon that is not loaded yet, or only at low resolution, is filled in from the icon
		// cache before the bitmap is wrapped.
		if (appInfo.iconBitmap == null || appInfo.usingLowResIcon) {
			LauncherAppState.getInstance(context).getIconCache().getTitleAndIcon(appInfo, false);
		}
		item.icon = new FastBitmapDrawable(appInfo.iconBitmap);
		item.componentName=appInfo.componentName ;
		item.appInfo = appInfo;
		return item;
	}
	
	public static List<ComponentName> loadSelectedComponents(){
		String val = LauncherPrefs.getInstance().getPrivacyAppList();
		if(TextUtils.isEmpty(val))
		{
			return null;
		}
		ArrayList<ComponentName> list = new ArrayList<ComponentName>();
		String[] arr = val.split(",");
		ComponentName name;
		for(String s:arr){
			// Entries that do not parse as a component are skipped: "com.a/com.a.Main,bad" yields
			// only the first name.
			name = ComponentName.unflattenFromString(s);
			if(name!=null)
				list.add(name);
		}
		return list;
	}
	/**
	 * Returns null, not an empty list, when there are no apps or nothing is saved, so callers must
	 * check for both. Matches keep the order of apps, and the break adds each item at most once.
	 */
	public static List<AppItem> filterSelected(List<AppItem> apps){
		if(apps==null || apps.isEmpty())
			return null;
		List<AppItem> selectedItems = new ArrayList<>();
		List<ComponentName> selectedNames = loadSelectedComponents();
		if(selectedNames==null || selectedNames.isEmpty()) return null;
		for(AppItem item:apps){
			for (ComponentName name : selectedNames) {
				if(name.equals(item.componentName)){
					selectedItems.add(item);
					break;
				}
			}
		}
		
		return selectedItems;
	}
}
