/*
 * Holds one launcher app's title, icon, component name and source AppInfo for the privacy app
 * picker grid.
 */
package com.brironia.privacy;

import android.content.ComponentName;
import android.graphics.drawable.Drawable;

import com.android.launcher3.AppInfo;

public class AppItem{
	public Drawable icon;
	public String title="";
	public ComponentName componentName;
	public AppInfo appInfo;
}
