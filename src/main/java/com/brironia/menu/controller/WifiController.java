/*
 * Shows a round Wi-Fi toggle that fills its background circle with one colour when Wi-Fi is
 * enabled and another when it is disabled, then draws an icon bitmap over it. Every constructor
 * runs initialize, which sets up the paint, the icon and the click handlers. A tap calls
 * toggleWifi and a long press opens the system Wi-Fi settings. While the view is attached, an
 * inner receiver hears Wi-Fi and connectivity broadcasts and calls refreshStatus, which reads
 * WifiManager.isWifiEnabled and passes the result to setStatus to recolour and redraw.
 */
package com.brironia.menu.controller;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.util.AttributeSet;
import android.view.View;

import com.ioslauncher.free2.R;
import com.brironia.ThemeUtils;
import com.brironia.SdkVersion;
import com.brironia.menu.view.AnimationImageView;

public class WifiController extends AnimationImageView {

    /**
     * Kept from the constructor and used to register the receiver, to look up WifiManager and to
     * start settings activities.
     */
    private Context context;
    /**
     * Stays null until initialize runs, and setStatus and onDraw both use it, so every constructor
     * must call initialize.
     */
    private Paint paint = null;
    private BitmapDrawable drawable;
    private WifiStateReceiver receiver;
    
    /**
     * An inner, non-static class so that it can use the outer view's context and call its
     * refreshStatus.
     */
    class WifiStateReceiver extends BroadcastReceiver {
        private IntentFilter filter = new IntentFilter();

        public void register() {
            // From API 33 the call with an explicit export flag is used; older versions only have
            // the two-argument form.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                context.registerReceiver(this, this.filter, Context.RECEIVER_EXPORTED);
            } else {
                context.registerReceiver(this, this.filter);
            }
        }
        
        /**
         * The filter is built once per receiver and holds both actions, so an enable or disable
         * and a connectivity change each lead to a refresh.
         */
        public WifiStateReceiver() {
            filter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
            filter.addAction(android.net.ConnectivityManager.CONNECTIVITY_ACTION);
        }
        
        @Override
        public void onReceive(Context context, Intent intent) {
            // The intent's extras are ignored; the state is read again from WifiManager.
            refreshStatus();
        }
    }

    /**
     * Only the circle colour changes; invalidate schedules onDraw so the new colour appears.
     */
    private void setStatus(boolean opened) {
        if (opened) {
           paint.setColor(0xff007aff);
        } else {
           paint.setColor(0x33ffffff);
        }
        invalidate();
    }

    public WifiController(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initialize(context);
    }

    public WifiController(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize(context);
    }

    public WifiController(Context context) {
        super(context);
        initialize(context);
    }

    private void initialize(Context context) {
        this.context = context;
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.FILL);
        // The cast requires this resource to be a bitmap drawable, otherwise construction throws
        // ClassCastException.
        drawable = (BitmapDrawable) getResources().getDrawable(R.drawable.gs);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleWifi();
            }
        });
        setOnLongClickListener(new OnLongClickListener() {
        	@Override
        	public boolean onLongClick(View v) {
                openWifiSettings(WifiController.this);
        		// Returning true consumes the long press, so the tap handler does not also toggle
        		// Wi-Fi.
        		return true;
        	}
        });
        
    }
    
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The radius is half the width, so in a view that is not square the circle fits the width
        // and not the height.
        canvas.drawCircle(getWidth() / 2, getHeight() / 2, getWidth() / 2, paint);
        // The icon is stretched to the whole view on each draw and is painted after the circle so
        // that it sits on top.
        drawable.setBounds(0, 0, getWidth(), getHeight());
        drawable.draw(canvas);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The receiver is created once and reused on later attaches.
        if (receiver == null)
            receiver = new WifiStateReceiver();
        receiver.register();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (receiver != null)
        	context.unregisterReceiver(receiver);
    }

    public void toggleWifi() {
        // From Android Q the settings panel is opened instead, because apps targeting Q cannot
        // switch Wi-Fi directly; the receiver updates the colour once the user changes it there.
        if (SdkVersion.isQOrLater()) {
            Intent wifiIntent = new Intent(Settings.Panel.ACTION_WIFI);
            ThemeUtils.startActivitySafely(context, wifiIntent);
        } else {
            // Below Q it reads the current state, writes its inverse, and then refreshes the
            // colour straight from the manager.
            boolean bOpened = false;
            if (context != null) {
                WifiManager wifiMgr = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
                bOpened = wifiMgr.isWifiEnabled();
            }
            if (context != null) {
                WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
                wifiManager.setWifiEnabled(!bOpened);
            }
            refreshStatus();
        }
    }
    
    /**
     * Static, so it takes the controller only to reach its context.
     */
    static void openWifiSettings(WifiController controller) {
        Intent intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
        ThemeUtils.startActivitySafely(controller.context, intent);
    }
    
    public void refreshStatus() {
        // If there is no context, it falls back to false and shows the disabled colour.
        boolean bOpened = false;
        if (context != null) {
            WifiManager wifiMgr = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
            bOpened = wifiMgr.isWifiEnabled();
        }
        setStatus(bOpened);
    }
}
