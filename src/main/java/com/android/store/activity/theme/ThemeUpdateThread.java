/*
 * Sets the detail activity's theme status to 4 and saves it through ThemeDao on its own thread,
 * then sends MESSAGE_DOWNLOAD_FAILED with the given position as obj to the activity's handler.
 */
package com.android.store.activity.theme;

import android.content.Context;
import android.os.Message;

import com.android.store.database.ThemeDao;

class ThemeUpdateThread extends Thread {
    final int position;
    final ThemeBaseDetailActivity activity;

    ThemeUpdateThread(ThemeBaseDetailActivity activity, int index) {
        this.activity = activity;
        position = index;
    }

    @Override
    public void run() {
        activity.themeInfo.mSatuts = 4;
        Context appContext = activity.getApplicationContext();
        ThemeDao.updateTheme(appContext, activity.themeInfo);
        Message message = Message.obtain();
        message.what = ThemeBaseDetailActivity.MESSAGE_DOWNLOAD_FAILED;
        message.obj = position;
        activity.handler.sendMessage(message);
    }
}
