/*
 * Draws an airplane-mode tile as a filled circle under a bitmap icon, with the circle's colour
 * following the system airplane setting. Each constructor runs initView, which builds the paint
 * and icon, sends taps to toggle and sends long presses to the airplane settings screen. While the
 * view is attached, an inner receiver listens for airplane-mode broadcasts and calls
 * refreshStatus, which reads the setting and recolours the circle through setStatus.
 */
package com.brironia.menu.controller;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.provider.Settings;
import android.util.AttributeSet;
import android.view.View;

import com.ioslauncher.free2.R;
import com.brironia.SdkVersion;
import com.brironia.ThemeUtils;
import com.brironia.menu.view.AnimationImageView;

public class AirModeController extends AnimationImageView {
	private BitmapDrawable icon;
	private Paint paint = null;
	private Context context;
	private AirModeReceiver receiver;

	public AirModeController(Context context) {
		super(context);
		initView(context);
	}

	public AirModeController(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	public AirModeController(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView(context);
	}

	/**
	 * Registers through the outer view's context field, so initView must have run first; from API
	 * 33 the overload that takes an export flag is used.
	 */
	class AirModeReceiver extends BroadcastReceiver {

		private IntentFilter filter = new IntentFilter();

		public AirModeReceiver() {
			super();
			filter.addAction(Intent.ACTION_AIRPLANE_MODE_CHANGED);
		}

		public void onReceive(Context context, Intent intent) {
			refreshStatus();
		}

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
	 * true selects the active fill colour and false the dim one; invalidate makes onDraw repaint
	 * with it.
	 */
	private void setStatus(boolean status) {
		if (status) {
			paint.setColor(0XFFFF9500);
		} else {
			paint.setColor(0X33ffffff);
		}

		invalidate();
	}

	/**
	 * If starting the airplane settings screen throws, for example when no activity handles it, it
	 * falls back to wireless settings; only a failure there is logged.
	 */
	private void openAirplaneSettings() {
		boolean success = false;
		try {
			context.startActivity(new Intent(
					Settings.ACTION_AIRPLANE_MODE_SETTINGS));
			success = true;
		} catch (Exception e1) {
		}

		if (!success) {
			try {
				Intent intent = new Intent();
				intent.setAction(Settings.ACTION_WIRELESS_SETTINGS);
				context.startActivity(intent);
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
	}

	private void initView(Context context) {
		this.context = context;
		paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setStyle(Paint.Style.FILL);
		Resources res = getResources();
		icon = (BitmapDrawable) res.getDrawable(R.drawable.ga);
		this.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				toggle();
			}
		});
		this.setOnLongClickListener(new OnLongClickListener() {

			@Override
			public boolean onLongClick(View v) {
				openAirplaneSettings();
				return true;
			}
		});
	}

	/**
	 * The receiver is created once and registered again on every attach, which pairs with the
	 * unregister on detach.
	 */
	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		if (receiver == null) {

			receiver = new AirModeReceiver();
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

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// The circle is centred and its radius is half the width, so it fills a square view:
		// 120x120 gives centre (60,60) and radius 60. The icon is then stretched over the whole
		// view on top.
		canvas.drawCircle(this.getWidth() / 2, this.getHeight() / 2,
				this.getWidth() / 2, paint);
		icon.setBounds(0, 0, this.getWidth(), this.getHeight());
		icon.draw(canvas);
	}

	/**
	 * Picks its branch from the SdkVersion checks: a settings screen, the internet connectivity
	 * panel, or, below the Jelly Bean MR1 check, a broadcast. The closing refreshStatus shows the
	 * current setting at once.
	 */
	public void toggle() {
		if (SdkVersion.isJellyBeanMr1OrLater()) {
			if (SdkVersion.isSOrLater()) {
				openAirplaneSettings();
			} else if (SdkVersion.isQOrLater()) {
				Intent intent = new Intent(
						Settings.Panel.ACTION_INTERNET_CONNECTIVITY);
				ThemeUtils.startActivitySafely(context, intent);
			} else {
				openAirplaneSettings();
			}
		} else {
			ThemeUtils.isAirplaneModeOn(context);
			Intent intent = new Intent();
			intent.setAction("com.android.close3g");
			context.sendBroadcast(intent);
		}
		refreshStatus();
	}

	public void refreshStatus() {
		boolean status = ThemeUtils.isAirplaneModeOn(context);
		setStatus(status);
	}
}
