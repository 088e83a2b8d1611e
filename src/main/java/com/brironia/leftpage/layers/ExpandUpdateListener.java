/*
 * Applies each integer from the expand height animation as the expandable panel's pixel height,
 * growing it from the collapsed to the expanded size; setting the layout params again makes the
 * panel lay out at the new height.
 */
package com.brironia.leftpage.layers;

import android.animation.ValueAnimator;
import android.widget.LinearLayout;

class ExpandUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    final WeatherLayer layer;

    ExpandUpdateListener(WeatherLayer _layer) {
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
