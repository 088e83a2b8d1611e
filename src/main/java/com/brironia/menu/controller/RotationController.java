/*
 * Shows an auto-rotate lock toggle as an icon over a background, drawn as locked when the system
 * accelerometer-rotation setting is 0. While attached, a content observer on that setting and a
 * receiver for a custom action both call refreshStatus. refreshStatus reads the setting and lets
 * setStatus pick the drawables. A tap, once write-settings permission is confirmed, flips the
 * setting and refreshes.
 */
package com.brironia.menu.controller;

import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.ContentObserver;
import android.os.Build;
import android.os.Handler;
import android.provider.Settings;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.ioslauncher.free2.R;
import com.brironia.ThemeUtils;
import com.brironia.menu.view.AnimationRelativeLayout;

public class RotationController extends AnimationRelativeLayout {
    private RotationObserver observer;
    private RotationReceiver receiver;
    private ImageView icon;

    private Context context;

    public RotationController(Context context) {
        super(context);
        init(context);
    }

    public RotationController(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public RotationController(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    class RotationReceiver extends BroadcastReceiver {
        private IntentFilter filter = new IntentFilter();

        public RotationReceiver() {
            filter.addAction("com.android.rotation");
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            refreshStatus();
        }

        public void register() {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                RotationController.this.context.registerReceiver(this, filter, Context.RECEIVER_EXPORTED);
            } else {
                RotationController.this.context.registerReceiver(this, filter);
            }
        }
    }

    /**
     * True picks br/gn and false picks bh/gm. refreshStatus passes the inverse of the auto-rotate
     * setting.
     */
    private void setStatus(boolean rotationLocked) {
        if (rotationLocked) {
            setBackgroundResource(R.drawable.br);
            icon.setImageResource(R.drawable.gn);
        } else {
            setBackgroundResource(R.drawable.bh);
            icon.setImageResource(R.drawable.gm);
        }

    }

    private void init(Context context) {
        this.context = context;

        View v = inflate(context, R.layout.at, this);
        // icon must be assigned before setStatus runs, because setStatus writes to it.
        icon = (ImageView) v.findViewById(R.id.g_);

        setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles only when the permission helper returns true, because writing
                // Settings.System values needs write-settings access.
                if (ThemeUtils.ensureWriteSettingsPermission(RotationController.this.context))
                    toggleRotation();
            }
        });
    }

    private class RotationObserver extends ContentObserver {
        ContentResolver resolver;

        public RotationObserver(Handler handler) {
            super(handler);
            // Reads the outer context, so the observer can only be built after init has set it;
            // onAttachedToWindow keeps that order.
            resolver = context.getContentResolver();
        }

        @Override
        public void onChange(boolean selfChange) {
            super.onChange(selfChange);
            refreshStatus();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (observer == null)
            observer = new RotationObserver(new Handler());
        if (receiver == null)
            receiver = new RotationReceiver();
        // Watches only this exact setting URI, with no descendants. Observer and receiver both
        // stay registered until detach.
        observer.resolver.registerContentObserver(Settings.System.getUriFor(Settings.System.ACCELEROMETER_ROTATION), false, observer);
        receiver.register();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (observer != null)
            observer.resolver.unregisterContentObserver(observer);
        if (receiver != null)
            context.unregisterReceiver(receiver);
    }

    public void toggleRotation() {
        // A missing setting counts as 0, that is, auto-rotate off.
        boolean rotationOn = (Settings.System.getInt(context.getContentResolver(),
                Settings.System.ACCELEROMETER_ROTATION, 0) != 0);

        try {
            // A failed write is only printed. refreshStatus then reads the setting back, so the
            // view still matches the real value. A successful write also fires the observer.
            Settings.System.putInt(context.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, rotationOn ? 0 : 1);
        } catch (Exception e) {
            e.printStackTrace();
        }
        refreshStatus();
    }

    public void refreshStatus() {
        boolean isOn = (Settings.System.getInt(context.getContentResolver(),
                Settings.System.ACCELEROMETER_ROTATION, 0) != 0);
        // Auto-rotate on (non-zero) shows unlocked; 0 shows locked.
        setStatus(!isOn);
    }
}
