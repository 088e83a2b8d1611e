/*
 * Shows a folder on the home screen and redraws its preview when an item inside changes.
 */
package com.android.launcher3.folder;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * The icon of a folder on the home screen; its preview is drawn from the items inside.
 */
public class FolderIcon extends FrameLayout {

    public FolderIcon(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * An item inside changed (title or icon): the preview is drawn again.
     */
    public void onItemsChanged(boolean animate) {
        // Only schedules a redraw. The preview is rebuilt from the contents the next time it is
        // drawn.
        invalidate();
    }
}
