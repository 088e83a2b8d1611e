/*
 * Holds the theme's mat, mask and cover bitmaps, scaled to the launcher icon size, plus a default
 * icon decoded from a bundled drawable. getInstance creates the single cache on its first call and
 * takes the size from the Launcher's device profile. loadFromTheme or reload then replaces the
 * three theme bitmaps, recycling the old ones first. The getters return null for a bitmap that is
 * missing or already recycled.
 */
package com.brironia.theme;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.android.launcher3.Launcher;
import com.android.launcher3.LauncherApplication;
import com.ioslauncher.free2.R;
import com.brironia.ThemeUtils;
import com.brironia.icon.IconProvider;

public class IconCache2 {
	private static IconCache2 instance = null ;

	private int iconSize ;
	private int deviceIconSize ;
    private Bitmap matIcon ;  // resize to fit the icon size
    private Bitmap maskIcon ; // resize to fit the icon size
    private Bitmap coverIcon ;
    private Bitmap defaultIcon ;

	private IconCache2(Context ctx) {
        try {
            Launcher launcher = Launcher.getLauncher() ;
            // If the Launcher or its profile is unavailable, the exception is only logged and both
            // sizes stay 0.
            deviceIconSize = launcher.getDeviceProfile().iconSizePx ;
            iconSize = deviceIconSize ;
        } catch (Exception t) {
            t.printStackTrace();
        }


        // The drawable is decoded between these two calls, so it is read at the default density
        // and the display density adjustment is restored afterwards.
        LauncherApplication.restoreDefaultDpi();
        Bitmap source = BitmapFactory.decodeResource(ctx.getResources(), R.drawable.gt);
        defaultIcon = ThemeUtils.scaleBitmap(source, iconSize, deviceIconSize);
        LauncherApplication.adjustDisplayDpi();

	}

	public static IconCache2 getInstance(Context ctx) {
		if (instance == null) {
			instance = new IconCache2(ctx) ;
		}
		return instance ;
	}

    /**
     * Each field is set to null after recycling, so a second call does nothing, and defaultIcon is
     * never touched here.
     */
    private void recycleBitmaps() {
        if (matIcon != null && !matIcon.isRecycled()) {
            matIcon.recycle();
            matIcon = null ;
        }

        if (maskIcon != null && !maskIcon.isRecycled()) {
            maskIcon.recycle();
            maskIcon = null ;
        }

        if (coverIcon != null && !coverIcon.isRecycled()) {
            coverIcon.recycle();
            coverIcon = null ;
        }


    }

	
	public Bitmap getCoverIcon() {
		if (coverIcon == null || coverIcon.isRecycled()) {
			return null ;
		}
		return coverIcon ;
	}


    public Bitmap getDefaultIcon() {
        if (defaultIcon == null || defaultIcon.isRecycled()) {
            return null ;
        }
        return defaultIcon ;
    }

    public synchronized Bitmap getMaskIcon() {
        if (maskIcon == null || maskIcon.isRecycled()) {
            return null ;
        }
        return maskIcon ;
    }

    public Bitmap getMatIcon() {
        if (matIcon == null || matIcon.isRecycled()) {
            return null;
        }
        return matIcon ;
    }
	
	public void reload() {
        this.recycleBitmaps();
        this.loadFromTheme(ThemeManager.getInstance().getResource());
	}
	
	public void loadFromTheme(IconProvider provider) {
        this.recycleBitmaps();

        // When the theme lacks a bitmap, that field stays null, since recycleBitmaps has already
        // cleared it.
        Bitmap bitmap = provider.getCustomizeMat(-1) ;
        if (bitmap != null) {
            matIcon =  ThemeUtils.scaleBitmap(bitmap, iconSize, deviceIconSize);
        }

        bitmap = provider.getCustomizeMat(-2) ;
        if (bitmap != null) {
            maskIcon =  ThemeUtils.scaleBitmap(bitmap, iconSize, deviceIconSize);
        }

        bitmap = provider.getCustomizeCover() ;
        if (bitmap != null) {
            coverIcon =  ThemeUtils.scaleBitmap(bitmap, iconSize, deviceIconSize);
        }
	}
}
