/*
 * Animation listener that makes its view VISIBLE as the animation starts, so a show animation is
 * seen from its first frame; the end and repeat callbacks do nothing.
 */
package com.brironia.privacy;

import android.view.View;
import android.view.animation.Animation;

class ShowAnimationListener implements Animation.AnimationListener {
	final View view;

	ShowAnimationListener(final PrivacyPasswordActivity passwordActivity, final View view) {
		this.view = view;
	}

	public void onAnimationStart(final Animation animation) {
		this.view.setVisibility(View.VISIBLE);
	}

	public void onAnimationEnd(final Animation animation) {
	}

	public void onAnimationRepeat(final Animation animation) {

	}
}
