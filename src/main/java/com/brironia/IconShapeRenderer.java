/*
 * Renders icon drawables into square, theme-styled bitmaps of the launcher's icon size. createIcon
 * decides from the type and theme flags whether the icon gets a background, then sizes and places
 * the drawable and clips it with the theme mask. addBackdrop then stacks a mat background or a
 * gradient under it and a cover overlay over it. All of this shares one static canvas, rect and
 * set of paints. The icon size is loaded lazily on the first createIcon call, and all drawing runs
 * inside a block synchronized on that canvas.
 */
package com.brironia;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.Xfermode;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.PaintDrawable;

import com.android.launcher3.BaseActivity;
import com.android.launcher3.Launcher;
import com.android.launcher3.LauncherAppState;
import com.brironia.theme.IconCache2;
import com.brironia.theme.ThemeManager;

import java.util.Arrays;

public final class IconShapeRenderer {

    private static final Paint blurPaint = new Paint();
    private static final Paint desaturatePaint = new Paint();
    private static final Rect boundsRect = new Rect();
    /**
     * Shared by createIcon and addBackdrop, and also the lock object that serializes use of all
     * the static paints and the rect.
     */
    private static final Canvas scratchCanvas = new Canvas();
    /**
     * Fallback gradient colour when the icon's centre pixel cannot be sampled.
     */
    private static final int defaultColor = Color.argb(255, 130, 130, 130);
    private static final Paint maskPaint = new Paint();
    private static final Paint gradientPaint = new Paint();
    /**
     * -1 means initialize has not run yet; createIcon checks this before using the size.
     */
    private static int iconWidth = -1;
    private static int iconHeight = -1;
    private static int iconInset = 0;
    private static final Xfermode dstInMode = new PorterDuffXfermode(PorterDuff.Mode.DST_IN);
    private static final Paint clearPaint = new Paint();
    private static final Xfermode clearMode = new PorterDuffXfermode(PorterDuff.Mode.CLEAR);
    /**
     * Stays true until initialize copies the user preference into it.
     */
    private static boolean showShortcutBackground = true;

    static {
        // The filter clears dithering and turns on bitmap filtering, so scaled bitmaps drawn
        // through the shared canvas are smoothed.
        scratchCanvas.setDrawFilter(new PaintFlagsDrawFilter(Paint.DITHER_FLAG, Paint.FILTER_BITMAP_FLAG));
        // maskPaint keeps DST_IN permanently, so drawing a mask with it keeps existing pixels only
        // where the mask is opaque.
        maskPaint.setXfermode(dstInMode);
        gradientPaint.setStyle(Paint.Style.FILL);
    }

