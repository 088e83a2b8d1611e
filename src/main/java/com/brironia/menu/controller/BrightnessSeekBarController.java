/*
 * Drives the screen brightness setting from a vertical seek bar and shows one of three icons by
 * how full the bar is. initView sizes the bar to the system's maximum, loads the current
 * brightness, and installs a listener that writes progress to Settings.System only during a
 * permitted drag. A user drag also forces manual mode and refreshes the linked
 * AutoBrightnessController, whose refreshStatus calls syncProgress here. The two controllers link
 * to each other through their setters, and either link may be null.
 */
package com.brironia.menu.controller;

import android.content.ContentResolver;
import android.content.Context;
import android.content.res.Resources;
import android.net.Uri;
import android.provider.Settings;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.ioslauncher.free2.R;
import com.brironia.SdkVersion;
import com.brironia.ThemeUtils;

public class BrightnessSeekBarController extends RelativeLayout {

	private static final float HALF_GRADE = 0.6f;
	private static final float MIN_GRADE = 0.3f;

	private VerticalSeekBar seekBar;
	private ImageView icon;
	private Context context;
	private ContentResolver resolver;
	private AutoBrightnessController autoController;

	public BrightnessSeekBarController(Context context) {
		super(context);
		initView(context);
	}

	public BrightnessSeekBarController(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	public BrightnessSeekBarController(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		initView(context);
	}

	/**
	 * Uses progress divided by max. With max 255, progress 160 gives about 0.63 and the brightest
	 * icon, 80 gives about 0.31 and the middle one, and 70 gives about 0.27 and the dimmest. With
	 * max 0 the icon is not changed, so there is no division by zero.
	 */
	private void updateIcon() {
		float max = seekBar.getMax();
		float progress = seekBar.getProgress();
		if (max > 0) {
			float grade = progress / max;
			if (grade > HALF_GRADE) {
				icon.setImageResource(R.drawable.bk);
			} else if (grade > MIN_GRADE) {
				icon.setImageResource(R.drawable.bj);
			} else {
				icon.setImageResource(R.drawable.bi);
			}
		}
	}

	private void initView(final Context context) {
		this.context = context;
		View view = inflate(context, R.layout.as, this);
		seekBar = (VerticalSeekBar) view.findViewById(R.id.ga);
		icon = (ImageView) view.findViewById(R.id.g_);

		resolver = context.getContentResolver();
		int systemBrightness = ThemeUtils.getScreenBrightness(resolver);

		// 255 is the default cap. When isLollipopOrLater holds, the framework's maximum-brightness
		// integer is looked up by name; a missing resource (id 0) or any exception keeps 255.
		int maxBrightness = 255;
		if (SdkVersion.isLollipopOrLater()) {
			try {
				Resources system = Resources.getSystem();
				int resId = system
						.getIdentifier("config_screenBrightnessSettingMaximum",
								"integer", "android");

				if (resId != 0) {
					maxBrightness = system.getInteger(resId);
				} else {
					maxBrightness = 255;
				}
			} catch (Exception e) {
				maxBrightness = 255;
			}
		}
		seekBar.setMax(maxBrightness);
		// Progress is set only if it differs from the bar's value, but updateIcon runs either way
		// so the first icon matches.
		if (systemBrightness != seekBar.getProgress()) {
			seekBar.setProgress(systemBrightness);
		}
		updateIcon();

		seekBar.setOnSeekBarChangeListener(new VerticalSeekBar.ProgressListener() {

			// Set once per drag, when the touch begins, and cleared when it ends. Programmatic
			// progress changes outside a drag are never written to the setting.
			private boolean permitted = false;

			@Override
			public void onStartTrackingTouch(VerticalSeekBar seekBar) {
				permitted = ThemeUtils.ensureWriteSettingsPermission(context);
			}

			@Override
			public void onStopTrackingTouch(VerticalSeekBar seekBar) {
				permitted = false;
			}

			@Override
			public void onProgressChanged(VerticalSeekBar seekBar,
					int progress, boolean fromUser) {
				if (!permitted) {
					updateIcon();
					return;
				}
				// Writes only when the stored value differs from progress, which avoids a
				// redundant write.
				int brightness = ThemeUtils.getScreenBrightness(resolver);
				if (brightness != progress) {
					ContentResolver resolver = BrightnessSeekBarController.this.resolver;
					try {
						// A successful write is followed by notifyChange on the brightness URI; if
						// it throws, the error is logged and the icon still updates.
						Uri uri = Settings.System
								.getUriFor(Settings.System.SCREEN_BRIGHTNESS);
						Settings.System.putInt(resolver,
								Settings.System.SCREEN_BRIGHTNESS, progress);
						resolver.notifyChange(uri, null);
					} catch (Exception e) {
						e.printStackTrace();
					}

					// Only user-driven changes force manual mode and then restyle the linked
					// auto-brightness tile.
					if (fromUser) {
						try {
							Settings.System.putInt(context.getContentResolver(),
									Settings.System.SCREEN_BRIGHTNESS_MODE,
									Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
						} catch (Exception e) {
							e.printStackTrace();
						}
						if (autoController != null) {
							autoController.refreshStatus();
						}
					}
				}
				updateIcon();
			}
		});
	}

	public void setAutoBrightnessController(
			AutoBrightnessController autoController) {
		this.autoController = autoController;
	}

	/**
	 * 同步进度
	 */
	public void syncProgress() {
		// In automatic mode the bar is set to a fixed 100 rather than the stored value.
		int brightness = ThemeUtils.getScreenBrightness(resolver);
		int mode = ThemeUtils.getScreenBrightnessMode(context);
		if (mode == Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC) {
			brightness = 100;
		}
		seekBar.setProgress(brightness);
	}
}
