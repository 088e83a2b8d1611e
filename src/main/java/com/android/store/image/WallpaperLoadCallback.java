/*
 * Callback that puts a downloaded wallpaper into a WallpaperPreviewImageView and, when asked to
 * animate, hands the image to the preview seek bar. A response is applied only if the preview
 * view's tag is the same WallpaperInfo object as this callback's and the view is not yet marked
 * loaded. AppFileUtils.applyPreviewDrawable draws the image and returns the width stored in
 * imageWidth. The seek bar later uses that width to compute its scroll ratio, so setPreviewImage
 * must come after it. Errors leave the view unchanged.
 */
package com.android.store.image;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;

import com.android.store.model.WallpaperInfo;
import com.android.store.util.AppFileUtils;
import com.android.store.widget.WallpaperPreviewImageView;
import com.android.store.widget.WallpaperPreviewSeekBar;
import com.android.volley.VolleyError;

public class WallpaperLoadCallback implements FileImageLoader.ImageListener
{

    private WallpaperPreviewImageView previewView;
    private boolean animate = false;
    private WallpaperInfo wallpaper;

    private Context context;
    private WallpaperPreviewSeekBar seekBar;
    private ImageView loadingView;

    public WallpaperLoadCallback(Context context, WallpaperPreviewImageView imageView, WallpaperPreviewSeekBar seekBar, ImageView loadingView, boolean animate, WallpaperInfo wallpaper)
    {
        this.context = context;
        this.previewView = imageView;
        this.seekBar = seekBar;
        this.loadingView = loadingView;
        this.animate = animate;

        this.wallpaper = wallpaper;
    }

    @Override
    public void onResponse(FileImageLoader.ImageContainer container, boolean isImmediate)
    {
        if(container.getBitmap() != null)
        {
            // This is a reference comparison: the tag must be the very WallpaperInfo instance
            // passed in, so a view reused for another wallpaper ignores this response.
            if(previewView != null && wallpaper == previewView.getTag())
            {
                if (!previewView.loaded)
                {
                    // This is set before drawing, so a non-animated load leaves loaded false and a
                    // later animated response for the same view can still apply and attach the
                    // seek bar.
                    previewView.loaded = animate;

                    BitmapDrawable image = container.getBitmap();
                    if(image == null)
                    {
                        return;
                    }
                    try
                    {
                        previewView.imageWidth = AppFileUtils.applyPreviewDrawable(context, image, previewView);
                        // The seek bar is attached only if it still points at this preview view.
                        // It then stops the loading indicator and computes its scroll range from
                        // the new imageWidth.
                        if (seekBar != null && seekBar.getWallpaperPreviewImageView() == previewView && animate)
                        {
                            loadingView.clearAnimation();
                            loadingView.setVisibility(View.INVISIBLE);
                            seekBar.setPreviewImage(previewView);
                        }
                    }
                    catch(OutOfMemoryError e){}
                }
            }
        }
    }

    @Override
    public void onErrorResponse(VolleyError error)
    {

    }

    @Override
    public ImageView getImageView()
    {
        return previewView;
    }
}
