/*
 * Plain data holder; a fresh item has id NO_ID and screen and cells at -1, meaning it is not yet
 * stored or placed.
 */
package com.android.launcher3;

import android.content.ComponentName;
import android.content.Intent;

/**
 * An item of the home screen or the all-apps list: where it sits (container, page, cell) and what
 * it launches. Rows of launcher.db hold the same fields.
 */
public class ItemInfo {
    public static final int ITEM_TYPE_APPLICATION = 0;
    public static final long CONTAINER_DESKTOP = -100;
    public static final long CONTAINER_HOTSEAT = -101;
    public static final long NO_ID = -1;

    public long id = NO_ID;
    public int itemType = ITEM_TYPE_APPLICATION;
    /** CONTAINER_DESKTOP, CONTAINER_HOTSEAT, or the id of the folder holding the item. */
    public long container = NO_ID;
    public long screenId = -1;
    public int cellX = -1;
    public int cellY = -1;
    public CharSequence title;
    public Intent intent;

    public ComponentName getTargetComponent() {
        // Null when the item has no intent or the intent names no explicit component, so callers
        // must check the result.
        return intent == null ? null : intent.getComponent();
    }
}
