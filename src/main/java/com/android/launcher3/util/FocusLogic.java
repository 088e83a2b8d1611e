/*
 * Turns a key press into a focus target on a grid of icons. createSparseMatrix or
 * createSparseMatrixWithHotseat builds a column-major int[x][y] map from child layout params.
 * handleKeyEvent then reads that map, returning either a child index (0 or more) or a negative
 * code that the caller turns into a page move. Child indexes are never negative, so the two kinds
 * of result cannot collide.
 */
package com.android.launcher3.util;

import android.view.KeyEvent;
import android.view.View;

import com.android.launcher3.CellLayout;
import com.android.launcher3.DeviceProfile;
import com.android.launcher3.ShortcutAndWidgetContainer;

import java.util.Arrays;

/**
 * Where key navigation goes on a grid of icons. A sparse matrix holds, per cell [x][y], the index
 * of the child in that cell or EMPTY; handleKeyEvent gives the index of the icon to focus, or one
 * of the negative results below when focus leaves the page (or stays: NOOP).
 */
public final class FocusLogic {
    public static final int EMPTY = -1;
    /**
     * EMPTY and NOOP share −1. move relies on this: a best value that is not NOOP means a filled
     * cell was found.
     */
    public static final int NOOP = -1;
    public static final int PREVIOUS_PAGE_RIGHT_COLUMN = -2;
    public static final int PREVIOUS_PAGE_FIRST_ITEM = -3;
    public static final int PREVIOUS_PAGE_LAST_ITEM = -4;
    public static final int PREVIOUS_PAGE_LEFT_COLUMN = -5;
    public static final int CURRENT_PAGE_FIRST_ITEM = -6;
    public static final int CURRENT_PAGE_LAST_ITEM = -7;
    public static final int NEXT_PAGE_FIRST_ITEM = -8;
    public static final int NEXT_PAGE_LEFT_COLUMN = -9;
    public static final int NEXT_PAGE_RIGHT_COLUMN = -10;

    private FocusLogic() {
    }

