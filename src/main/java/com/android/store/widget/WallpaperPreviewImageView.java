/*
 * ImageView for wallpaper previews, drawn with a matrix so the image can be moved sideways. A
 * static pool hands out views through obtain, reusing one that has no parent or creating a new
 * one, and recycleAll empties it. loaded and imageWidth are public state written by the loading
 * callback and read by the seek bar. centerImage moves the image so it sits centered across the
 * screen width.
 */
package com.android.store.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.util.DisplayMetrics;

import com.android.volley.custom.RecyclingImageView;

import java.util.ArrayList;

public class WallpaperPreviewImageView extends RecyclingImageView
{
    /**
     * Being static, the pool keeps its views referenced across screens until recycleAll is called.
     */
    private static ArrayList<WallpaperPreviewImageView> pool = new ArrayList<WallpaperPreviewImageView>();

    public boolean loaded = false;
    public float imageWidth = 0;
    private float[] matrixValues = new float[9];

    public static void recycleAll()
    {
        for(WallpaperPreviewImageView imageview : pool)
        {
            imageview.setTag(null);
            imageview.setImageDrawable(null);
        }
        pool.clear();
    }

    public static WallpaperPreviewImageView obtain(Context context)
    {
        WallpaperPreviewImageView ret = null;
        for (WallpaperPreviewImageView imageview : pool)
        {
            // There is no break, so when several views are detached the last one in the list is
            // chosen.
            if (imageview.getParent() == null)
            {
                ret = imageview;
            }
        }
        if(ret == null)
        {
            ret = new WallpaperPreviewImageView(context);
            ret.setScaleType(ScaleType.MATRIX);
            pool.add(ret);
        }
        // Every view handed out is reset, so a reused one shows no old image and is not treated as
        // loaded.
        ret.imageWidth = 0;
        ret.setTag(null);
        ret.setImageDrawable(null);
        ret.invalidate();
        ret.loaded = false;
        return ret;
    }

    public WallpaperPreviewImageView(Context context)
    {
        super(context);
    }

    public WallpaperPreviewImageView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    // Drawing errors are ignored
    @Override
    protected void onDraw(Canvas canvas)
    {
        try
        {
            super.onDraw(canvas);
        }
        catch (Throwable e)
        {

        }
    }

    public void centerImage()
    {
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        getImageMatrix().getValues(matrixValues);

        // Example: on a 1080 px screen an image 1920 px wide gives -420, so its middle lines up
        // with the screen's.
        float centerX = (displayMetrics.widthPixels - imageWidth) / 2;
        // Only when the current x translation differs from that target is a translated copy of the
        // matrix set, moving by the difference and leaving y untouched.
        if(matrixValues[Matrix.MTRANS_X] > centerX || matrixValues[Matrix.MTRANS_X] < centerX)
        {
            Matrix matrix = new Matrix(getImageMatrix());
            matrix.postTranslate(centerX - matrixValues[Matrix.MTRANS_X], 0);
            setImageMatrix(matrix);
            invalidate();
        }
    }
}
