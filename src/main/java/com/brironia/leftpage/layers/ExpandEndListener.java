/*
 * Listens to the fade-in animator started when the weather layer expands: it zeroes the details
 * alpha as the fade begins, and clears isAnimating when the fade ends or is cancelled, reopening
 * the toggle.
 */
package com.brironia.leftpage.layers;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

class ExpandEndListener extends AnimatorListenerAdapter {
    final WeatherLayer layer;
    ExpandEndListener(WeatherLayer _layer) {
        layer = _layer;
    }
    @Override
    public void onAnimationStart(Animator animation) {
        layer.detailsLayout.setAlpha(0f);  // Reset alpha before showing
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        layer.isAnimating = false;
    }

    @Override
    public void onAnimationCancel(Animator animation) {
        layer.isAnimating = false;
    }
}
