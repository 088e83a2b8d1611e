/*
 * Plays a press effect on a single view: alpha drops to half and both scales shrink to 85 percent
 * of the current horizontal scale, then return, over 250 ms by default. build creates the effect,
 * and the inherited delay, duration and interpolator setters must run before start, because
 * getAnimator applies them when it builds the set. getAnimator also records the starting values in
 * the shared fields that the listener writes back on end or cancel.
 */
package com.android.launcher3.actioneffect;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;

/**
 * The click action effect of the item in screen.
 */
public class ItemClickEffect extends ActionEffect {
    /**
     * Private, so instances come only from build; 250 ms replaces the base default duration.
     */
    private ItemClickEffect(View view) {
        super(view);
        mDuration = 250;
    }

    public static final ItemClickEffect build(View view) {
        return new ItemClickEffect(view);
    }

    @Override
    protected AnimatorSet getAnimator() {
        if (null == mView) {
            return null;
        }

        final float alpha = mView.getAlpha();
        final float scaleX = mView.getScaleX();
        // Both axes animate from the horizontal scale, and the listener restores both axes to that
        // same value.
        final float scaleY = scaleX;

        final float alphaMin = 0.5f;
        final float scaleMin = 0.85f;

        // Example: a scaleX of 1.2 gives 1.02 at the deepest point of the press.
        final float valueScaleMin = scaleX * scaleMin;

        // Store the previous values, use for recover the view after canceled.
        mViewAlpha = alpha;
        mViewScaleX = scaleX;

        final ObjectAnimator anim1 = ObjectAnimator.ofFloat(mView, "alpha", new float[] {alpha,
                alphaMin, alpha});
        final ObjectAnimator anim2 = ObjectAnimator.ofFloat(mView, "scaleX", new float[] {scaleX,
                valueScaleMin, scaleX});
        final ObjectAnimator anim3 = ObjectAnimator.ofFloat(mView, "scaleY", new float[] {scaleY,
                valueScaleMin, scaleY});

        // The set is configured only when none exists yet, so a later call returns that first set
        // with its original keyframes and settings.
        if (null == mAnimation) {
            mAnimation = new AnimatorSet();
            mAnimation.playTogether(anim1, anim2, anim3);
            mAnimation.setDuration(mDuration);
            mAnimation.setStartDelay(mDelayed);
            mAnimation.setInterpolator(mInterpolator);
            mAnimation.addListener(mAnimationListener);
        }

        return mAnimation;
    }

    private AnimatorListenerAdapter mAnimationListener = new AnimatorListenerAdapter() {

        // Puts the recorded alpha and scale back, so a cancelled press leaves no partial shrink or
        // fade.
        @Override
        public void onAnimationCancel(Animator animation) {
          if (null != mView) {
            mView.clearAnimation();

            // Float.MIN_VALUE marks a value that was never recorded, so only recorded values are
            // written back.
            if (mViewAlpha > Float.MIN_VALUE) {
              mView.setAlpha(mViewAlpha);
            }

            if (mViewScaleX > Float.MIN_VALUE) {
              mView.setScaleX(mViewScaleX);
              mView.setScaleY(mViewScaleX);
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
              mView.setScaleY(mViewScaleX);
            }
          }
        }
    };

}
