/*
 * Shows an auto-brightness tile whose background and icon follow the system brightness mode, and
 * switches between manual and automatic on tap. Each constructor calls initView, which inflates
 * the layout and toggles only after ThemeUtils confirms write-settings permission.
 * toggleAutoBrightness writes the opposite mode and calls refreshStatus, which restyles the tile
 * and, if a BrightnessSeekBarController is linked, makes it resync its progress. While attached,
 * an inner receiver for a custom action also calls refreshStatus.
 */
package com.brironia.menu.controller;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.provider.Settings;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.ioslauncher.free2.R;
import com.brironia.ThemeUtils;
import com.brironia.menu.view.AnimationRelativeLayout;

public class AutoBrightnessController extends AnimationRelativeLayout {

	private ImageView icon;
	private Context context;
	private BrightnessChangeReceiver receiver;
	private BrightnessSeekBarController seekBarController;

	public AutoBrightnessController(Context context) {
		super(context);
		initView(context);
	}

	/**
	 * Its filter holds one custom action; each matching broadcast leads to refreshStatus.
	 */
	class BrightnessChangeReceiver extends BroadcastReceiver {

		private IntentFilter filter = new IntentFilter();

		public BrightnessChangeReceiver() {
			super();
			filter.addAction("com.android.change.bright");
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
	 * true, meaning any non-manual mode, uses the highlighted background and icon; false uses the
	 * plain ones.
	 */
	private void setStatus(boolean status) {
		if (status) {
			this.setBackgroundResource(R.drawable.br);
			icon.setImageResource(R.drawable.gd);
		} else {
			this.setBackgroundResource(R.drawable.bh);
			icon.setImageResource(R.drawable.gc);
		}
	}

	public AutoBrightnessController(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	public AutoBrightnessController(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		initView(context);
	}

	private void initView(Context context) {
		this.context = context;
		View view = View.inflate(context, R.layout.at, this);
		icon = (ImageView) view.findViewById(R.id.g_);

		this.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (ThemeUtils.ensureWriteSettingsPermission(context)) {
					toggleAutoBrightness();
				}
			}
		});
	}

	/**
	 * Created once, registered on every attach, and unregistered on detach.
	 */
	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		if (receiver == null) {
			receiver = new BrightnessChangeReceiver();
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
	 * Until this is set, refreshStatus only restyles the tile and leaves the seek bar alone.
	 */
	public void setBrightnessSeekBarController(
			BrightnessSeekBarController seekBarController) {
		this.seekBarController = seekBarController;
	}

	/**
	 * Writes the opposite of the current mode; a value that is neither manual nor automatic is
	 * left alone. A write that throws is logged, and the tile still refreshes from whatever the
	 * setting holds.
	 */
	public void toggleAutoBrightness() {
		int mode = ThemeUtils.getScreenBrightnessMode(context);
		if (mode == Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL) {// 手动->自动
			try {
				Settings.System.putInt(context.getContentResolver(),
						Settings.System.SCREEN_BRIGHTNESS_MODE,
						Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC);
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else if (mode == Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC) {// 自动->手动
			try {
				Settings.System.putInt(context.getContentResolver(),
						Settings.System.SCREEN_BRIGHTNESS_MODE,
						Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		refreshStatus();
	}

	public void refreshStatus() {
		// Any mode other than manual counts as on.
		boolean status = ThemeUtils.getScreenBrightnessMode(context) != Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL;
		setStatus(status);
		if (seekBarController != null) {
			seekBarController.syncProgress();
		}
	}
}
