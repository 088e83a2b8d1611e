/*
 * Holds a fixed grid size and one ShortcutAndWidgetContainer that owns every icon view.
 * addViewToCellLayout checks the cell against the grid and tags the child with its cell, while
 * measure and layout hand the container the page's whole area minus padding. The counts never
 * change after construction, so a new grid size needs a new CellLayout.
 */
package com.android.launcher3;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

/**
 * One page of the grid (or the hotseat's single row): countX columns by countY rows of cells.
 */
public class CellLayout extends ViewGroup {
    private final int countX;
    private final int countY;
    private final ShortcutAndWidgetContainer shortcutsAndWidgets;

    /**
     * Cell coordinates carried by each child of the container; width and height both start as
     * MATCH_PARENT.
     */
    public static class LayoutParams extends ViewGroup.MarginLayoutParams {
        public int cellX;
        public int cellY;
        /** Fills the whole page instead of one cell. */
        public boolean isFullscreen;

        public LayoutParams(int cellX, int cellY) {
            super(MATCH_PARENT, MATCH_PARENT);
            this.cellX = cellX;
            this.cellY = cellY;
        }
    }

    public CellLayout(Context context, int countX, int countY) {
        super(context);
        this.countX = countX;
        this.countY = countY;
        // The container is the only direct child, so every icon goes through it and not through
        // this view's addView.
        shortcutsAndWidgets = new ShortcutAndWidgetContainer(context, this);
        addView(shortcutsAndWidgets);
    }

    public int getCountX() {
        return countX;
    }

    public int getCountY() {
        return countY;
    }

    public ShortcutAndWidgetContainer getShortcutsAndWidgets() {
        return shortcutsAndWidgets;
    }

    /**
     * Adds the view in its cell; false when the cell lies outside the grid.
     */
    public boolean addViewToCellLayout(View child, int cellX, int cellY) {
        // Cells are zero-based: on a 4 x 6 page, cellX 0..3 and cellY 0..5 pass, while cellX 4 is
        // rejected and nothing is added.
        if (cellX < 0 || cellY < 0 || cellX >= countX || cellY >= countY) {
            return false;
        }
        shortcutsAndWidgets.addView(child, new LayoutParams(cellX, cellY));
        return true;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        shortcutsAndWidgets.measure(
                MeasureSpec.makeMeasureSpec(width - getPaddingLeft() - getPaddingRight(), MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(height - getPaddingTop() - getPaddingBottom(), MeasureSpec.EXACTLY));
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        shortcutsAndWidgets.layout(getPaddingLeft(), getPaddingTop(),
                r - l - getPaddingRight(), b - t - getPaddingBottom());
    }
}
