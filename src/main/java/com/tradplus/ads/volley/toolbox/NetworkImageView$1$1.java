/*
 * Re-delivers a stored image container to its listener from a posted run, passing false so the
 * listener applies the image instead of posting again.
 */
package com.tradplus.ads.volley.toolbox;

final class NetworkImageView$1$1 implements Runnable {
    final NetworkImageView$1 listener;
    final ImageLoader$ImageContainer container;

    NetworkImageView$1$1(NetworkImageView$1 listener, ImageLoader$ImageContainer container) {
        this.listener = listener;
        this.container = container;
    }

    @Override
    public final void run() {
        listener.onResponse(container, false);
    }
}
