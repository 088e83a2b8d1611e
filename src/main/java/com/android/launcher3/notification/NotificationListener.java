/*
 * Keeps a per-package count of active notifications in a static map that the launcher reads
 * through getCount. On connect and on every post or removal it rebuilds the whole map from the
 * system's active list, then announces the change with a local broadcast.
 */
package com.android.launcher3.notification;

import android.content.Intent;
import android.service.notification.NotificationListenerService;
import android.service.notification.StatusBarNotification;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import java.util.HashMap;

/**
 * Counts the notifications each app shows, once the user gave the launcher notification access,
 * and tells the home screen (local broadcast "app_icon_bubble_changed") when a count changes.
 */
public class NotificationListener extends NotificationListenerService {
    /**
     * Shared by the service and its readers. Every access holds the class lock.
     */
    private static final HashMap<String, Integer> counts = new HashMap<>();

    /**
     * Synchronized on the class, which is the same lock recount takes, so a reader never sees a
     * map that is half rebuilt. A package with no notifications reads 0.
     */
    public static synchronized int getCount(String packageName) {
        Integer count = counts.get(packageName);
        return count == null ? 0 : count;
    }

    @Override
    public void onListenerConnected() {
        recount();
    }

    @Override
    public void onNotificationPosted(StatusBarNotification sbn) {
        recount();
    }

    @Override
    public void onNotificationRemoved(StatusBarNotification sbn) {
        recount();
    }

    /**
     * Recounts from the full active list instead of adjusting by one, so a missed event cannot
     * leave a count wrong. For example, 3 active notifications, 2 from one package, give counts of
     * 2 and 1.
     */
    private void recount() {
        StatusBarNotification[] active;
        try {
            active = getActiveNotifications();
        } catch (RuntimeException e) {
            // If the list cannot be read, the old counts stay in place and no broadcast is sent.
            return;
        }
        synchronized (NotificationListener.class) {
            // The map is cleared and refilled under one lock. A null list leaves every package at
            // 0.
            counts.clear();
            if (active != null) {
                for (StatusBarNotification sbn : active) {
                    // getCount takes the same lock again, which Java allows because the lock is
                    // re-entrant.
                    counts.put(sbn.getPackageName(), getCount(sbn.getPackageName()) + 1);
                }
            }
        }
        // Sent after the lock is released, so receivers that call getCount do not wait on the
        // lock.
        LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("app_icon_bubble_changed"));
    }
}
