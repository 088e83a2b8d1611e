/*
 * Keeps the launcher's workspace and hotseat fully transparent once the menu's fade-out animator
 * finishes or is cancelled. A cancelled animator still reaches onAnimationEnd afterwards, so on
 * cancel alpha 0 is applied twice.
 */
package com.brironia.controlcenter;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

class AlphaAnimatorListener extends AnimatorListenerAdapter {
    final ControlCenterMenu menu;

    AlphaAnimatorListener(ControlCenterMenu menu) {
        this.menu = menu;
    }

    @Override
    public void onAnimationCancel(Animator animation) {
        super.onAnimationCancel(animation);
        menu.launcher.setWorkspaceAndHotseatAlpha(0.0f);
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        menu.launcher.setWorkspaceAndHotseatAlpha(0.0f);
    }
}
