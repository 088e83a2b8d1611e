/*
 * Maps app components to fixed shortcut keys such as "calendar" and "clock", stored in a private
 * SharedPreferences file named "configs". open must run first, because every other instance method
 * reads prefs or writes through editor, and both stay null until then. saveEntry stores a
 * "package,class" pair under a key and loadEntry reads it back. findShortcutKey turns a
 * component's package and class into its key by scanning a list it builds from those entries on
 * its first call. isCalendarItem and isClockItem use that lookup on launcher items, and isOutdated
 * and saveVersion track whether the stored entries carry version 1.
 */
package com.brironia.shortcut.resolver;

import android.content.Context;
import android.content.SharedPreferences;

import com.android.launcher3.AppInfo;
import com.android.launcher3.ShortcutInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * There is a single instance, so every caller shares the preferences handle and the cached entry
 * list, including the static checks below.
 */
public enum ShortcutConfig {
    INSTANCE ;

    private SharedPreferences prefs ;
    private SharedPreferences.Editor editor ;
    /**
     * findShortcutKey fills this once and never rebuilds it, so it does not see entries saved
     * after the first lookup.
     */
    private ArrayList<ComponentTarget> entries ;

    /**
     * A ShortcutInfo counts when its keyCode is "calendar", or otherwise when its intent component
     * resolves to "calendar". An AppInfo counts only through its component. Any other object, or
     * an item without an intent or component, gives false.
     */
    public static boolean isCalendarItem(Object item) {
        if (item instanceof ShortcutInfo) {
            ShortcutInfo shortcutInfo = (ShortcutInfo)item ;
            // A ShortcutInfo with itemType 6 is rejected before its keyCode or component is
            // checked.
            if (shortcutInfo.itemType == 6) {
                return false ;
            }

            if ("calendar".equals(shortcutInfo.keyCode)) {
                return true ;
            }
            else if (shortcutInfo.intent != null
                    && shortcutInfo.intent.getComponent() != null
                    && "calendar".equals(ShortcutConfig.INSTANCE.findShortcutKey(shortcutInfo.intent.getComponent().getPackageName(), shortcutInfo.intent.getComponent().getClassName())))
            {
                return true ;
            }
        }

        if (item instanceof AppInfo) {
            AppInfo appInfo = (AppInfo)item ;
            if (appInfo.intent != null
                    && appInfo.intent.getComponent() != null
                    && "calendar".equals(ShortcutConfig.INSTANCE.findShortcutKey(appInfo.intent.getComponent().getPackageName(), appInfo.intent.getComponent().getClassName())))
            {
                return true ;
            }
        }


        return false ;
    }

    /**
     * Runs the same checks as isCalendarItem, using the key "clock".
     */
    public static boolean isClockItem(Object item) {
        if (item instanceof ShortcutInfo) {
            ShortcutInfo shortcutInfo = (ShortcutInfo)item ;
            if (shortcutInfo.itemType == 6) {
                return false ;
            }

            if ("clock".equals(shortcutInfo.keyCode)) {
                return true ;
            }
            else if (shortcutInfo.intent != null
                    && shortcutInfo.intent.getComponent() != null
                    && "clock".equals(ShortcutConfig.INSTANCE.findShortcutKey(shortcutInfo.intent.getComponent().getPackageName(), shortcutInfo.intent.getComponent().getClassName())))
            {
                return true ;
            }
        }

        if (item instanceof AppInfo) {
            AppInfo appInfo = (AppInfo)item ;
            if (appInfo.intent != null
                    && appInfo.intent.getComponent() != null
                    && "clock".equals(ShortcutConfig.INSTANCE.findShortcutKey(appInfo.intent.getComponent().getPackageName(), appInfo.intent.getComponent().getClassName())))
            {
                return true ;
            }
        }


        return false ;
    }

