/*
 * Handles the notification's tap broadcast by opening the default home-app settings, printing and
 * swallowing any exception.
 */
package com.brironia.notification;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.brironia.ThemeUtils;

public class LauncherChooseReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		try {
			ThemeUtils.openDefaultHomeSettings(context);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
