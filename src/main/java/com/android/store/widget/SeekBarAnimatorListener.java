/*
 * Converts the absolute values of a ValueAnimator into per-frame deltas for
 * WallpaperPreviewSeekBar.scrollBy: values 0, 30, 50 scroll by 30 then 20, adding up to the
 * animator's end value.
 */
package com.android.store.widget;

import android.animation.ValueAnimator;

class SeekBarAnimatorListener implements ValueAnimator.AnimatorUpdateListener
{
    final WallpaperPreviewSeekBar seekBar;
    private float lastValue;

    SeekBarAnimatorListener(WallpaperPreviewSeekBar seekBar)
    {
        this.seekBar = seekBar;
        lastValue = 0f;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation)
    {
        float value = (Float)animation.getAnimatedValue();
        float scrollDx = value - lastValue;
        seekBar.scrollBy(scrollDx);
        lastValue = value;
    }
}
