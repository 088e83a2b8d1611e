/*
 * Carries one home-screen shortcut's data: its placement fields inherited from ItemInfo, the
 * bitmap currently shown, and for a custom icon the picked bitmap. changeThemeForCustomIcon
 * rebuilds the shown bitmap from the picked one.
 */
package com.android.launcher3;

import android.graphics.Bitmap;

import com.brironia.IconShapeRenderer;

/**
 * An app shortcut placed on the home screen or in the hotseat. A custom icon keeps its picked
 * bitmap in sourceIcon; iconBitmap is what the screen shows.
 */
public class ShortcutInfo extends ItemInfo {
    public Bitmap iconBitmap;
    public boolean usingLowResIcon;
    public boolean customIcon;
    public Bitmap sourceIcon;
    /** The system role the app plays ("dial", "clock", ...), when known. */
    public String keyCode;

    public ShortcutInfo() {
    }

    /**
     * Copies title, intent and icon from the app entry. Placement fields are set later by the
     * model.
     */
    public ShortcutInfo(AppInfo app) {
        title = app.title;
        intent = app.intent;
        iconBitmap = app.iconBitmap;
        usingLowResIcon = app.usingLowResIcon;
        itemType = ITEM_TYPE_APPLICATION;
    }

    /**
     * Shapes the picked source icon as the icon editor's preview does (the custom-icon shaping,
     * with the icon background when that setting is on).
     */
    public void changeThemeForCustomIcon(Launcher launcher, IconCache iconCache) {
        // Does nothing unless a custom, non-recycled source icon is present. A plain shortcut
        // keeps its current iconBitmap.
        if (customIcon && sourceIcon != null && !sourceIcon.isRecycled()) {
            iconBitmap = IconShapeRenderer.createIconFromBitmap(sourceIcon, launcher, 1);
            // The shaped bitmap is built from the full source image, so it is no longer marked
            // low-resolution.
            usingLowResIcon = false;
        }
    }
}
