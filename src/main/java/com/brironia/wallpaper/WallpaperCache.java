/*
 * Builds and caches a blurred copy of the still wallpaper for view backgrounds. When no blur is
 * available it falls back to the unblurred bitmap in WallpaperBitmapHolder, and optionally to a
 * theme wallpaper after that. updateBlurredWallpaper reuses or loads the holder's bitmap, shrinks
 * it to a quarter, blurs it, scales it back up four times and stores the result.
 * forceUpdateWallpaper clears the cache first and turns on notification. Registered
 * WallpaperListeners are called after a blur while needsReload is set, which is true at start and
 * after forceUpdateWallpaper.
 */
package com.brironia.wallpaper;

import android.app.WallpaperManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.android.launcher3.Launcher;
import com.android.launcher3.provider.LauncherDbUtils;
import com.brironia.SdkVersion;
import com.brironia.theme.ThemeManager;
import com.brironia.icon.IconProvider;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.PermissionGroups;

import java.util.ArrayList;
import java.util.List;

public class WallpaperCache {


    /**
     * Null until a rebuild succeeds, and again after clearBlurredBitmap or after a failed upscale.
     */
    private static Bitmap blurredBitmap = null;
    /**
     * Every exit of updateBlurredWallpaper resets this to false except the failed-downscale exit,
     * which leaves it as it was.
     */
    private static boolean needsReload = true;
    /**
     * addListener checks contains first, so each listener is held at most once; listeners are
     * called in the order they were added.
     */
    private static List<WallpaperListener> listeners = new ArrayList<WallpaperListener>();

    public interface WallpaperListener
    {
        void wallPaperChanged();
    }
    public static void clearBlurredBitmap() {
        if (blurredBitmap != null) {
            blurredBitmap.recycle();
            blurredBitmap = null;
        }
    }
    
    public static Drawable getWallpaperDrawable(Context context, int viewWidth, int viewHeight) {
        // With no blurred bitmap, or with a null context, the unblurred holder drawable is
        // returned, and that may itself be null.
        if (blurredBitmap != null && context != null) {
        	if (WallpaperDrawableFactory.isLiveWallpaper(context)) {
        		clearBlurredBitmap();
        		WallpaperBitmapHolder.recycleBitmap();
        		return null;
        	}
        	Drawable drawable = WallpaperDrawableFactory.createDrawable(context, blurredBitmap, false, viewWidth, viewHeight);
        	if (drawable == null)
        		return WallpaperBitmapHolder.getWallpaperDrawable(context);
        	
        	return drawable;
        }
        return WallpaperBitmapHolder.getWallpaperDrawable(context);
    }
    
    public static Drawable getWallpaperDrawableWithFallback(Context context, boolean retriveFromTheme)
    {
    	
    	Drawable drawable = getWallpaperDrawable(context, -1, -1);
    	// The theme's wallpaper is consulted only when retriveFromTheme is set and neither cached
    	// bitmap yields a drawable.
    	if (retriveFromTheme && drawable == null){
    		IconProvider resource = ThemeManager.getInstance().getResource();
    		if (resource != null) {
				Bitmap bitmap = resource.getWallpaper(context);
				if (bitmap != null) {
					drawable = new BitmapDrawable(bitmap);
				}
    		}
    	}
    	return drawable;
    }
    
