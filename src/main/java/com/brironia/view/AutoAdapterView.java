/*
 * Replaces its wallpaper background whenever the view's height changes, so the background drawn by
 * WallpaperCache fits the new height. The first layout is skipped because the old height is still
 * 0.
 */
package com.brironia.view;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import com.android.launcher3.FastBitmapDrawable;
import com.brironia.wallpaper.WallpaperCache;

public class AutoAdapterView extends View {

	public AutoAdapterView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {

		super.onSizeChanged(w, h, oldw, oldh);

       
        if (h > 0 && oldh > 0 && h != oldh) {

            Drawable drawable = getBackground();
            int currentHeight = 0;
            if (drawable instanceof FastBitmapDrawable) {
            	Rect bounds = ( (FastBitmapDrawable)drawable).getDestRect();

            	if (bounds != null)
            		currentHeight = bounds.bottom;
            }

            // A new background is built only when the current one ends above the view's bottom.
            // For example, a background reaching 1800 in a view that grows to 2000 is rebuilt,
            // while one that is already at or past the height is kept.
            if (currentHeight > 0 && currentHeight != h && currentHeight < h) {
            	setBackgroundDrawable(WallpaperCache.getWallpaperDrawable(getContext(), w, h));
            }
        }
	}
	
}
