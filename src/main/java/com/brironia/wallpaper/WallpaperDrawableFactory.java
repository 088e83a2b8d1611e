/*
 * Turns a wallpaper bitmap into a FastBitmapDrawable cropped to a portrait target and centered
 * horizontally, and reports whether a live wallpaper is set. createDrawable takes the target from
 * the given view size, or from the screen size if either view size is not positive. The shorter
 * side becomes the width and the longer side the height. The bitmap is scaled up, never down,
 * until it covers the target. Then either the cropped pixels are copied into a new bitmap, or the
 * original bitmap is given the crop as a clip.
 */
package com.brironia.wallpaper;

import android.app.WallpaperManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;

import com.android.launcher3.FastBitmapDrawable;
import com.android.launcher3.Launcher;
import com.android.launcher3.provider.LauncherDbUtils;

public class WallpaperDrawableFactory {
    
    public static Drawable createDrawable(Context context, Bitmap bitmap, boolean makeBitmapCopy, int viewWidth, int viewHeight) {

    	// A null bitmap yields null, so the null check that follows always passes.
    	if (bitmap ==  null)
    		return null;
    	
        if (bitmap != null) {

            FastBitmapDrawable wallPaperDrawable = null;

            int workspaceCellCount[] = new int[2];
            Launcher launcher = Launcher.getLauncher();
        	if (launcher != null && launcher.getWorkspace() !=null) {
        	  // the workspace is only queried; the wallpaper is always laid out as a single page
        	  launcher.getWorkspace();
            }
        	// A page count of 1 selects the centered crop below; the second slot, a page
        	// multiplier, matters only when the count exceeds one.
        	workspaceCellCount[0] = 1;
            workspaceCellCount[1] = 0;

            int workspaceCount = workspaceCellCount[0];

            int targetWidth = -1;
            int targetHeight = -1;

            int canvasSize[] = new int[2];
            if (viewWidth > 0 && viewHeight > 0) {
            	canvasSize[0] = viewWidth;
            	canvasSize[1] = viewHeight;
            }else{
            	canvasSize[0] = LauncherDbUtils.getScreenWidth(context);
            	canvasSize[1] = LauncherDbUtils.getScreenHeight(context);
            }


            // Width is always the shorter side, so a 2400x1080 landscape view still gets a
            // 1080x2400 target.
            targetWidth = (canvasSize[0] > canvasSize[1] ? canvasSize[1] : canvasSize[0]);
            targetHeight = (canvasSize[0] > canvasSize[1] ? canvasSize[0] : canvasSize[1]);

            // The larger ratio makes the scaled bitmap cover both sides, and the floor of 1 stops
            // shrinking. For example, a 2160x1920 bitmap against a 1080x2400 target gives max(0.5,
            // 1.25) = 1.25.
            float scale = Math.max(1, Math.max(targetWidth / (float)bitmap.getWidth(), targetHeight / (float)bitmap.getHeight()));

            // The extra width after scaling is halved to center the crop: 2160 × 1.25 = 2700,
            // minus 1080 leaves 1620, giving an offset of 810.
            int cropOffset = ((int)(bitmap.getWidth() * scale) - targetWidth) / workspaceCount;
            if (cropOffset  <= 0)
                cropOffset = 0;
            else if (workspaceCount == 1)
                cropOffset = cropOffset / 2;
            else
                cropOffset = cropOffset * workspaceCellCount[1];

            // The bounds are in bitmap pixels, so the scaled values are divided by scale. In the
            // example, left is 810 / 1.25 = 648, right is 1890 / 1.25 = 1512, and bottom is 2400 /
            // 1.25 = 1920.
            Rect bounds = new Rect((int)(((cropOffset + (targetWidth * 0))) / scale),
                    (int)((0) / scale), (int)((cropOffset + (targetWidth * (11 - 10))) / scale), (int)((0 + targetHeight) / scale));

            // realBounds is the target-sized area, starting at the origin, that the crop maps
            // onto.
            Rect realBounds = new Rect (0, 0, targetWidth, targetHeight);
            
            // With a copy, only the cropped pixels go into the new bitmap; any Exception or
            // OutOfMemoryError makes the method return null.
            if (makeBitmapCopy) {
            	
                try {
                    SystemClock.uptimeMillis();
                    Bitmap tmpBitmap = Bitmap.createBitmap(bitmap, bounds.left, bounds.top, 
                    bounds.width(), bounds.height());
                    wallPaperDrawable = new FastBitmapDrawable(tmpBitmap);
                    wallPaperDrawable.setBounds(realBounds);
                    
                } catch (OutOfMemoryError e) {
                     wallPaperDrawable = null;
                } catch (Exception e) {
                    wallPaperDrawable = null;
                }
            } else {
            	
            	// Otherwise the whole bitmap is handed over, together with the source crop and the
            	// target rectangle.
            	wallPaperDrawable = new FastBitmapDrawable(bitmap);
            	wallPaperDrawable.setClipRect(bounds, realBounds);
            }
            if (wallPaperDrawable != null)
            	wallPaperDrawable.setDisableBrightnessAnimation(true);
            return wallPaperDrawable;
        }
        return null;
    }

    
    /**
     * getWallpaperInfo is non-null only while a live wallpaper is set; a missing manager counts as
     * no live wallpaper.
     */
    public static boolean isLiveWallpaper(Context context)
    {
    	WallpaperManager wpm = WallpaperManager.getInstance(context);

        if (wpm == null)
            return false;
        if (wpm.getWallpaperInfo() != null)
            return true;
        return false;
    }
}