    /**
     * Must run with the scratchCanvas lock held and the canvas detached, because it rebinds that
     * canvas. It returns a new bitmap, or the input icon unchanged when allocation fails.
     */
    private static Bitmap addBackdrop(Context context, Bitmap icon) {
        Bitmap tempBackdrop = null;
        try {
            tempBackdrop = Bitmap.createBitmap(iconWidth, iconHeight, Bitmap.Config.ARGB_8888);
        } catch (OutOfMemoryError | Exception e) {
        }

        if (tempBackdrop == null) {
            return icon;
        }

        Canvas backdropCanvas = scratchCanvas;
        backdropCanvas.setBitmap(tempBackdrop);

        IconCache2 iconCache = IconCache2.getInstance(context);
        Bitmap backgroundIcon = iconCache.getMatIcon();

        if (backgroundIcon != null) {
            // With a tinted background, a gradient cut to the mat icon's shape replaces the
            // plain background.
            if (ThemeManager.getInstance().getResource().isSmartPallet()) {

                // Gradient colours are derived from the icon's centre pixel
                int[] gradientColors = new int[2];
                if (icon.isRecycled()) {
                    Arrays.fill(gradientColors, defaultColor);
                } else {
                    int w = icon.getWidth();
                    int h = icon.getHeight();

                    if (w > 0 && h > 0) {
                        // The first sample is a fixed transparent grey, so the average pulls the
                        // centre colour halfway toward 150,150,150.
                        int[] samples = new int[]{Color.argb(0, 150, 150, 150), icon.getPixel(w / 2, h / 2)};

                        if (Color.alpha(samples[1]) == 0) {
                            // A transparent centre tints toward light grey.
                            samples[1] = Color.WHITE;
                        }

                        boolean opaque = false;
                        int red = 0;
                        int green = 0;
                        int blue = 0;

                        // Sums the channels of both samples; alpha plays no part in the averaged
                        // colour.
                        for (int pixel = 0; pixel < 2 && (pixel != 2 || !opaque); ++pixel) {
                            if (Color.alpha(samples[pixel]) == 255) {
                                opaque = true;
                            }
                            red += Color.red(samples[pixel]);
                            green += Color.green(samples[pixel]);
                            blue += Color.blue(samples[pixel]);
                        }

                        // Example: a centre of 250,50,10 gives 200,100,80, so the gradient runs
                        // from 250,150,130 down to 200,100,80. A white centre gives 202 per
                        // channel.
                        int avgRed = red / 2;
                        int avgGreen = green / 2;
                        int avgBlue = blue / 2;

                        // The first colour is the lighter one, at the gradient's top, with each
                        // channel clamped at 255.
                        gradientColors = new int[]{
                                Color.argb(255, Math.min(avgRed + 50, 255), Math.min(avgGreen + 50, 255), Math.min(avgBlue + 50, 255)),
                                Color.argb(255, avgRed, avgGreen, avgBlue)
                        };
                    } else {
                        // A zero-width or zero-height icon has no centre pixel to sample.
                        Arrays.fill(gradientColors, defaultColor);
                    }
                }

                Bitmap matIcon = iconCache.getMatIcon();
                Bitmap gradientBitmap = Bitmap.createBitmap(iconWidth, iconHeight, Bitmap.Config.ARGB_8888);
                Canvas gradientCanvas = new Canvas(gradientBitmap);
                // The gradient spans the mat icon's height and repeats beyond it.
                Shader gradientShader = new LinearGradient(0f, 0f, 0f, matIcon.getHeight(), new int[]{gradientColors[0], gradientColors[1]}, null, Shader.TileMode.REPEAT);
                Paint paint = gradientPaint;
                paint.setShader(gradientShader);
                // gradientPaint is static and the previous call left DST_IN on it, so the xfermode
                // must be cleared before the plain fill.
                paint.setXfermode(null);

                Rect gradientRect = new Rect(0, 0, iconWidth, iconHeight);
                gradientCanvas.drawRect(gradientRect, paint);

                // Reusing the paint with DST_IN keeps the gradient only where the mat icon is
                // opaque.
                paint.setXfermode(dstInMode);
                gradientCanvas.drawBitmap(matIcon, 0f, 0f, paint);
                // Detaches the bitmap so the local canvas holds no reference to it.
                gradientCanvas.setBitmap(null);

                backgroundIcon = gradientBitmap;
            }

            // Draw order matters: background first, the icon over it, then the cover overlay on
            // top.
            backdropCanvas.drawBitmap(backgroundIcon, 0f, 0f, null);
        }

        // The icon is drawn whether or not a mat icon exists.
        backdropCanvas.drawBitmap(icon, 0f, 0f, null);

        Bitmap foreground = iconCache.getCoverIcon();
        if (foreground != null) {
            backdropCanvas.drawBitmap(foreground, 0f, 0f, null);
        }

        // Detaching keeps the shared canvas from holding the result bitmap after the lock is
        // released.
        backdropCanvas.setBitmap(null);
        return tempBackdrop;
    }

    /**
     * Wraps the bitmap and delegates, so the type values mean the same as in createIcon.
     */
    public static Bitmap createIconFromBitmap(Bitmap icon, Context context, int type) {

        Drawable drawable = new BitmapDrawable(context.getResources(), icon);

        return createIcon(drawable, context, type);
    }

