/*
 * Drives the collapse animation frame by frame: each animated integer becomes the expandable
 * panel's height in pixels, running from the expanded to the collapsed height set up by
 * WeatherLayer's click handler.
 */
package com.brironia.leftpage.layers;

import android.animation.ValueAnimator;
import android.widget.LinearLayout;

class CollapseUpdateListener  implements ValueAnimator.AnimatorUpdateListener {
    final WeatherLayer layer;

    CollapseUpdateListener(WeatherLayer _layer) {
        layer = _layer;
    }
    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        int value = (int) animation.getAnimatedValue();
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) layer.expandablePanel.getLayoutParams();
        params.height = value;
        layer.expandablePanel.setLayoutParams(params);
    }
}
