/*
 * Plays a settle bounce on a view after a drop: both scales pass through 97, 100, 103, 100, 98 and
 * 100 percent of the current horizontal scale, over 330 ms by default. start calls getAnimator,
 * which records the starting scale in the shared fields and builds the set once. The listener
 * writes those recorded values back when the set ends or is cancelled.
 */
package com.android.launcher3.actioneffect;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;

/**
 * The drop animation effect of the item in screen.
 */
public class ItemDropEffect extends ActionEffect {
	private ItemDropEffect(View view) {
		super(view);
		mDuration = 330;
	}

	public static final ItemDropEffect build(View view) {
		return new ItemDropEffect(view);
	}

	@Override
	protected AnimatorSet getAnimator() {
		if (null == mView) {
			return null;
		}
		
		final float scaleX = mView.getScaleX();
		final float scaleMutil1 = 0.97f;
		final float scaleMutil2 = 1f;
		final float scaleMutil3 = 1.03f;
		final float scaleMutil4 = 0.98f;

		// With seven evenly spaced keyframes and the default linear interpolator, each step lasts
		// a sixth of the duration (55 ms at 330 ms); from a scaleX of 1.0 the path is 1.0, 0.97,
		// 1.0, 1.03, 1.0, 0.98, 1.0.
		final float value1 = scaleX * scaleMutil1;
		final float value2 = scaleX * scaleMutil2;
		final float value3 = scaleX * scaleMutil3;
		final float value4 = scaleX * scaleMutil4;

		// Store the previous values, use for recover the view after canceled.
		mViewScaleX = scaleX;
		// scaleY ends at value2, which equals scaleX, so that is its value to put back.
		mViewScaleY = scaleX;

		final ObjectAnimator anim2 = ObjectAnimator.ofFloat(mView, "scaleX", 
				new float[] { scaleX, value1, value2, value3, value2, value4, value2 });
		final ObjectAnimator anim3 = ObjectAnimator.ofFloat(mView, "scaleY", 
				new float[] { scaleX, value1, value2, value3, value2, value4, value2 });

		// Only the first call configures the set; later calls return it unchanged, so setter
		// changes made after the first start have no effect.
		if (null == mAnimation) {
			mAnimation = new AnimatorSet();
			mAnimation.playTogether(anim2, anim3);
			mAnimation.setDuration(mDuration);
			mAnimation.setStartDelay(mDelayed);
			mAnimation.setInterpolator(mInterpolator);
			mAnimation.addListener(mAnimationListener);
		}

		return mAnimation;
	}

	private AnimatorListenerAdapter mAnimationListener = new AnimatorListenerAdapter() {

		@Override
		public void onAnimationCancel(Animator animation) {
			if (null != mView) {
				mView.clearAnimation();

				// getAnimator here never records alpha, so mViewAlpha keeps its Float.MIN_VALUE
				// marker and alpha is left as it is.
				if (mViewAlpha > Float.MIN_VALUE) {
					mView.setAlpha(mViewAlpha);
				}

				if (mViewScaleX > Float.MIN_VALUE) {
					mView.setScaleX(mViewScaleX);
				}

				if (mViewScaleY > Float.MIN_VALUE) {
					mView.setScaleY(mViewScaleY);
				}
			}
		};

		@Override
		public void onAnimationEnd(Animator animation) {
			if (null != mView) {
				mView.clearAnimation();

				if (mViewAlpha > Float.MIN_VALUE) {
					mView.setAlpha(mViewAlpha);
				}

				if (mViewScaleX > Float.MIN_VALUE) {
					mView.setScaleX(mViewScaleX);
				}

				if (mViewScaleY > Float.MIN_VALUE) {
					mView.setScaleY(mViewScaleY);
				}
			}
		};
	};
}
