/*
 * Shows a flashlight tile whose look follows the static torchOn flag of FlashLightControlService.
 * A tap calls toggleFlashLight, which starts that service with a custom action and shows the
 * opposite of the current flag at once. While attached, an inner receiver registered through
 * LocalBroadcastManager listens for a flashlight-changed action and restyles from the flag.
 */
package com.brironia.menu.controller;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.ioslauncher.free2.R;
import com.brironia.flashlight.FlashLightControlService;
import com.brironia.menu.view.AnimationRelativeLayout;

public class FlashLightController extends AnimationRelativeLayout {

	private ImageView icon;
	private Context context;
	private FlashLightReceiver receiver;

	public FlashLightController(Context context) {
		super(context);
		initView(context);
	}

	/**
	 * true uses the highlighted background and lit icon, false the plain ones.
	 */
	private void setStatus(boolean status) {
		if (status) {
			this.setBackgroundResource(R.drawable.br);
			icon.setImageResource(R.drawable.gh);
		} else {
			this.setBackgroundResource(R.drawable.bh);
			icon.setImageResource(R.drawable.gg);
		}
	}

	public FlashLightController(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	public FlashLightController(Context context, AttributeSet attrs, int defStyle) {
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
				toggleFlashLight();
			}
		});

	}

	/**
	 * Only broadcasts sent through LocalBroadcastManager in this process reach it; register and
	 * the detach-time unregister use the same manager.
	 */
	class FlashLightReceiver extends BroadcastReceiver {
		private IntentFilter filter = new IntentFilter();

		public FlashLightReceiver() {
			super();
			filter.addAction("com.ioslauncher.free2.flashlight_changed");
		}

		public void onReceive(Context context, Intent intent) {
			refreshStatus();
		}

		public void register() {
			LocalBroadcastManager.getInstance(context).registerReceiver(this,
					this.filter);
		}

	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		if (receiver == null) {
			receiver = new FlashLightReceiver();

		}
		receiver.register();

	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		if (receiver != null) {
			LocalBroadcastManager.getInstance(context).unregisterReceiver(receiver);
		}

	}

	/**
	 * The tile shows !torchOn as soon as the start request is made, without waiting for the
	 * service. If startService throws, the error is logged and the flipped look stays until
	 * refreshStatus runs.
	 */
	public void toggleFlashLight() {
		Intent intent = new Intent();
		intent.setClass(context, FlashLightControlService.class);
		intent.setAction("com.brironia.flashlight.action.layer2serice");
		try{
			context.startService(intent);
		}catch(Exception e){
			e.printStackTrace();
		}
		setStatus(!FlashLightControlService.torchOn);
	}

	public void refreshStatus() {
		setStatus(FlashLightControlService.torchOn);
	}
}
