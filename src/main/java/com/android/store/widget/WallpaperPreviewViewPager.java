/*
 * ViewPager that registers itself as its own page change listener and animates wallpaper preview
 * pages during a swipe. Pages are registered by position through putPage and removed through
 * removePage. onPageScrolled looks up the page being left and the next one. As the swipe
 * progresses, the next page stays in place beneath the current one, grows from 70% to full size
 * and fades in, while the current page is kept on top and fades.
 */
package com.android.store.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import androidx.viewpager.widget.ViewPager;

import java.util.HashMap;
import java.util.LinkedHashMap;


public class WallpaperPreviewViewPager extends ViewPager implements ViewPager.OnPageChangeListener
{
    private HashMap<Integer,WallpaperPreviewImageView> pages = new LinkedHashMap<Integer, WallpaperPreviewImageView>();

    public WallpaperPreviewViewPager(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        super.setOnPageChangeListener(this);
    }

    public WallpaperPreviewViewPager(Context context)
    {
        super(context);
        super.setOnPageChangeListener(this);
    }

    @Override
    public void onPageScrolled (int position, float positionOffset, int positionOffsetPixels)
    {
        super.onPageScrolled(position,positionOffset,positionOffsetPixels);

        // The last page has no next page, so no effect is applied there.
        if (position < getAdapter().getCount() - 1)
        {
            ImageView currentPage = pages.get(position);
            ImageView nextPage = pages.get(position + 1);

            // Example: at offset 0.5 on a 1080 px wide pager with 540 px scrolled, the next page
            // is translated -540, scaled to 0.85 and given alpha 0.5, while the current page gets
            // alpha 1.0.
            float zoom = 0.3f * positionOffset + 0.7f;

            if (nextPage != null)
            {
                // This cancels the pager's own scrolling of the next page, so it stays in place
                // under the current one.
                nextPage.setTranslationX(-getWidth() + positionOffsetPixels);
                nextPage.setScaleX(zoom);
                nextPage.setScaleY(zoom);
                nextPage.setAlpha(positionOffset);
            }
            if (currentPage != null)
            {
                // bringToFront keeps the outgoing page drawn over the incoming one.
                currentPage.bringToFront();
                currentPage.setTranslationX(0);
                currentPage.setScaleX(1f);
                currentPage.setScaleY(1f);
                currentPage.setAlpha(1.5f - positionOffset);
            }
        }
    }

    @Override
    public void onPageScrollStateChanged(int state)
    {

    }

    @Override
    public void onPageSelected(int position)
    {

    }
    
    public void putPage(int pos, WallpaperPreviewImageView imageView)
    {
        pages.put(pos, imageView);
    }

    public WallpaperPreviewImageView getPage(int pos)
    {
        return pages.get(pos);
    }

    public void removePage(int pos)
    {
        pages.remove(pos);
    }
}
