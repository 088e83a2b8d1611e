/*
 * Loads the installed themes on a background thread, decides whether the default theme is in use,
 * and then tells the activity to refresh. It writes activity.themes and defaultApplied. It then
 * polls until gridView and handler both exist before it sends message 0, so the thread only ends
 * after the activity sets both.
 */
package com.android.store.activity.theme;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Message;
import android.text.TextUtils;

import com.android.store.database.ThemeDao;
import com.android.store.model.ThemeInfo;

import java.util.ArrayList;

class LocalThemeInitThread extends Thread {
	final ThemeLocalActivity activity;
	
	LocalThemeInitThread(ThemeLocalActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void run() {
		Context context = activity.getApplicationContext();
		ArrayList<ThemeInfo> localThemes = ThemeDao.queryThemes(context, null, null);
		
		if(localThemes != null){
			activity.themes = localThemes;
			for(int i=0;i<activity.themes.size();i++){
				// Any installed theme with status 5 clears defaultApplied, and the first match is
				// enough.
				if(activity.themes.get(i).mSatuts == 5){
					activity.defaultApplied = false;
					break;
				}
			}
		}
		
		if(activity.defaultApplied){
			SharedPreferences sp = activity.getApplicationContext().getSharedPreferences("spf_theme", Context.MODE_PRIVATE);
			String prefName = sp.getString("theme_resource_type_name", "LauncherActResource");
			String curThemeName = null;
			
			// The key that holds the current theme depends on the stored resource type, which
			// defaults to LauncherActResource. An unknown type leaves curThemeName null.
			if(prefName.equals("ApkActResource")){
				curThemeName = sp.getString("key_apk_theme_pkg", null);
			} else if(prefName.equals("ExternalActResource")){
				curThemeName = sp.getString("key_external_theme_path", null);
			} else if(prefName.equals("LauncherActResource")){
				curThemeName = sp.getString("key_launcher_theme_name", null);
			}
			
			// A null name, or any name other than "theme", counts as not the default.
			if(!TextUtils.equals(curThemeName, "theme")){
				activity.defaultApplied = false;
			}
		}
		
		// Wait until the activity has created its grid view and handler.
		while(activity.gridView == null || activity.handler == null){
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
		
		Message msg = Message.obtain();
		msg.what = 0;
		activity.handler.sendMessage(msg);
	}
}
