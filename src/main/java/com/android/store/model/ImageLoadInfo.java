/*
 * Plain holder that bundles the arguments of one image load so they can be passed around as a
 * unit. It has no behaviour, and every field is public and can be changed after construction.
 */
package com.android.store.model;

import com.android.volley.custom.RecyclingImageView;

/**
 * What one image load needs: the target view, the image URL, the decode size and the placeholder
 * and error images.
 */
public class ImageLoadInfo {

    public RecyclingImageView mImageView;
    public String mDownloadUrl;
    public int mWidth;
    public int mHeight;
    public int mDefaultIcon;
    public int mErrorIcon;

    public ImageLoadInfo(RecyclingImageView imageView, String downloadUrl, int width, int height,
            int defaultIcon, int errorIcon) {
        mImageView = imageView;
        mDownloadUrl = downloadUrl;
        mWidth = width;
        mHeight = height;
        mDefaultIcon = defaultIcon;
        mErrorIcon = errorIcon;
    }
}
