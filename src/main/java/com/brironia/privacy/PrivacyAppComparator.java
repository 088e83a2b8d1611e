package com.brironia.privacy;

import android.content.Context;

import com.android.launcher3.allapps.AppInfoComparator;

import java.util.Comparator;

/**
 * Sorts AppItem elements by their appInfo using AppInfoComparator; other element types throw
 * ClassCastException.
 */
public class PrivacyAppComparator implements Comparator{
	
	private final AppInfoComparator infoComparator ;
	public PrivacyAppComparator(Context context){
		infoComparator = new AppInfoComparator(context);
	}
	@Override
	public int compare(Object i1, Object i2) {
		AppItem ai1 = (AppItem)i1;
		AppItem ai2 = (AppItem)i2;
		return infoComparator.compare(ai1.appInfo,ai2.appInfo);
	}

}
