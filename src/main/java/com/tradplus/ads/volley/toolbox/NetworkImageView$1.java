package com.tradplus.ads.volley.toolbox;

import com.tradplus.ads.volley.VolleyError;

final class NetworkImageView$1 implements ImageLoader$ImageListener {
    final NetworkImageView b;
    final boolean a;

    NetworkImageView$1(NetworkImageView view, boolean inLayoutPass) {
        this.b = view;
        this.a = inLayoutPass;
    }

    @Override
    public final void onErrorResponse(VolleyError e) {
        if (b.c != 0) {
            b.setImageResource(b.c);
        }
    }

    @Override
    public final void onResponse(ImageLoader$ImageContainer container, boolean isImmediate) {
        // An immediate reply during a layout pass is posted to the view's queue rather than
        // applied now; the posted run comes back with isImmediate false.
        if (isImmediate && a) {
            b.post(new NetworkImageView$1$1(this, container));
            return;
        }
        // A null bitmap falls back to resource b.b, and zero there leaves the image as it is.
        if (container.getBitmap() != null) {
            b.setImageBitmap(container.getBitmap());
        } else if (b.b != 0) {
            b.setImageResource(b.b);
        }
    }
}
