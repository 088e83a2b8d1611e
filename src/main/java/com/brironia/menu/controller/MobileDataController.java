/*
 * Shows a round mobile-data indicator: a circle whose color reflects the connection state, with a
 * fixed bitmap icon drawn over it. A tap reports a missing SIM, does nothing in airplane mode, or
 * sends the user to a system screen; before Lollipop it flips mobile data by reflection instead. A
 * long press opens data roaming settings. While the view is attached, a broadcast receiver calls
 * refreshStatus, which repaints through setStatus and onDraw.
 */
package com.brironia.menu.controller;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Toast;

import com.ioslauncher.free2.R;
import com.brironia.LauncherBackupHelper;
import com.brironia.SdkVersion;
import com.brironia.ThemeUtils;
import com.brironia.menu.view.AnimationImageView;

import java.lang.reflect.Method;

public class MobileDataController extends AnimationImageView {
    private Context context;
    private NetworkReceiver receiver;

    /**
     * Fill paint for the background circle. init creates it and setStatus only changes its color,
     * so init must run before setStatus or onDraw.
     */
    private Paint paint = null;
    private BitmapDrawable drawable;

    public MobileDataController(Context context) {
        super(context);
        init(context);
    }

    public MobileDataController(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public MobileDataController(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    class NetworkReceiver extends BroadcastReceiver {
        private IntentFilter filter = new IntentFilter();

        public NetworkReceiver() {
            filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
            // A custom action alongside the platform connectivity broadcast. Any sender of it just
            // triggers a refresh, since onReceive ignores the intent's contents.
            filter.addAction("com.android.close3g");
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            refreshStatus();
        }

        public void register() {
            // From API 33 a receiver registered at runtime for non-system broadcasts must state
            // whether it is exported. Exported lets the custom action above arrive from other
            // apps.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                context.registerReceiver(this, filter, Context.RECEIVER_EXPORTED);
            } else {
                context.registerReceiver(this, filter);
            }
        }
    }

    private void setStatus(boolean networkOn) {
        if (networkOn)
            paint.setColor(0xff4cd964);
        else
            paint.setColor(0x33ffffff);

        invalidate();
    }

    private void init(Context context) {
        this.context = context;

        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.FILL);

        drawable = (BitmapDrawable) getResources().getDrawable(R.drawable.gl);
        setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleMobileData();
            }
        });
        setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                openRoamingSettings();
                return true;
            }
        });
    }

    private void openRoamingSettings() {
        try {
            Intent intent = new Intent(Settings.ACTION_DATA_ROAMING_SETTINGS);
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // One receiver is created lazily and reused. Each attach registers it and each detach
        // unregisters it, so it listens only while the view is in a window.
        if (receiver == null)
            receiver = new NetworkReceiver();
        receiver.register();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (receiver != null)
            context.unregisterReceiver(receiver);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // The circle is centered with a radius of half the width, using integer division: a view
        // 101 pixels wide gets center x 50 and radius 50.
        canvas.drawCircle(getWidth() / 2, getHeight() / 2, getWidth() / 2, paint);

        drawable.setBounds(0, 0, getWidth(), getHeight());
        drawable.draw(canvas);
    }

    public void toggleMobileData() {
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        int cardType = telephonyManager.getSimState();
        boolean networkOn;
        // A missing or unknown SIM shows a toast and forces the off color without touching any
        // setting.
        if (cardType == TelephonyManager.SIM_STATE_ABSENT || cardType == TelephonyManager.SIM_STATE_UNKNOWN) {
            LauncherBackupHelper.showToastResource(context, R.string.lt, Toast.LENGTH_LONG);
            setStatus(false);
        } else if (ThemeUtils.isAirplaneModeOn(context)) {
            //do nothing
        } else {
            // Reached only with a SIM present and airplane mode off; in airplane mode the tap
            // changes nothing. networkOn is read before any switch is attempted.
            networkOn = ThemeUtils.isNetworkConnected(context);

            if (SdkVersion.isLollipopOrLater()) {
                // From Q this opens the Internet connectivity panel, and from Lollipop up to P the
                // data roaming screen. Both leave the actual switch to the user.
                if (SdkVersion.isQOrLater()) {
                    Intent quickPanelIntent = new Intent("android.settings.panel.action.INTERNET_CONNECTIVITY");
                    ThemeUtils.startActivitySafely(context, quickPanelIntent);
                } else {
                    try {
                        Intent intent = new Intent(Settings.ACTION_DATA_ROAMING_SETTINGS);
                        context.startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } else {
                // Before Lollipop the hidden setMobileDataEnabled method is invoked by reflection
                // with the opposite of the current state. Any failure is only printed.
                boolean enable = !networkOn;

                ConnectivityManager mConnectivityManager = (ConnectivityManager) context
                        .getSystemService(Context.CONNECTIVITY_SERVICE);
                try {
                    Method method = mConnectivityManager.getClass()
                            .getDeclaredMethod("setMobileDataEnabled", boolean.class);
                    method.invoke(mConnectivityManager, enable);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // Shows the state read before the switch, so the color can lag. The connectivity
            // broadcast later calls refreshStatus with the new state.
            setStatus(networkOn);
        }
    }

    public void refreshStatus() {
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        int cardType = telephonyManager.getSimState();
        if (cardType == TelephonyManager.SIM_STATE_ABSENT || cardType == TelephonyManager.SIM_STATE_UNKNOWN)
            setStatus(false);
        else if (ThemeUtils.isAirplaneModeOn(context))
            return;
        else
            setStatus(ThemeUtils.isNetworkConnected(context));
    }
}