    public static Bitmap createIcon(Drawable drawable, Context context, int type) {
        // Every shared static below is read and written only under this lock.
        synchronized (scratchCanvas) {
            boolean hasBackground = true;

            if (iconWidth == -1) {
                initialize(context);
            }

            IconCache2 iconCache = IconCache2.getInstance(context);

            // Type 0 gets a background only in mask-all mode. Type 1 loses it when the
            // shortcut-background preference is off and a custom palette is active. Type 2 loses
            // it under a custom palette without mask-all. Any other type keeps the default true.
            switch (type) {
                case 0:
                    hasBackground = ThemeManager.getInstance().getResource().isMaskAll();
                    break;
                case 1:
                    if (!showShortcutBackground && ThemeUtils.isCustomPallet()) {
                        hasBackground = false;
                    }
                    break;
                case 2:
                    if (ThemeManager.getInstance().getResource().isCustomPallet() && !ThemeManager.getInstance().getResource().isMaskAll()) {
                        hasBackground = false;
                    }
                    break;
            }

            Drawable toDraw = drawable;
            int drawWidth = iconWidth;
            int drawHeight = iconHeight;
            int[] maskBounds = null;

            // Setting the intrinsic size to the icon size makes the PaintDrawable fill the whole
            // icon.
            if (drawable instanceof PaintDrawable) {
                PaintDrawable painter = (PaintDrawable) drawable;
                painter.setIntrinsicWidth(drawWidth);
                painter.setIntrinsicHeight(drawHeight);
            } else {
                // Any drawable that is not a PaintDrawable must be a BitmapDrawable, or this cast
                // throws ClassCastException.
                BitmapDrawable bitmapDrawable = (BitmapDrawable) drawable;
                Bitmap bitmap = bitmapDrawable.getBitmap();

                // A density of 0 means none was recorded, so the display's density is used for
                // scaling.
                if (bitmap != null && bitmap.getDensity() == 0) {
                    bitmapDrawable.setTargetDensity(context.getResources().getDisplayMetrics());
                }

                if (bitmap == null || bitmap.isRecycled()) {
                    return null;
                }

                // Under a smart palette with a background, the drawing size is adjusted from where
                // the artwork becomes solid.
                if (ThemeManager.getInstance().getResource().isSmartPallet() && hasBackground) {
                    int originalWidth = drawable.getIntrinsicWidth();
                    int originalHeight = drawable.getIntrinsicHeight();

                    int[] calculatedCenterData = getCenterColumnOffsets(bitmap);

                    // Example with a 192px icon and a 96px source: a fully solid row at 4 scales
                    // to 8, giving 200x200. A partly solid row at 6 scales to 12, giving
                    // 192-(48+12)=132. With no solid row the size is 192-48=144.
                    if (originalWidth > (int) (drawWidth / 4.0f)) {
                        if (calculatedCenterData[0] >= 0) {
                            int inset = (int) ((drawWidth / (float) originalWidth) * calculatedCenterData[0]);
                            drawWidth += inset;
                            drawHeight += inset;
                        } else if (calculatedCenterData[1] >= 0) {
                            int mid = (int) ((drawWidth / (float) originalWidth) * calculatedCenterData[1]);
                            drawWidth -= iconInset + mid;
                            drawHeight -= iconInset + mid;
                        } else {
                            drawWidth -= iconInset;
                            drawHeight -= iconInset;
                        }
                    } else {
                        // Sources no wider than a quarter of the icon are drawn at their own size.
                        drawWidth = originalWidth;
                        drawHeight = originalHeight;
                    }

                    // Keeps the source's shape. Example: a 120x60 source (ratio 2) at drawWidth
                    // 200 gets drawHeight 100.
                    float aspectRatio = originalWidth / (float) originalHeight;
                    if (originalWidth > originalHeight) {
                        drawHeight = (int) (drawWidth / aspectRatio);
                    } else if (originalHeight > originalWidth) {
                        drawWidth = (int) (drawHeight * aspectRatio);
                    }
                }

                // When a mask exists, its content box replaces the centred bounds. Mask pixel
                // coordinates are used directly as icon coordinates.
                if (hasBackground && iconCache.getMaskIcon() != null) {
                    maskBounds = getContentBounds(iconCache.getMaskIcon());
                }
                // A fresh wrapper gets its bounds set without touching the caller's
                // BitmapDrawable.
                toDraw = new BitmapDrawable(context.getResources(), bitmap);
            }

            Bitmap iconBitmap = null;
            try {
                iconBitmap = Bitmap.createBitmap(iconWidth, iconHeight, Bitmap.Config.ARGB_8888);
            } catch (OutOfMemoryError | Exception e) {
            }

            // On allocation failure the unstyled source bitmap is returned, or null for a
            // PaintDrawable.
            if (iconBitmap == null) {
                return toDraw instanceof BitmapDrawable ? ((BitmapDrawable) toDraw).getBitmap() : null;
            }

            Canvas scratch = scratchCanvas;
            scratch.setBitmap(iconBitmap);

            Rect oldBounds = boundsRect;
            // Saved because for a PaintDrawable toDraw is the caller's object, and its bounds are
            // restored after drawing.
            oldBounds.set(toDraw.getBounds());

            if (maskBounds == null) {
                // Centres the drawing: a 144px drawing in a 192px icon starts at 24,24.
                int offsetLeft = (iconWidth - drawWidth) / 2;
                int offsetTop = (iconHeight - drawHeight) / 2;
                toDraw.setBounds(offsetLeft, offsetTop, drawWidth + offsetLeft, drawHeight + offsetTop);
            } else {
                // maskBounds is ordered left, right, top, bottom, while setBounds takes left, top,
                // right, bottom.
                toDraw.setBounds(maskBounds[0], maskBounds[2], maskBounds[1], maskBounds[3]);
            }

            // Wipes every pixel to transparent before the drawable is drawn.
            clearPaint.setXfermode(clearMode);
            scratch.drawPaint(clearPaint);

            toDraw.draw(scratch);

            // A type-1 shortcut that lost its background to the preference is still clipped to the
            // mask shape.
            boolean shouldDrawMask =
                    hasBackground
                            || (type == 1
                            && !showShortcutBackground
                            && ThemeUtils.isCustomPallet());

            if (shouldDrawMask) {
                Bitmap mask = iconCache.getMaskIcon();

                // A missing or recycled mask falls back to the default icon as the clip shape.
                if (mask == null || mask.isRecycled()) {
                    mask = iconCache.getDefaultIcon();
                }

                scratch.drawBitmap(mask, 0f, 0f, maskPaint);
            }

            // Restoring bounds and detaching must happen before addBackdrop, which binds the same
            // canvas to its own bitmap.
            toDraw.setBounds(oldBounds);
            scratch.setBitmap(null);

            // Mask-all mode adds the backdrop even for type 1, where hasBackground may be false.
            if (hasBackground || ThemeManager.getInstance().getResource().isMaskAll()) {
                iconBitmap = addBackdrop(context, iconBitmap);
            }

            return iconBitmap;
        }
    }

