/*
 * A RelativeLayout that passes each drawable-state change, such as a press, to a
 * PressEffectHelper. Each constructor creates the helper once the base constructor has returned.
 */
package com.brironia.menu.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;

import com.brironia.controlcenter.PressEffectHelper;

public class AnimationRelativeLayout extends RelativeLayout {
	private PressEffectHelper animationDelegate;
	
	public AnimationRelativeLayout(Context context, @Nullable AttributeSet set) {
		super(context, set);
		setupAnimation();
	}
	
	public AnimationRelativeLayout(Context context, @Nullable AttributeSet set, int defStyleAttr) {
		super(context, set, defStyleAttr);
		setupAnimation();
	}
	
	public AnimationRelativeLayout(Context context) {
		super(context);
		setupAnimation();
	}
	
	private void setupAnimation() {
		animationDelegate = new PressEffectHelper(this);
	}
	
	/**
	 * The helper reacts before the base class updates its drawables, so a pressed container shows
	 * the same press effect as the image views.
	 */
	@Override
	protected void drawableStateChanged() {
		animationDelegate.onPressChanged(this);
		super.drawableStateChanged();
	}
}
