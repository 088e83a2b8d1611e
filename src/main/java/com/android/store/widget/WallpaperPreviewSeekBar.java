/*
 * Small seek bar under a wallpaper preview whose slider drags the preview image sideways.
 * setContext must run first, as it finds the child views, reads the widths and installs the touch
 * listener. setPreviewImage then links an image and works out how many image pixels one slider
 * pixel is worth. Dragging moves slider and image together through scrollBy. On release the slider
 * animates back to the middle through SeekBarAnimatorListener, which feeds scrollBy small steps.
 * The bar is shown only when the image is more than 20 px wider than the screen.
 */
package com.android.store.widget;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.android.launcher3.provider.LauncherDbUtils;
import com.android.store.R;
import com.android.store.activity.wallpaper.WallpaperDetailActivity;

public class WallpaperPreviewSeekBar extends FrameLayout implements View.OnTouchListener
{

    private ImageView seekBarBg;
    private ImageView slider;
    private WallpaperPreviewImageView previewImage;
    private int bgWidth;
    private int sliderWidth;
    private int screenWidth;
    /**
     * Image pixels moved per slider pixel; zero until setPreviewImage sets it.
     */
    private float scrollRatio = 0f;
    private float lastTouchX = 0f;

    public WallpaperPreviewSeekBar(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public WallpaperPreviewSeekBar(Context context)
    {
        super(context);
    }



    private boolean isScrollable()
    {
        return previewImage != null && previewImage.imageWidth - screenWidth > 20f;
    }

    final void scrollBy(float dx)
    {
        float x = slider.getTranslationX();
        
        // dx is cut so the slider stays within 0 to bgWidth - sliderWidth: with 300 and 100 px
        // widths and the slider at 180, a move of 50 becomes 20.
        if ((dx > 0.0f) && (x + dx + sliderWidth > bgWidth))
        {
            dx = bgWidth - sliderWidth - x;
        }
        else if ((dx < 0.0f) && (x + dx < 0.0f))
        {
            dx = -x;
        }
        
        Matrix matrix = previewImage.getImageMatrix();
        if(matrix == null) return;

        // The image moves opposite to the slider, scaled by scrollRatio, so a slider step of 10
        // with ratio 4.2 shifts the image 42 px left.
        matrix.postTranslate(-dx * scrollRatio, 0);
        slider.setTranslationX(x + dx);
        previewImage.invalidate();
    }

    private void updateSliderPosition()
    {
        // When WallpaperDetailActivity.barState is 2 the visibility is left as it is.
        if(WallpaperDetailActivity.barState != 2)
            updateVisibility();
        // Centers the slider: with widths 300 and 100 it sits at 100.
        slider.setTranslationX((bgWidth - sliderWidth) / 2);
    }

    public WallpaperPreviewImageView getWallpaperPreviewImageView()
    {
        return previewImage;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event)
    {
        // Events are consumed but ignored until an image is linked and marked loaded.
        if(previewImage == null || !previewImage.loaded) return true;
        switch (event.getAction() & MotionEvent.ACTION_MASK)
        {
            case MotionEvent.ACTION_DOWN:
                lastTouchX = event.getX();
                break;

            case MotionEvent.ACTION_MOVE:
                float dx = event.getX() - lastTouchX;
                lastTouchX = event.getX();

                scrollBy(dx);
                break;

            case MotionEvent.ACTION_UP:
                // The animator runs from 0 to the distance back to the middle over 200 ms, so the
                // image is moved back by the same clamped steps as a drag.
                if(isScrollable())
                {
                    float currentX = slider.getTranslationX();
                    float targetX = (bgWidth - sliderWidth) / 2;

                    float distance = targetX - currentX;
                    if(distance != 0f)
                    {
                        ValueAnimator animator = ValueAnimator.ofFloat(0f, distance);
                        animator.setDuration(200L);
                        animator.addUpdateListener(new SeekBarAnimatorListener(this));
                        animator.start();
                    }
                }
                break;
        }

        return true;
    }

    public void setContext(Activity context)
    {
        screenWidth = LauncherDbUtils.getScreenWidth(context);
        seekBarBg = (ImageView)findViewById(R.id.seekbar_bg);
        slider = (ImageView)findViewById(R.id.seekbar_slider);

        bgWidth = context.getResources().getDimensionPixelSize(R.dimen.wallpaper_seekbar_bg_width);
        sliderWidth = context.getResources().getDimensionPixelSize(R.dimen.wallpaper_seekbar_slider_width);

        seekBarBg.setOnTouchListener(this);

        updateSliderPosition();
    }

    public void setPreviewImage(WallpaperPreviewImageView image)
    {
        previewImage = image;

        try
        {
            // Example: an image 1920 px wide on a 1080 px screen, with widths 300 and 100, gives
            // 840 / 200 = 4.2. If image is null the exception is caught and the ratio falls back
            // to 0.
            scrollRatio = (image.imageWidth - screenWidth) / (bgWidth - sliderWidth);
        }
        catch (Exception e)
        {
            scrollRatio = 0f;
        }
        updateSliderPosition();
    }

    public void updateVisibility()
    {
        if(isScrollable())
        {
            setVisibility(VISIBLE);
        }
        else
        {
            // INVISIBLE keeps the bar's space in the layout.
            setVisibility(INVISIBLE);
        }
    }
}
