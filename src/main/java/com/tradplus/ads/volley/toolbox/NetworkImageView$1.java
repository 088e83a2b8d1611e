/*
 * Applies image loader outcomes to a NetworkImageView: an error shows resource c when it is
 * nonzero, and a response shows its bitmap or a fallback resource.
 */
package com.tradplus.ads.volley.toolbox;

import com.tradplus.ads.volley.VolleyError;

final class NetworkImageView$1 implements ImageLoader$ImageListener {
    final NetworkImageView view;
    final boolean inLayoutPass;

    NetworkImageView$1(NetworkImageView view, boolean inLayoutPass) {
        this.view = view;
        this.inLayoutPass = inLayoutPass;
    }

    @Override
    public final void onErrorResponse(VolleyError e) {
        if (view.c != 0) {
            view.setImageResource(view.c);
        }
    }

    @Override
    public final void onResponse(ImageLoader$ImageContainer container, boolean isImmediate) {
        // An immediate result during a layout pass is posted to run later; the repost calls back
        // with isImmediate false, so it applies the image and cannot loop.
        if (isImmediate && inLayoutPass) {
            view.post(new NetworkImageView$1$1(this, container));
            return;
        }
        // A null bitmap falls back to resource view.b, and zero there leaves the image as it is.
        if (container.getBitmap() != null) {
            view.setImageBitmap(container.getBitmap());
        } else if (view.b != 0) {
            view.setImageResource(view.b);
        }
    }
}
