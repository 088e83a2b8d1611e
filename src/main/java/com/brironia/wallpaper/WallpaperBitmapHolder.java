/*
 * Keeps a single static wallpaper bitmap that is shared with WallpaperCache. loadWallpaper fills
 * it from WallpaperManager unless a live wallpaper is set, or unless SdkVersion.isTiramisuOrLater
 * holds and storage read permission is missing. getWallpaperDrawable wraps the bitmap for display
 * and recycles it once a live wallpaper is active.
 */
package com.brironia.wallpaper;

import android.app.WallpaperManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.brironia.SdkVersion;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.PermissionGroups;

public class WallpaperBitmapHolder {


    /**
     * Null until it is loaded or set; recycleBitmap sets it back to null after recycling it.
     */
    private static Bitmap wallpaperBitmap = null;


    public static void recycleBitmap() {
        if (wallpaperBitmap != null) {
            wallpaperBitmap.recycle();
            wallpaperBitmap = null;
        }
    }
    
    public static Drawable getWallpaperDrawable(Context context) {
        if (wallpaperBitmap != null && context != null) {
        	if (WallpaperDrawableFactory.isLiveWallpaper(context)) {
        		recycleBitmap();
        	} else {
        		// Passing -1 for both sizes makes the factory size the drawable to the screen.
        		return WallpaperDrawableFactory.createDrawable(context, wallpaperBitmap, false, -1, -1);
        	}
        }
        return null;
    }


    public static Bitmap getWallpaperBitmap() {
        return wallpaperBitmap;
    }
    
    public static void loadWallpaper(Context context) {
        // A bitmap that is already held and not recycled is kept, so repeated calls do not reload
        // it.
        if (wallpaperBitmap != null && ! wallpaperBitmap.isRecycled())
        	return;

        final WallpaperManager wpm = WallpaperManager.getInstance(context);
        if (wpm == null)
            return;
        if (wpm.getWallpaperInfo() != null)
            return;

        // Dropping the manager's cached copy makes getDrawable read the current wallpaper.
        wpm.forgetLoadedWallpaper();

        Drawable d = null;
        
        try {
        	d = wpm.getDrawable();
        } catch (Exception e) {
        	d = null;
		}

        if (SdkVersion.isTiramisuOrLater() && ! AndPermission.hasPermissions(context, PermissionGroups.READ_STORAGE))
            d = null;
        
        // Only bitmap-backed drawables are stored; any other drawable, or null, leaves the holder
        // unchanged.
        if (d instanceof BitmapDrawable) {
        	wallpaperBitmap = ((BitmapDrawable)d).getBitmap();
        }
    }
    
    public static void setWallpaperBitmap(Bitmap wallpaperBitmap) {
        WallpaperBitmapHolder.wallpaperBitmap = wallpaperBitmap;
    }
    
}
