/*
 * Resolves a ComponentName to a title and a bitmap at the device profile's icon size, memoises the
 * pair in a map, and copies it into AppInfo or ShortcutInfo items. All cache access happens under
 * the instance lock, because getEntry is called only from the synchronized getTitleAndIcon.
 * Clearing the map on a theme change makes each next lookup rebuild its entry with the new theme.
 */
package com.android.launcher3;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.brironia.IconShapeRenderer;
import com.brironia.ThemeUtils;
import com.brironia.icon.IconProvider;
import com.brironia.theme.ThemeManager;

import java.util.HashMap;

/**
 * Titles and icons of launcher activities, themed: the current theme's own icon for the component
 * when it has one, else the app's icon shaped by IconShapeRenderer. Kept per component until the
 * theme changes.
 */
public class IconCache {
    private final Context context;
    private final int iconDpi;
    private final HashMap<ComponentName, Entry> cache = new HashMap<>();

    private static class Entry {
        CharSequence title;
        Bitmap icon;
    }

    public IconCache(Context context) {
        // The application context is kept, so the cache does not hold on to an activity.
        this.context = context.getApplicationContext();
        ActivityManager am = (ActivityManager) this.context.getSystemService(Context.ACTIVITY_SERVICE);
        iconDpi = am.getLauncherLargeIconDensity();
    }

    public int getIconDpi() {
        return iconDpi;
    }

    /**
     * Fills the default title and icon of an app or a shortcut (a custom icon or title is the
     * caller's to keep).
     */
    public synchronized void getTitleAndIcon(ItemInfo info, boolean useLowResIcon) {
        // An app uses its componentName; any other item uses its intent's component, and an item
        // without one is left unchanged.
        ComponentName cn = info instanceof AppInfo ? ((AppInfo) info).componentName : info.getTargetComponent();
        if (cn == null) {
            return;
        }
        Entry entry = getEntry(cn);
        if (info instanceof AppInfo) {
            AppInfo app = (AppInfo) info;
            app.title = entry.title;
            // Every item of the same component receives the same Bitmap object from the shared
            // entry.
            app.iconBitmap = entry.icon;
            app.usingLowResIcon = false;
        } else if (info instanceof ShortcutInfo) {
            ShortcutInfo shortcut = (ShortcutInfo) info;
            shortcut.title = entry.title;
            shortcut.iconBitmap = entry.icon;
            shortcut.usingLowResIcon = false;
        }
    }

    /**
     * Forgets every icon, so the next lookup themes it with the current theme.
     */
    public synchronized void setAllIconsDirtyFlagForTheme() {
        cache.clear();
    }

    private Entry getEntry(ComponentName cn) {
        Entry entry = cache.get(cn);
        if (entry != null) {
            return entry;
        }
        entry = new Entry();
        PackageManager pm = context.getPackageManager();
        Drawable drawable = null;
        // Resolving an explicit ACTION_MAIN intent gives the label and the icon. When it fails,
        // the title falls back to the class name and the icon to the system's default activity
        // icon.
        ResolveInfo ri = pm.resolveActivity(new Intent(Intent.ACTION_MAIN).setComponent(cn), 0);
        if (ri != null && ri.activityInfo != null) {
            ActivityInfo ai = ri.activityInfo;
            entry.title = ai.loadLabel(pm);
            drawable = ai.loadIcon(pm);
        }
        if (entry.title == null) {
            entry.title = cn.getClassName();
        }
        IconProvider theme = ThemeManager.getInstance().getResource();
        Bitmap themed = theme == null ? null : theme.getIconForComponent(cn.getPackageName(), cn.getClassName());
        // Themed icons are scaled to this size, and non-bitmap drawables are rendered at it.
        int size = LauncherAppState.getInstance(context).getInvariantDeviceProfile().getDeviceProfile(context).iconSizePx;
        if (themed != null) {
            entry.icon = ThemeUtils.scaleBitmap(themed, size, size);
        } else {
            entry.icon = IconShapeRenderer.createIconFromBitmap(toBitmap(drawable != null ? drawable
                    : pm.getDefaultActivityIcon(), size), context, 0);
        }
        cache.put(cn, entry);
        return entry;
    }

    private static Bitmap toBitmap(Drawable drawable, int size) {
        // A BitmapDrawable's own bitmap is returned at its own size, not resized; other drawables
        // are drawn into a new size x size ARGB bitmap.
        if (drawable instanceof BitmapDrawable && ((BitmapDrawable) drawable).getBitmap() != null) {
            return ((BitmapDrawable) drawable).getBitmap();
        }
        Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        drawable.setBounds(0, 0, size, size);
        drawable.draw(new Canvas(bitmap));
        return bitmap;
    }
}
