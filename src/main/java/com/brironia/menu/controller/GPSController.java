/*
 * Shows a location tile whose look follows whether the GPS provider is enabled. A tap opens
 * location settings through openLocationSettings, and a long press does so through the static
 * launchLocationSettings; the tile never changes the setting itself. While attached, an inner
 * receiver listens for provider changes and calls refreshStatus, which asks Settings.Secure about
 * the GPS provider and restyles through setStatus.
 */
package com.brironia.menu.controller;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.LocationManager;
import android.os.Build;
import android.provider.Settings;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.ioslauncher.free2.R;
import com.brironia.ThemeUtils;
import com.brironia.menu.view.AnimationRelativeLayout;

public class GPSController extends AnimationRelativeLayout {

	private ImageView icon;
	private Context context;
	private GpsReceiver receiver;

	public GPSController(Context context) {
		super(context);
		initView(context);
	}

	public GPSController(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	public GPSController(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView(context);
	}

	class GpsReceiver extends BroadcastReceiver {

		private IntentFilter filter = new IntentFilter();

		public GpsReceiver() {
			super();
			// The filter holds only this action, so the tile refreshes when a location provider
			// is switched on or off.
			filter.addAction(LocationManager.PROVIDERS_CHANGED_ACTION);
		}

		public void onReceive(Context context, Intent intent) {
			refreshStatus();
		}

		/**
		 * Registers on the outer view's context; from API 33 the overload with an export flag is
		 * used.
		 */
		public void register() {
			int target = Build.VERSION.SDK_INT;
			if (target >= Build.VERSION_CODES.TIRAMISU) {
				context.registerReceiver(this, this.filter, Context.RECEIVER_EXPORTED);
			} else {
					context.registerReceiver(this, this.filter);

			}
		}
	}

	/**
	 * true uses the highlighted background and GPS-on icon, false the plain ones.
	 */
	private void setStatus(boolean status) {
		if (status) {
			this.setBackgroundResource(R.drawable.br);
			icon.setImageResource(R.drawable.gj);
		} else {
			this.setBackgroundResource(R.drawable.bh);
			icon.setImageResource(R.drawable.gi);
		}
	}

	/**
	 * Reads the given controller's context and starts the screen through
	 * ThemeUtils.startActivitySafely instead of catching errors itself.
	 */
	static void launchLocationSettings(GPSController controller) {
		Context context = controller.context;
		Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
		ThemeUtils.startActivitySafely(context, intent);
	}

	private void initView(Context context) {
		this.context = context;
		View view = View.inflate(context, R.layout.at, this);
		icon = (ImageView) view.findViewById(R.id.g_);

		this.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				openLocationSettings();
			}
		});
		this.setOnLongClickListener(new OnLongClickListener() {

			@Override
			public boolean onLongClick(View v) {
				launchLocationSettings(GPSController.this);
				return true;
			}
		});
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		if (receiver == null) {
			receiver = new GpsReceiver();
		}
		receiver.register();

	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		if (receiver != null) {
			context.unregisterReceiver(receiver);
		}

	}

	/**
	 * If the activity fails to start, the error is logged. The refresh runs at once, and changes
	 * made on the settings screen reach the tile through the receiver.
	 */
	public void openLocationSettings() {
		Context context = this.context;
		Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
		try {
			context.startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}
		refreshStatus();
	}

	public void refreshStatus() {
		// Only the GPS provider is checked, so any other provider being on still shows the tile as
		// off.
		boolean status = Settings.Secure.isLocationProviderEnabled(
				context.getContentResolver(), LocationManager.GPS_PROVIDER);
		setStatus(status);
	}
}