   /**
    * Returns null when the key was never saved. The sentinel "n/a" is matched in any case, so a
    * stored "N/A" also reads as absent.
    */
   public ComponentTarget loadEntry(String key) {
        // The value is stored as "package,class" under the key. For example, "clock" ->
        // "com.a,com.a.Main" gives name "clock", packageName "com.a" and className
        // "com.a.Main".
        String storedValue = prefs.getString(key, "n/a") ;
        if (storedValue.equalsIgnoreCase("n/a")) {
            return null ;
        }
        // Only the first two comma-separated parts are used, and a value with no comma makes
        // values[1] throw ArrayIndexOutOfBoundsException.
        String[] values = storedValue.split(",") ;
        ComponentTarget comp = new ComponentTarget() ;
        comp.name = key ;
        comp.packageName = values[0] ;
        comp.className = values[1] ;
         return comp ;
   }

    /**
     * Returns the key whose stored package and class both equal the arguments, ignoring case.
     * Returns null when either argument is null or nothing matches.
     */
    public String findShortcutKey(String packageName, String className) {
        if (packageName == null || className == null) {
            return null ;
        }

        if (entries == null) {
            // Capacity 18 equals the number of keys loaded below, and keys with no saved value are
            // left out.
            entries = new ArrayList<ComponentTarget>(18) ;
            ComponentTarget target = loadEntry("dial") ;
            if (target != null) {
                entries.add(target) ;
            }

            target = loadEntry("people") ;
            if (target != null) {
                entries.add(target) ;
            }

            target = loadEntry("mms") ;
            if (target != null) {
                entries.add(target) ;
            }

            target = loadEntry("browser") ;
            if (target != null) {
                entries.add(target) ;
            }

            target = loadEntry("camera") ;
            if (target != null) {
                entries.add(target) ;
            }

            target = loadEntry("gallery") ;
            if (target != null) {
                entries.add(target) ;
            }

            target = loadEntry("music") ;
            if (target != null) {
                entries.add(target) ;
            }

            target = loadEntry("setting") ;
            if (target != null) {
                entries.add(target) ;
            }

            target = loadEntry("calculator") ;
            if (target != null) {
                entries.add(target) ;
            }

            target = loadEntry("clock") ;
            if (target != null) {
                entries.add(target) ;
            }


            target = loadEntry("download") ;
            if (target != null) {
                entries.add(target) ;
            }

            target = loadEntry("calendar") ;
            if (target != null) {
                entries.add(target) ;
            }


            target = loadEntry("email") ;
            if (target != null) {
                entries.add(target) ;
            }

            target = loadEntry("search") ;
            if (target != null) {
                entries.add(target) ;
            }

            target = loadEntry("video") ;
            if (target != null) {
                entries.add(target) ;
            }

            target = loadEntry("beautify") ;
            if (target != null) {
                entries.add(target) ;
            }

            target = loadEntry("wallpaper") ;
            if (target != null) {
                entries.add(target) ;
            }

            target = loadEntry("allapp") ;
            if (target != null) {
                entries.add(target) ;
            }
        }

        // The scan follows the load order above, so when two keys hold the same component the
        // earlier one wins, for example "dial" before "people".
        for (int i = 0; i < entries.size(); i++) {
            ComponentTarget comp = entries.get(i) ;
            if (packageName.equalsIgnoreCase(comp.packageName)
                    && className.equalsIgnoreCase(comp.className)) {
                return comp.name ;
            }
        }

        return null ;
   }

   public void open(Context context) {
       // MODE_PRIVATE keeps the "configs" file readable only by this app, and both save methods
       // reuse this one editor.
       prefs = context.getSharedPreferences("configs", Context.MODE_PRIVATE) ;
       editor = prefs.edit() ;
   }

   public boolean isOutdated() {
        // A missing version reads as -1, so preferences never marked by saveVersion count as
        // outdated.
        return prefs.getInt("version", -1) != 1 ;
   }

   public void saveEntry(String key, String packageName, String className) {
        editor.putString(key, packageName + "," + className) ;
       // commit writes synchronously, so the entry is on disk when this returns.
       editor.commit() ;
    }

    public void saveVersion(List<ComponentTarget> entries) {
        // Writes version 1, after which isOutdated returns false.
        editor.putInt("version", 1) ;
        editor.commit() ;
    }

}
