/*
 * Attaches a click listener to an ad container that chooses between a store intent and a view
 * intent for the landing URL. The market path is tried only when the target is "market" and a
 * package name is present. An empty landing URL makes the click do nothing.
 */
package com.synovan.core;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;

import com.brironia.ThemeUtils;

/**
 * Opens a house ad when its view is clicked: a "market" ad opens its app's store page, falling back
 * to the download URL when no store app takes it; any other target opens the download URL.
 */
public class AdClickHandler {

    public static void bindClickHandler(final Context context, final AdItem adItem, FrameLayout container) {
        container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // House ads keep the download URL under LandingUrl (MineHandler's mapping).
                if ("market".equals(adItem.getTarget()) && !TextUtils.isEmpty(adItem.getPackageName())) {
                    Intent market = new Intent(Intent.ACTION_VIEW,
                            Uri.parse("market://details?id=" + adItem.getPackageName()));
                    // A true result ends the click; false means no app took the market link, so
                    // control falls through to the landing URL.
                    if (ThemeUtils.startActivitySafely(context, market)) {
                        return;
                    }
                }
                if (!TextUtils.isEmpty(adItem.getLandingUrl())) {
                    // The result here is not checked, and nothing else is tried after it.
                    ThemeUtils.startActivitySafely(context,
                            new Intent(Intent.ACTION_VIEW, Uri.parse(adItem.getLandingUrl())));
                }
            }
        });
    }
}
