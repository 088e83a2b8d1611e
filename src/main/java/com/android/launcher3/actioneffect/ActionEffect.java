package com.android.launcher3.actioneffect;

import android.animation.AnimatorSet;
import android.view.View;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

/**
 * A simple wrap class for action animation effect.
 */
public abstract class ActionEffect {

    /**
     * The delay time ended before animation execute.
     */
    protected long mDelayed = 10;
    /**
     * The duration of the animation.
     */
    protected long mDuration = 350;
    /**
     * The interpolator of animation.
     */
    protected Interpolator mInterpolator = new LinearInterpolator();
    /**
     * The animation execute on the view.
     */
    protected View mView;
    /**
     * The animation set of the effect.
     */
    protected AnimatorSet mAnimation;

    // Use for record the old property for recover.
    protected float mViewAlpha = Float.MIN_VALUE;
    /**
     * Float.MIN_VALUE is the smallest positive float and marks a value as not recorded; listeners
     * restore only values above it.
     */
    protected float mViewScaleX = Float.MIN_VALUE;
    protected float mViewScaleY = Float.MIN_VALUE;

    ActionEffect(View view) {
        mView = view;
    }

    /**
     * Returning null makes start() do nothing.
     */
    protected abstract AnimatorSet getAnimator();

    /**
     * Sets the start delay; non-positive values fall back to 1 ms.
     */
    public ActionEffect delay(long delayed) {
        if (delayed > 0) {
            mDelayed = delayed;
        } else {
            mDelayed = 1;
        }

        return this;
    }

    /**
     * Sets the duration; non-positive values are ignored.
     */
    public ActionEffect duration(long duration) {
        if (duration > 0) {
            mDuration = duration;
        }

        return this;
    }

    /**
     * Sets the interpolator; null is ignored.
     */
    public ActionEffect interpolator(Interpolator interpolator) {
        if (interpolator != null) {
            mInterpolator = interpolator;
        }

        return this;
    }

    /**
     * Determines whether this animation is currently running.
     *
     * @see android.animation.Animator#isStarted()
     */
    public boolean isAnimating() {
        // isStarted() is true from start() through the start delay until the set ends or is
        // canceled.
        return (null != mAnimation) ? mAnimation.isStarted() : false;
    }

    /**
     * Starts the currently-defined action effect.
     */
    public void start() {
        // A running set is not restarted, so the values recorded for restore stay those from
        // before it began.
        if (isAnimating()) {
            return;
        }
        mAnimation = getAnimator();

        if (null != mAnimation) {
            mAnimation.start();
        }
    }

}