    /**
     * Bounding box of the non-transparent pixels, made square and padded by 4px.
     * Returns {left, right, top, bottom}.
     */
    private static int[] getContentBounds(Bitmap bitmap) {
        int sourceWidth = bitmap.getWidth();
        int sourceHeight = bitmap.getHeight();

        // A recycled bitmap cannot be scanned, so its full extent is returned.
        if (bitmap.isRecycled()) {
            return new int[]{0, sourceWidth, 0, sourceHeight};
        }

        // The sentinels start outside any realistic bitmap so the first visible pixel replaces
        // them.
        int contentLeft = 30000;
        int contentTop = 30000;
        int contentRight = -10;
        int contentBottom = -10;
        for (int x = 0; x < sourceWidth; ++x) {
            for (int y = 0; y < sourceHeight; ++y) {
                if (bitmap.isRecycled() || Color.alpha(bitmap.getPixel(x, y)) == 0) continue;
                contentLeft = Math.min(x, contentLeft);
                contentRight = Math.max(x, contentRight);
                contentTop = Math.min(y, contentTop);
                contentBottom = Math.max(y, contentBottom);
            }
        }
        int contentWidth = contentRight - contentLeft;
        int contentHeight = contentBottom - contentTop;
        // Squares the box around its centre. Example: x 10..90 and y 20..80 pad top and bottom by
        // 10, giving 10..90 both ways.
        if (contentWidth > contentHeight) {
            int pad = (contentWidth - contentHeight) / 2;
            contentTop -= pad;
            contentBottom += pad;
        } else {
            int pad = (contentHeight - contentWidth) / 2;
            contentLeft -= pad;
            contentRight += pad;
        }
        // When top and left differ by at most 2px, both take the smaller value. Below, right and
        // bottom both take the larger one, so the box only grows.
        int sizeDiff = contentTop - contentLeft;
        if (Math.abs(sizeDiff) <= 2 && contentTop > contentLeft) {
            contentTop = contentLeft;
        } else if (Math.abs(sizeDiff) <= 2) {
            contentLeft = contentTop;
        }
        sizeDiff = contentRight - contentBottom;
        if (Math.abs(sizeDiff) <= 2 && contentBottom < contentRight) {
            contentBottom = contentRight;
        } else if (Math.abs(sizeDiff) <= 2) {
            contentRight = contentBottom;
        }
        // Padding can give negative or out-of-range values; the canvas clips anything drawn
        // outside.
        return new int[]{contentLeft - 4, contentRight + 4, contentTop - 4, contentBottom + 4};
    }

