/*
 * Draws a Bluetooth tile as a coloured circle behind a bitmap icon, with the colour following
 * whether the default adapter is enabled. Each constructor runs initView, which sets up the paint
 * and icon, sends taps to toggle and sends long presses to Bluetooth settings. While attached, an
 * inner receiver listens for adapter state changes and calls refreshStatus, which reads the
 * adapter and recolours through setStatus.
 */
package com.brironia.menu.controller;

import android.bluetooth.BluetoothAdapter;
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
import com.brironia.ThemeUtils;
import com.brironia.menu.view.AnimationImageView;

public class BlueToothController extends AnimationImageView {

	private BitmapDrawable icon;
	private Paint paint = null;
	private Context context;
	private BluetoothStateReceiver receiver;

	public BlueToothController(Context context) {
		super(context);
		initView(context);
	}

	public BlueToothController(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	public BlueToothController(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView(context);
	}

	/**
	 * Registers on the outer view's context; from API 33 the overload with an export flag is used.
	 */
	class BluetoothStateReceiver extends BroadcastReceiver {

		private IntentFilter filter = new IntentFilter();

		public BluetoothStateReceiver() {
			super();
			filter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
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
	 * true selects the active colour and false the dim one; invalidate triggers a repaint.
	 */
	private void setStatus(boolean status) {
		if (status) {
			paint.setColor(0XFF007AFF);
		} else {
			paint.setColor(0X33ffffff);
		}

		invalidate();
	}

	private void openBluetoothSettings() {
		Intent intent = new Intent(Settings.ACTION_BLUETOOTH_SETTINGS);
		ThemeUtils.startActivitySafely(context, intent);
	}

	private void initView(Context context) {
		this.context = context;
		paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setStyle(Paint.Style.FILL);
		Resources res = getResources();
		icon = (BitmapDrawable) res.getDrawable(R.drawable.gb);

		this.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				toggle();
			}
		});

		this.setOnLongClickListener(new OnLongClickListener() {

			@Override
			public boolean onLongClick(View v) {
				openBluetoothSettings();
				return true;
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
			receiver = new BluetoothStateReceiver();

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
		// The circle is centred with a radius of half the width; a 100x100 view gives centre
		// (50,50) and radius 50. The icon then covers the whole view.
		canvas.drawCircle(this.getWidth() / 2, this.getHeight() / 2,
				this.getWidth() / 2, paint);
		icon.setBounds(0, 0, this.getWidth(), this.getHeight());
		icon.draw(canvas);
	}

	/**
	 * With no adapter, the state counts as disabled, so ThemeUtils is asked to enable it.
	 * Switching takes time, so the immediate refresh can show the old state until the state-change
	 * broadcast arrives.
	 */
	public void toggle() {
		boolean status = false;
		if (BluetoothAdapter.getDefaultAdapter() != null) {
			status = BluetoothAdapter.getDefaultAdapter().isEnabled();
		}
		ThemeUtils.toggleBluetooth(context, !status);
		refreshStatus();

	}

	/**
	 * A device without an adapter shows the dim colour.
	 */
	public void refreshStatus() {
		boolean status = false;
		if (BluetoothAdapter.getDefaultAdapter() != null) {
			status = BluetoothAdapter.getDefaultAdapter().isEnabled();
		}
		setStatus(status);
	}
}
