/*
 * Owns a single-row CellLayout that resetLayout replaces on each rebind, and restyles itself and
 * the icon titles from LauncherPrefs in applySettings. resetLayout calls applySettings before any
 * icon exists, so at that point only the background takes effect. The titles are set when
 * applySettings runs again after the icons are added.
 */
package com.android.launcher3;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.brironia.LauncherPrefs;

/**
 * The dock under the pages: one row of icons, with a translucent background and titles as the
 * settings say.
 */
public class Hotseat extends FrameLayout {
    private CellLayout content;

    public Hotseat(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Makes an empty row of count cells.
     */
    public CellLayout resetLayout(int count) {
        // Drops the previous row and its icons; the caller must add the icons again to the
        // returned layout.
        removeAllViews();
        content = new CellLayout(getContext(), count, 1);
        addView(content, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        applySettings();
        return content;
    }

    public CellLayout getLayout() {
        return content;
    }

    /**
     * Background and titles as show_hotseat_bg and show_hotseat_title say.
     */
    public void applySettings() {
        LauncherPrefs prefs = LauncherPrefs.getInstance();
        if (prefs.getShowHotseatBg()) {
            GradientDrawable bg = new GradientDrawable();
            bg.setColor(0x55FFFFFF);
            // 24 dp converted to pixels: with density 3 the radius is 72 px.
            bg.setCornerRadius(24 * getResources().getDisplayMetrics().density);
            setBackground(bg);
        } else {
            setBackground(null);
        }
        if (content != null) {
            ShortcutAndWidgetContainer icons = content.getShortcutsAndWidgets();
            for (int i = 0; i < icons.getChildCount(); i++) {
                // Only BubbleTextView children have titles to toggle; other views are left as they
                // are.
                if (icons.getChildAt(i) instanceof BubbleTextView) {
                    ((BubbleTextView) icons.getChildAt(i)).setTitleVisible(prefs.getShowHotseatTitle());
                }
            }
        }
    }
}
