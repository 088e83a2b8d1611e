/*
 * Orders AppItem objects by passing the AppInfo each one wraps to the launcher's
 * AppInfoComparator, so the picker grid follows that comparator's ordering.
 */
package com.brironia.privacy;

import android.content.Context;

import com.android.launcher3.allapps.AppInfoComparator;

import java.util.Comparator;

public class PrivacyAppComparator implements Comparator{
	
	private final AppInfoComparator infoComparator ;
	public PrivacyAppComparator(Context context){
		infoComparator = new AppInfoComparator(context);
	}
	@Override
	public int compare(Object o1, Object o2) {
		// This is a raw Comparator, so any element that is not an AppItem fails here with a
		// ClassCastException.
		AppItem item1 = (AppItem)o1;
		AppItem item2 = (AppItem)o2;
		return infoComparator.compare(item1.appInfo,item2.appInfo);
	}

}
