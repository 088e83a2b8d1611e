/*
 * Wraps one bitmap whose size becomes the starting bounds and the intrinsic size. draw copies
 * either the whole bitmap or the clip's source rectangle into getDestRect. Pressed state darkens
 * the paint through a colour filter unless the brightness animation is off; in that case the
 * drawable also stops reporting itself stateful.
 */
package com.android.launcher3;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.LightingColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

/**
 * Draws a bitmap into its bounds, or only a clipped part of it into a given rectangle.
 */
public class FastBitmapDrawable extends Drawable {
    private final Bitmap bitmap;
    private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG | Paint.ANTI_ALIAS_FLAG);
    private Rect srcRect;
    private final Rect destRect = new Rect();
    private boolean disableBrightnessAnimation;

    public FastBitmapDrawable(Bitmap bitmap) {
        this.bitmap = bitmap;
        // A null bitmap leaves the bounds empty; the drawable then reports an intrinsic size of 0
        // and draws nothing.
        if (bitmap != null) {
            setBounds(0, 0, bitmap.getWidth(), bitmap.getHeight());
        }
    }

    @Override
    public void draw(Canvas canvas) {
        if (bitmap == null || bitmap.isRecycled()) {
            return;
        }
        // A null srcRect makes drawBitmap use the whole bitmap.
        canvas.drawBitmap(bitmap, srcRect, getDestRect(), paint);
    }

    /**
     * Where the bitmap is drawn: the clip's destination when one is set, else the bounds.
     */
    public Rect getDestRect() {
        if (srcRect == null) {
            // Without a clip, the destination is resynced to the bounds on every call, so a dest
            // passed together with a null src is overwritten here.
            destRect.set(getBounds());
        }
        return destRect;
    }

    /**
     * Draws only src of the bitmap, into dest.
     */
    public void setClipRect(Rect src, Rect dest) {
        // Copies src, so later edits to the caller's Rect have no effect; a null dest keeps the
        // previous destination.
        srcRect = src == null ? null : new Rect(src);
        if (dest != null) {
            destRect.set(dest);
        }
        invalidateSelf();
    }

    /**
     * A pressed icon is drawn darker; a wallpaper drawable turns that off.
     */
    public void setDisableBrightnessAnimation(boolean disable) {
        disableBrightnessAnimation = disable;
    }

    @Override
    public boolean isStateful() {
        // Views set state only on stateful drawables, so with the animation off, onStateChange is
        // not reached through them and the pressed filter is never applied.
        return !disableBrightnessAnimation;
    }

    @Override
    protected boolean onStateChange(int[] state) {
        boolean pressed = false;
        for (int s : state) {
            pressed |= s == android.R.attr.state_pressed;
        }
        paint.setColorFilter(pressed && !disableBrightnessAnimation
                ? new LightingColorFilter(0xFFB0B0B0, 0) : null);
        invalidateSelf();
        return true;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    @Override
    public int getIntrinsicWidth() {
        return bitmap == null ? 0 : bitmap.getWidth();
    }

    @Override
    public int getIntrinsicHeight() {
        return bitmap == null ? 0 : bitmap.getHeight();
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
        invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
