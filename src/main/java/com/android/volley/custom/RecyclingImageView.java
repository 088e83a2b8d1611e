package com.android.volley.custom;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.android.store.image.FileImageLoader;

public class RecyclingImageView extends ImageView {
    private boolean recycleDisabled = false;
    private FileImageLoader.ImageContainer imageContainer;

    public RecyclingImageView(Context ctx) {
        super(ctx);
    }

    public RecyclingImageView(Context ctx, AttributeSet attrs) {
        super(ctx, attrs);
    }

    /**
     * Prevents the image container from being recycled.
     */
    public final void disableRecycle() {
        // This flag is only ever set to true, so once disabled this view never recycles its
        // container.
        recycleDisabled = true;
    }

    /**
     * @param container The container of the image view to be recycled
     */
    public void setImageContainer(FileImageLoader.ImageContainer container) {
        imageContainer = container;
    }

    /**
     * Recycle the contained image container.
     */
    public final void recycleImage() {
        if (imageContainer != null && !recycleDisabled) {
            imageContainer.cancelRequest();
        }
    }

    /**
     * Clear the drawable when detached so it can be recycled.
     */
    @Override
    protected void onDetachedFromWindow() {
        // Clearing before detaching makes setImageDrawable flag the current drawable with
        // setRecyclable(false).
        setImageDrawable(null);
        super.onDetachedFromWindow();
    }

    /**
     * Override to flag the recycling status of the new and old drawables.
     */
    @Override
    public void setImageDrawable(Drawable drawable) {
        // Captured before super replaces it. A null drawable on either side passes through
        // setDrawableRecyclable untouched.
        final Drawable oldDrawable = getDrawable();
        super.setImageDrawable(drawable);
        setDrawableRecyclable(drawable, true);
        setDrawableRecyclable(oldDrawable, false);
    }


    /**
     * Don't draw a view if its bitmap has been recycled.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        Drawable drawable = getDrawable();
        if (drawable instanceof BitmapDrawable) {
            Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
            // Canvas throws when drawing a recycled bitmap, so such a drawable is skipped. The
            // background is still drawn.
            if (bitmap != null && bitmap.isRecycled()) {
                //return without drawing
                return;
            }
        }

        super.onDraw(canvas);
    }

    /**
     * Sets the {@link RecyclableDrawable}'s recycling status, including the layers
     * of a {@link LayerDrawable}. Other drawables are ignored.
     */
    private static void setDrawableRecyclable(Drawable drawable, boolean recyclable) {
        if (drawable instanceof RecyclableDrawable) {
            ((RecyclableDrawable) drawable).setRecyclable(recyclable);
        } else if (drawable instanceof LayerDrawable) {
            LayerDrawable layerDrawable = (LayerDrawable) drawable;
            int layerCount = layerDrawable.getNumberOfLayers();
            Drawable childDrawable;
            // Recurses so that layers nested inside other LayerDrawables are flagged too.
            for (int i = 0; i < layerCount; i++) {
                childDrawable = layerDrawable.getDrawable(i);
                setDrawableRecyclable(childDrawable, recyclable);
            }
        }
    }
}
