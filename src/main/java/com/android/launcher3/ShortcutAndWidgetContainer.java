/*
 * Lays out one page's children on an even grid whose column and row counts come from the owning
 * CellLayout. Measuring and layout both divide the available size by those counts. Fullscreen
 * children ignore the grid and cover the whole container.
 */
package com.android.launcher3;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

/**
 * Holds the icons of one CellLayout and places each in its cell.
 */
public class ShortcutAndWidgetContainer extends ViewGroup {
    private final CellLayout cellLayout;

    public ShortcutAndWidgetContainer(Context context, CellLayout cellLayout) {
        super(context);
        this.cellLayout = cellLayout;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        // Integer division: 1082 px over 5 columns gives cells of 216 px, and the 2 px left over
        // stay empty at the far edge.
        int cellWidth = width / cellLayout.getCountX();
        int cellHeight = height / cellLayout.getCountY();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            CellLayout.LayoutParams lp = (CellLayout.LayoutParams) child.getLayoutParams();
            // Every child is measured EXACTLY at one cell, or at the full size when fullscreen. A
            // child's own size request is never consulted.
            child.measure(MeasureSpec.makeMeasureSpec(lp.isFullscreen ? width : cellWidth, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(lp.isFullscreen ? height : cellHeight, MeasureSpec.EXACTLY));
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int cellWidth = (r - l) / cellLayout.getCountX();
        int cellHeight = (b - t) / cellLayout.getCountY();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            CellLayout.LayoutParams lp = (CellLayout.LayoutParams) child.getLayoutParams();
            // Only the child's top-left cell is used, so a child is placed by cellX and cellY
            // alone.
            int x = lp.isFullscreen ? 0 : lp.cellX * cellWidth;
            int y = lp.isFullscreen ? 0 : lp.cellY * cellHeight;
            // Uses the size from onMeasure. This relies on onMeasure having run with the same
            // counts.
            child.layout(x, y, x + child.getMeasuredWidth(), y + child.getMeasuredHeight());
        }
    }
}