    /**
     * Scans every second row at three columns; returns {row, -1} for the first row opaque in all
     * three, {-1, row} for the first row opaque in only some, else {-1, -1}.
     */
    private static int[] getCenterColumnOffsets(Bitmap bitmap) {
        if (bitmap.isRecycled()) {
            return new int[]{-1, -1};
        }
        int width = bitmap.getWidth();
        // The three columns sit at the centre and a third of the width to each side. For width 96
        // they are 16, 48 and 80.
        int cx = width / 2;
        int offset = width / 3;
        int columnLeft = cx - offset;
        int columnRight = cx + offset;
        if (columnLeft >= 0 && columnRight < width) {
            // Rows 0 and 1 are skipped, and only even rows are sampled.
            for (int y = 2; y < bitmap.getHeight(); y += 2) {
                int alphaLeft = Color.alpha(bitmap.getPixel(columnLeft, y));
                int alphaCenter = Color.alpha(bitmap.getPixel(cx, y));
                int alphaRight = Color.alpha(bitmap.getPixel(columnRight, y));
                // Alpha of 200 or more counts as solid. Rows that are transparent in all three
                // columns are passed over.
                if (!(alphaLeft >= 200 && alphaCenter >= 200 && alphaRight >= 200)) {
                    if (alphaLeft < 200 && alphaCenter < 200 && alphaRight < 200) continue;
                    return new int[]{-1, y};
                }
                return new int[]{y, -1};
            }
            return new int[]{-1, -1};
        }
        return new int[]{-1, -1};

    }

    /**
     * Runs once, under the createIcon lock, before iconWidth leaves -1.
     */
    private static void initialize(Context context) {
        float density = context.getResources().getDisplayMetrics().density;
        IconCache2 iconCache = IconCache2.getInstance(context);
        // Reloads the theme's icons before any mask, mat or cover bitmap is read.
        iconCache.reload();
        BaseActivity launcher = Launcher.getLauncher();
        // Uses the running launcher's device profile if there is one, otherwise a profile derived
        // from the app state.
        int iconSizePx = (launcher != null ? launcher.getDeviceProfile()
                : LauncherAppState.getInstance(context).getInvariantDeviceProfile().getDeviceProfile(context)).iconSizePx;
        iconHeight = iconSizePx;
        iconWidth = iconSizePx;
        // Example: a 192px icon gives a 48px inset.
        iconInset = iconSizePx / 4;
        // The blur radius is 5dp, for example 15px at density 3.
        blurPaint.setMaskFilter(new BlurMaskFilter(5.0f * density, BlurMaskFilter.Blur.NORMAL));

        ColorMatrix cm = new ColorMatrix();
        // Saturation 0.2 leaves a fifth of the colour; alpha 0x88 is 136 of 255.
        cm.setSaturation(0.2f);
        desaturatePaint.setColorFilter(new ColorMatrixColorFilter(cm));
        desaturatePaint.setAlpha(0x88);

        // The preference is captured when initialize runs, and createIcon uses that cached value
        // for type 1.
        showShortcutBackground = LauncherPrefs.getInstance().getShowShortcutBackground();

    }

}
