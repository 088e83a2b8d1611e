/*
 * Clears the weather layer's isAnimating flag when the collapse height animation ends or is
 * cancelled, so the toggle label accepts taps again.
 */
package com.brironia.leftpage.layers;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

class CollapseEndListener extends AnimatorListenerAdapter {
    final WeatherLayer layer;

    CollapseEndListener(WeatherLayer _layer) {
        layer = _layer;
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
