/*
 * Animation listener that sets its view to GONE once the animation ends, so the view stops taking
 * layout space after it is hidden; the start and repeat callbacks do nothing.
 */
package com.brironia.privacy;

import android.view.View;
import android.view.animation.Animation;

class HideAnimationListener implements Animation.AnimationListener {

    final View view;

    HideAnimationListener(final PrivacyPasswordActivity activity, final View view) {
        this.view = view;
    }

    public void onAnimationEnd(final Animation animation) {
        this.view.setVisibility(View.GONE);
    }

    public void onAnimationRepeat(final Animation animation) {

    }

    public void onAnimationStart(final Animation animation) {

    }
}
