/*
 * Copies each frame of the menu's fade-out animator onto the launcher's workspace and hotseat
 * alpha, so they track the animated value.
 */
package com.brironia.controlcenter;

import android.animation.ValueAnimator;

class AlphaUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    final ControlCenterMenu menu;

    AlphaUpdateListener(ControlCenterMenu menu) {
        this.menu = menu;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // The cast relies on a float animator, as ValueAnimator.ofFloat builds.
        float alpha = (Float) animation.getAnimatedValue();
        menu.launcher.setWorkspaceAndHotseatAlpha(alpha);
    }
}
