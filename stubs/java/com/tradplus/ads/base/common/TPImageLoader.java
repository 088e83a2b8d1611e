package com.tradplus.ads.base.common;

import android.net.Uri;
import android.widget.ImageView;

/**
 * Stand-in for the TradPlus SDK (not served): its image loader, used for a native ad icon given as
 * a URL. The stand-in reads no network: it sets local (file, content, resource) URIs on the view,
 * which shows nothing for others.
 */
public class TPImageLoader {
    private static final TPImageLoader INSTANCE = new TPImageLoader();

    private TPImageLoader() {
    }

    public static TPImageLoader getInstance() {
        return INSTANCE;
    }

    public void loadImage(ImageView imageView, String url) {
        if (imageView != null && url != null) {
            imageView.setImageURI(Uri.parse(url));
        }
    }
}
