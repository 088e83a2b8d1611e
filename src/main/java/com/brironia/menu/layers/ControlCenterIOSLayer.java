/*
 * Holds the control-center panel. After inflation it finds its toggle controllers and static
 * buttons by id, links the brightness seek bar and the auto-brightness controller to each other,
 * and forwards button clicks to a ControlCenterMenu given through setClickListener. refresh asks
 * each status controller to read its system state again. The controller fields are only assigned
 * in onFinishInflate, so refresh must not run before inflation has finished.
 */
package com.brironia.menu.layers;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.ioslauncher.free2.R;
import com.brironia.controlcenter.ControlCenterMenu;
import com.brironia.menu.controller.AirModeController;
import com.brironia.menu.controller.AutoBrightnessController;
import com.brironia.menu.controller.BlueToothController;
import com.brironia.menu.controller.BrightnessSeekBarController;
import com.brironia.menu.controller.CommonSingleStaticController;
import com.brironia.menu.controller.FlashLightController;
import com.brironia.menu.controller.GPSController;
import com.brironia.menu.controller.MobileDataController;
import com.brironia.menu.controller.RotationController;
import com.brironia.menu.controller.SilentController;
import com.brironia.menu.controller.WifiController;

public class ControlCenterIOSLayer extends LinearLayout implements View.OnClickListener, RefreshableLayer {

	private AirModeController airModeController;
	private MobileDataController mobileDataController;
	private WifiController wifiController;
	private BlueToothController bluetoothController;
	private AutoBrightnessController autoBrightnessController;
	private BrightnessSeekBarController brightnessSeekBarController;
	private FlashLightController flashLightController;
	private GPSController gpsController;
	private RotationController rotationController;
	private SilentController silentController;
	
	/**
	 * May be null, in which case onClick drops clicks until a listener is set.
	 */
	private ControlCenterMenu clickListener;
	
	public ControlCenterIOSLayer(Context context) {
		super(context);
	}

	public ControlCenterIOSLayer(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	public ControlCenterIOSLayer(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
    /**
     * Both lifecycle overrides only call super and do no extra work.
     */
    @Override
	protected void onAttachedToWindow() {
    	super.onAttachedToWindow();
	}
    
    @Override
	protected void onDetachedFromWindow() {
    	super.onDetachedFromWindow();
	}
	
	@Override
	public void onClick(View v) {
		if (clickListener != null)
			clickListener.onClick(v);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		
		// The layout must contain each of these ids with the matching view class; otherwise the
		// cast throws, or a missing view is null and the later calls on it fail.
		airModeController = (AirModeController)findViewById(R.id.bo);
		mobileDataController = (MobileDataController)findViewById(R.id.hn);
		wifiController = (WifiController)findViewById(R.id.q5);
		bluetoothController = (BlueToothController)findViewById(R.id.cd);
		autoBrightnessController = (AutoBrightnessController)findViewById(R.id.c7);
		brightnessSeekBarController = (BrightnessSeekBarController)findViewById(R.id.ci);
		flashLightController = (FlashLightController)findViewById(R.id.es);
		gpsController = (GPSController)findViewById(R.id.ff);
		rotationController = (RotationController)findViewById(R.id.jv);
		silentController = (SilentController)findViewById(R.id.lg);
		
		// The link goes both ways so that each of the two controllers can reach the other.
		autoBrightnessController.setBrightnessSeekBarController(brightnessSeekBarController);
		brightnessSeekBarController.setAutoBrightnessController(autoBrightnessController);
		
		// The three static buttons get their icons here and share this layer as their click
		// listener, and onClick passes the clicked view on, so the menu tells the buttons apart by
		// the view.
		CommonSingleStaticController hiddenAppsBtn = (CommonSingleStaticController)findViewById(R.id.eb);
		hiddenAppsBtn.setIcon(R.drawable.gf);
		hiddenAppsBtn.setOnClickListener(this);
		
		CommonSingleStaticController themesBtn = (CommonSingleStaticController)findViewById(R.id.mq);
		themesBtn.setIcon(R.drawable.gr);
		themesBtn.setOnClickListener(this);
		
		CommonSingleStaticController cameraBtn = (CommonSingleStaticController)findViewById(R.id.cx);
		cameraBtn.setIcon(R.drawable.ge);
		cameraBtn.setOnClickListener(this);

		// Two more views forward their clicks the same way, with no icon set here.
		findViewById(R.id.gk).setOnClickListener(this);
		findViewById(R.id.lz).setOnClickListener(this);
	}

	@Override
	public void refresh() {
		airModeController.refreshStatus();
		mobileDataController.refreshStatus();
		wifiController.refreshStatus();
		bluetoothController.refreshStatus();
		autoBrightnessController.refreshStatus();
		flashLightController.refreshStatus();
		gpsController.refreshStatus();
		rotationController.refreshStatus();
		silentController.refreshStatus();
	}

	@Override
	public void setClickListener(ControlCenterMenu listener) {
		clickListener = listener;
	}
}
