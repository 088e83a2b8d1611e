/*
 * Posts a notification that asks the user to make this app the default home app, and does nothing
 * if it already is. The posting runs in a callback passed to
 * LauncherBackupHelper.requestNotificationPermission. Tapping the notification sends a broadcast
 * to LauncherChooseReceiver, which opens the home settings. On Oreo and later the platform builder
 * is used with a high-importance channel; on older versions the compat builder is used.
 */
package com.brironia.notification;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;

import androidx.core.app.NotificationCompat;

import com.ioslauncher.free2.R;
import com.brironia.LauncherBackupHelper;
import com.brironia.SdkVersion;
import com.brironia.ThemeUtils;

public class NotificationHelper {
	public static void showLauncherNotification(final Context context) {
		if (ThemeUtils.isDefaultHomeApp(context)) {
			return;
		}
		// Nothing is posted until the permission helper runs this callback.
		LauncherBackupHelper.requestNotificationPermission(context, new Runnable() {
            @Override
            public void run() {
        		NotificationManager manager = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
        		Notification notification = null;
        		// Created on every path, but only the pre-Oreo branch uses it.
        		NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
        		Intent startIntent = new Intent(context, LauncherChooseReceiver.class);
        		// With a fixed request code of 0 and FLAG_UPDATE_CURRENT, repeated calls reuse one
        		// PendingIntent; FLAG_IMMUTABLE is needed for apps targeting Android 12.
        		PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, startIntent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
        		
        		if (SdkVersion.isOreoOrLater()) {
        			// Creating the channel on every call is harmless, because creating an existing
        			// channel id again does not change its importance.
        			NotificationChannel channel = new NotificationChannel("XLauncher", "X Launcher", NotificationManager.IMPORTANCE_HIGH);
        			manager.createNotificationChannel(channel);
        			// Auto-cancel is off, so the notification stays after a tap.
        			notification = new android.app.Notification.Builder(context).
        	    			setChannelId("XLauncher").
        	    			setWhen(System.currentTimeMillis()).
        	    			setAutoCancel(false).
        	    			setTicker(context.getResources().getString(R.string.lq)).
        	    	    	setContentTitle(context.getResources().getString(R.string.lq)).
        	                setContentText(context.getResources().getString(R.string.lx)).
        	                setContentIntent(pendingIntent).setSmallIcon(R.drawable.h2).
        					setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_launcher_home)).
        					build();
        		} else {
        			builder.setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_launcher_home)).
        			setWhen(System.currentTimeMillis()).
        			setAutoCancel(false).
        			setTicker(context.getResources().getString(R.string.lq)).
        	    	setContentTitle(context.getResources().getString(R.string.lq)).
        	    	setContentText(context.getResources().getString(R.string.lx)).
        	        setContentIntent(pendingIntent);
        	    	
        			// Before Lollipop the full launcher icon serves as the small icon.
        			if (SdkVersion.isLollipopOrLater()) {
        				builder.setSmallIcon(R.drawable.h2);
        			} else {
        				builder.setSmallIcon(R.drawable.ic_launcher_home);
        			}

        			notification = builder.build();
        		}
        		
        		// A failure to post is printed rather than thrown, and the fixed id makes each
        		// later call replace the earlier notification instead of adding another.
        		try {
        			manager.notify(19881215, notification);
        		} catch (Exception e) {
        			e.printStackTrace();
        		}
            }
	    });
	}
}