    public static void updateBlurredWallpaper(Context context) {

        WallpaperManager  wallpaperManager = WallpaperManager.getInstance(context);
        if (wallpaperManager == null)
            return;

        // A live wallpaper has nothing to blur, so no work is done and no notification is sent.
        if (wallpaperManager.getWallpaperInfo() != null) {
            needsReload = false;
            return;
        }

        // An existing blur is reused; forceUpdateWallpaper clears it first so that a rebuild
        // happens.
        if ( blurredBitmap != null) {
            needsReload = false;
    		return;
    	}

        Drawable wallpaperDrawable = null;
        Bitmap bitmap = null;

        // The holder's bitmap is reused if present; otherwise the wallpaper is read here and also
        // stored into the holder.
        if (WallpaperBitmapHolder.getWallpaperBitmap() == null) {
        	wallpaperManager.forgetLoadedWallpaper();
        	try {
        		wallpaperDrawable = wallpaperManager.getDrawable();
        	} catch (Exception e) {
        		wallpaperDrawable = null;
			}

            if (SdkVersion.isTiramisuOrLater() && ! AndPermission.hasPermissions(context, PermissionGroups.READ_STORAGE))
                wallpaperDrawable = null;

        	if (wallpaperDrawable instanceof BitmapDrawable) {
        		bitmap = ((BitmapDrawable)wallpaperDrawable).getBitmap();
        		if (bitmap != null && !bitmap.isRecycled())
        			WallpaperBitmapHolder.setWallpaperBitmap(bitmap);
        	}
        } else {
        	bitmap = WallpaperBitmapHolder.getWallpaperBitmap();
        }

        if (bitmap == null || bitmap.isRecycled()) {
        	needsReload = false;
        	return;
        }

        Bitmap tmpBitmap = null;
        
        // downscale before blurring
        try {
			if (bitmap != null && !bitmap.isRecycled()) {
				Matrix matrix = new Matrix();
				// Blurring a quarter-size copy touches a sixteenth of the pixels; for example, a
				// 1080x2400 wallpaper becomes 270x600.
				matrix.postScale(.25f, .25f);
				if (bitmap.getWidth() > 0 && bitmap.getHeight() > 0)
					tmpBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),
							bitmap.getHeight(), matrix, true);
			}
		} catch (Throwable e) {
			tmpBitmap = null;
		}

        
        if (tmpBitmap == null || tmpBitmap.isRecycled()) {
        	return;
        }

        try {
        	int[] dimension = new int[2];
        	Launcher launcher = Launcher.getLauncher();
        	
        	dimension[0] = LauncherDbUtils.getScreenWidth(launcher);
        	dimension[1] = LauncherDbUtils.getScreenHeight(launcher);

        	
        	// The last argument is 10 when the screen width is below 480 and 17 otherwise; both
        	// branches below 480 give 10.
        	Bitmap blurred = LauncherDbUtils.blurBitmap(tmpBitmap, 1f, (dimension[0] < 320 ? 10 : dimension[0] < 480 ? 10 : 17));
        	
        	// A result that is null, or that is the input bitmap itself, counts as a failure, and
        	// nothing is cached.
        	if (tmpBitmap.isRecycled() || tmpBitmap == blurred || blurred == null)
        	{
        		needsReload = false;
        		return;
        	}
        	
        	// scale the blurred bitmap back up
        	Bitmap scaledBitmap = null;
        	try {
        		if (!blurred.isRecycled()) {
        			Matrix matrix = new Matrix();
        			// Scaling by 4 undoes the quarter downscale, so 270x600 goes back to
        			// 1080x2400.
        			matrix.postScale(4.0f, 4.0f);
        			
        			if (blurred.getWidth() > 0 && blurred.getHeight() > 0)
        				scaledBitmap = Bitmap.createBitmap(blurred, 0, 0, blurred.getWidth(),
        						blurred.getHeight(), matrix, true);
        		}
        	} catch (Throwable e) {
        		scaledBitmap = null;
        	}

        	// If the upscale failed, this stores null, and getWallpaperDrawable then falls back to
        	// the holder's unblurred bitmap.
        	blurredBitmap = scaledBitmap;
        	
    		// Listeners are called even when scaledBitmap is null.
    		if (needsReload == true)
    		{
    			for (int n = 0; n < listeners.size(); n++)
    			{
    				listeners.get(n).wallPaperChanged();
    			}
    		}
		} catch (Throwable e) {
		}

        needsReload = false;
    }

    
    public static void forceUpdateWallpaper(Context context) {
    	// Setting the flag makes the rebuild notify listeners; clearing the blur first stops
    	// updateBlurredWallpaper from returning early with the old one.
    	needsReload = true;
        WallpaperCache.clearBlurredBitmap();
        WallpaperCache.updateBlurredWallpaper(context);
    }
    
    public static void addListener(WallpaperListener listener)
    {
    	if (!listeners.contains(listener))
    		listeners.add(listener);
    }
}
