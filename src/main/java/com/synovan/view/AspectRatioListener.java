/*
 * Sizes a container's height from its measured width and a fixed width-to-height ratio. The
 * listener is registered on the view tree observer and acts on the first global layout, when the
 * width is known.
 */
package com.synovan.view;

import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

// Once laid out, sets the container's height from its width and the media aspect ratio.
class AspectRatioListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final FrameLayout layout;
    final float aspectRatio;

    AspectRatioListener(MediationAdView adView, FrameLayout adMediaContainer, float aspectRatio) {
        super();
        this.layout = adMediaContainer;
        this.aspectRatio = aspectRatio;
    }

    @Override
    public void onGlobalLayout() {
        // Unregisters before resizing, so this runs only once; changing the layout params below
        // starts another layout pass, which would otherwise fire this listener again.
        layout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
        int width = layout.getMeasuredWidth();
        // Truncates toward zero, e.g. width 1080 and ratio 1.78 give 606.7, stored as 606.
        int height = (int) (width / aspectRatio);
        ViewGroup.LayoutParams layoutParams = layout.getLayoutParams();
        layoutParams.height = height;
        layout.setLayoutParams(layoutParams);
    }
}