    /**
     * The keys that move focus: arrows, home/end and page up/down.
     */
    public static boolean shouldConsume(int keyCode) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_LEFT:
            case KeyEvent.KEYCODE_DPAD_RIGHT:
            case KeyEvent.KEYCODE_DPAD_UP:
            case KeyEvent.KEYCODE_DPAD_DOWN:
            case KeyEvent.KEYCODE_MOVE_HOME:
            case KeyEvent.KEYCODE_MOVE_END:
            case KeyEvent.KEYCODE_PAGE_UP:
            case KeyEvent.KEYCODE_PAGE_DOWN:
                return true;
            default:
                return false;
        }
    }

    /**
     * The layout's cells, each holding the index of its child in the layout's icons.
     */
    public static int[][] createSparseMatrix(CellLayout layout) {
        // Sized exactly to the page grid. A child whose cell lies outside it makes fill throw.
        int[][] map = emptyMatrix(layout.getCountX(), layout.getCountY());
        fill(map, layout.getShortcutsAndWidgets(), 0, 0, 0);
        return map;
    }

    /**
     * The page's cells with the hotseat joined below them (or right of them when the hotseat is a
     * side bar). Hotseat children follow the page's: their indexes start at the page's child count.
     */
    public static int[][] createSparseMatrixWithHotseat(CellLayout iconLayout, CellLayout hotseatLayout,
            DeviceProfile dp) {
        boolean bar = dp.isVerticalBarLayout();
        int countX = iconLayout.getCountX(), countY = iconLayout.getCountY();
        // For example, a 4x5 page with a 5x1 hotseat and no side bar gives a 5x6 map with the
        // hotseat in row 5. With a side bar, the hotseat goes in extra column 4.
        int[][] map = bar ? emptyMatrix(countX + 1, Math.max(countY, hotseatLayout.getCountY()))
                : emptyMatrix(Math.max(countX, hotseatLayout.getCountX()), countY + 1);
        ShortcutAndWidgetContainer icons = iconLayout.getShortcutsAndWidgets();
        fill(map, icons, 0, 0, 0);
        // With 7 children on the page, the hotseat children get indexes 7 upwards. Callers must
        // subtract the page's child count to find a hotseat child.
        fill(map, hotseatLayout.getShortcutsAndWidgets(), icons.getChildCount(),
                bar ? countX : 0, bar ? 0 : countY);
        return map;
    }

    private static int[][] emptyMatrix(int countX, int countY) {
        // Java arrays start at 0, so every cell is set to EMPTY first; otherwise a free cell would
        // look like child 0.
        int[][] map = new int[countX][countY];
        for (int[] column : map) {
            Arrays.fill(column, EMPTY);
        }
        return map;
    }

    /**
     * Writes each child's index (plus offset) at its cell moved by (dx, dy).
     */
    private static void fill(int[][] map, ShortcutAndWidgetContainer icons, int offset, int dx, int dy) {
        for (int i = 0; i < icons.getChildCount(); i++) {
            View child = icons.getChildAt(i);
            CellLayout.LayoutParams lp = (CellLayout.LayoutParams) child.getLayoutParams();
            int x = dx + lp.cellX, y = dy + lp.cellY;
            // Marks only the child's top-left cell, so a wider child can be reached only through
            // that one cell.
            map[x][y] = offset + i;
        }
    }

    /**
     * The index to focus after the key, from the icon at iconIdx of the map, or a page move. In a
     * right-to-left layout the columns and pages run from the right, so LEFT heads for the next ones.
     */
    public static int handleKeyEvent(int keyCode, int[][] map, int iconIdx, int pageIndex, int pageCount,
            boolean isRtl) {
        // Page moves are offered only where a page exists on that side. Otherwise LEFT and RIGHT
        // at an edge return NOOP.
        boolean hasPrevious = pageIndex > 0, hasNext = pageIndex < pageCount - 1;
        int newIndex;
        switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_LEFT:
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                // +1: towards the next column (right in LTR, left in RTL)
                boolean forward = (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) != isRtl;
                newIndex = move(map, iconIdx, forward ? 1 : -1, 0);
                // In LTR, RIGHT from the last column with a next page returns
                // NEXT_PAGE_LEFT_COLUMN. In RTL, LEFT there returns NEXT_PAGE_RIGHT_COLUMN.
                if (newIndex == NOOP && forward && hasNext) {
                    newIndex = isRtl ? NEXT_PAGE_RIGHT_COLUMN : NEXT_PAGE_LEFT_COLUMN;
                } else if (newIndex == NOOP && !forward && hasPrevious) {
                    newIndex = isRtl ? PREVIOUS_PAGE_LEFT_COLUMN : PREVIOUS_PAGE_RIGHT_COLUMN;
                }
                return newIndex;
            case KeyEvent.KEYCODE_DPAD_UP:
                // Vertical moves never leave the page. Past the top or bottom row, they return
                // NOOP.
                return move(map, iconIdx, 0, -1);
            case KeyEvent.KEYCODE_DPAD_DOWN:
                return move(map, iconIdx, 0, 1);
            case KeyEvent.KEYCODE_MOVE_HOME:
                return CURRENT_PAGE_FIRST_ITEM;
            case KeyEvent.KEYCODE_MOVE_END:
                return CURRENT_PAGE_LAST_ITEM;
            case KeyEvent.KEYCODE_PAGE_UP:
                // On the first page, PAGE_UP goes to the current page's first item instead.
                return hasPrevious ? PREVIOUS_PAGE_FIRST_ITEM : CURRENT_PAGE_FIRST_ITEM;
            case KeyEvent.KEYCODE_PAGE_DOWN:
                // On the last page, PAGE_DOWN goes to the current page's last item.
                return hasNext ? NEXT_PAGE_FIRST_ITEM : CURRENT_PAGE_LAST_ITEM;
            default:
                return NOOP;
        }
    }

    /**
     * The nearest icon in the direction (dx, dy): the closest line of cells across it that holds
     * an icon, and in that line the icon nearest to the start (the first on a tie); NOOP if none.
     */
    private static int move(int[][] map, int iconIdx, int dx, int dy) {
        int startX = -1, startY = -1;
        for (int x = 0; x < map.length; x++) {
            for (int y = 0; y < map[x].length; y++) {
                // Scans the whole map. If iconIdx sits in more than one cell, the last one scanned
                // becomes the start.
                if (map[x][y] == iconIdx) {
                    startX = x;
                    startY = y;
                }
            }
        }
        if (startX < 0) {
            return NOOP;
        }
        // Columns are the lines when moving sideways and rows when moving vertically. map[0] means
        // the map must have at least one column.
        int lines = dx != 0 ? map.length : map[0].length;
        int along = dx != 0 ? map[0].length : map.length;
        // dx + dy is the step (+1 or −1), since one of the two is always 0. The loop stops at the
        // first line that holds an icon.
        for (int line = (dx != 0 ? startX + dx : startY + dy); line >= 0 && line < lines; line += dx + dy) {
            int best = NOOP, bestDistance = Integer.MAX_VALUE;
            for (int pos = 0; pos < along; pos++) {
                int index = dx != 0 ? map[line][pos] : map[pos][line];
                // Distance is measured across the line from the start position. Strict < keeps the
                // lower position on a tie: from row 2, icons at rows 0 and 4 are both 2 away, and
                // row 0 is chosen.
                int distance = Math.abs(pos - (dx != 0 ? startY : startX));
                if (index != EMPTY && distance < bestDistance) {
                    best = index;
                    bestDistance = distance;
                }
            }
            if (best != NOOP) {
                return best;
            }
        }
        return NOOP;
    }
}
