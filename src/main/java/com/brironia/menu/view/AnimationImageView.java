/*
 * An ImageView that hands each drawable-state change, such as a press, to a PressEffectHelper.
 * Each constructor creates the helper right after the base constructor returns.
 */
package com.brironia.menu.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.brironia.controlcenter.PressEffectHelper;

public class AnimationImageView extends ImageView {
	private PressEffectHelper animationDelegate;
	
	public AnimationImageView(Context context, @Nullable AttributeSet set) {
		super(context, set);
		setupAnimation();
	}
	
	public AnimationImageView(Context context, @Nullable AttributeSet set, int defStyleAttr) {
		super(context, set, defStyleAttr);
		setupAnimation();
	}
	
	public AnimationImageView(Context context) {
		super(context);
		setupAnimation();
	}
	
	private void setupAnimation() {
		animationDelegate = new PressEffectHelper(this);
	}
	
	/**
	 * The helper is told about the new state before the base class updates its drawables, so its
	 * press effect follows the current pressed state.
	 */
	@Override
	protected void drawableStateChanged() {
		animationDelegate.onPressChanged(this);
		super.drawableStateChanged();
	}
}
