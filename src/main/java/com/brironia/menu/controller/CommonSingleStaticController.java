/*
 * Shows a tile with a fixed icon and no state: initView inflates the shared layout and keeps its
 * image view, and callers pick the picture through setIcon.
 */
package com.brironia.menu.controller;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.ioslauncher.free2.R;
import com.brironia.menu.view.AnimationRelativeLayout;

/**
 * 
 * 图标不带状态的控件
 */
public class CommonSingleStaticController extends AnimationRelativeLayout {

	private ImageView icon;
	@SuppressWarnings("unused")
	private Context context;

	public CommonSingleStaticController(Context context) {
		super(context);
		initView(context);
	}

	private void initView(final Context context) {
		this.context = context;
		View view = inflate(context, R.layout.at, this);
		icon = (ImageView) view.findViewById(R.id.g_);
	}

	/**
	 * Works only after construction, because icon is assigned in initView; it replaces the
	 * layout's image.
	 */
	public void setIcon(int resId) {
		icon.setImageResource(resId);
	}

	public CommonSingleStaticController(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	public CommonSingleStaticController(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		initView(context);
	}

}
