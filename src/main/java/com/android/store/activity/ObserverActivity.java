/*
 * Base activity that sets up an edge-to-edge window with transparent system bars. It pairs
 * ImageLoader.onUsageChanged and ActivityRegistry registration in onCreate with their reversal in
 * onDestroy. A subclass may return a Uri from getObservedUri; if it does, a ContentObserver is
 * registered for that Uri and its descendants, and each change is forwarded to onUriChanged on the
 * main thread. Any instance rebuilt from saved state is finished at once and marked with the
 * restarted flag.
 */
package com.android.store.activity;

import android.database.ContentObserver;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.fragment.app.FragmentActivity;

import com.android.store.core.ActivityRegistry;
import com.android.store.core.ImageLoader;
import com.brironia.util.StatusBarUtils;

public abstract class ObserverActivity extends FragmentActivity {
    public boolean restarted = false;
    public ContentChangeObserver observer = null;

    private class ContentChangeObserver extends ContentObserver {

        ContentChangeObserver(Handler handler) {
            super(handler);
        }

        @Override
        public void onChange(boolean selfChange) {
            onUriChanged(selfChange);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN);
        window.addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        final View decorView = window.getDecorView();
        final int apiLevel = Build.VERSION.SDK_INT;
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        // These flags let content draw behind the status and navigation bars. Light-bar flags are
        // added only from API M (status bar) and API O (navigation bar).
        int flags = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
        if (apiLevel >= Build.VERSION_CODES.M) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            flags = flags | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            window.setStatusBarColor(Color.TRANSPARENT);
        }
        if (apiLevel >= Build.VERSION_CODES.O) {
            flags = flags | View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR;
        }
        decorView.setSystemUiVisibility(flags);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setNavigationBarColor(Color.TRANSPARENT);

        if ("Meizu".equalsIgnoreCase(Build.BRAND)) {
            // This call replaces the flags set above rather than adding to them, so on this brand
            // only the hide-navigation flag stays in effect.
            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        }

        StatusBarUtils.setDarkStatusBarIcons(this);

        ImageLoader.getInstance().setAppContext(getApplicationContext());
        ImageLoader.getInstance().onUsageChanged(true);
        // onSaveInstanceState always writes restart=true, so any recreation from saved state, such
        // as after a configuration change, finishes the activity. The rest of onCreate still runs,
        // so the observer and registry entries are still made and are undone in onDestroy.
        restarted = savedInstanceState != null
                && savedInstanceState.getBoolean("restart");
        if (restarted) {
            finish();
        }
        // getObservedUri runs here, so subclasses must set whatever it reads before calling
        // super.onCreate.
        if (getObservedUri() != null) {
            observer = new ContentChangeObserver(new Handler());
            getContentResolver().registerContentObserver(getObservedUri(),
                    true, observer);
        }
        ActivityRegistry.register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ImageLoader.getInstance().onUsageChanged(false);
        if (observer != null) {
            getContentResolver().unregisterContentObserver(observer);
        }
        ActivityRegistry.unregister(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    public Uri getObservedUri() {
        return null;
    }

    public void onUriChanged(boolean selfChange) {
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        outState.putBoolean("restart", true);
        super.onSaveInstanceState(outState);
    }
}
