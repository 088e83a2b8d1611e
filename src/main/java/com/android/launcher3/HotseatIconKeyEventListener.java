/*
 * Moves keyboard focus away from a hotseat icon when a D-pad or paging key is pressed. For each
 * non-up event of a key that FocusLogic says to consume, it builds a sparse matrix of cell
 * positions: the hotseat alone, or the current workspace page joined with the hotseat when the key
 * points toward the workspace. It then asks FocusLogic.handleKeyEvent for a target index, and
 * either focuses a child of the chosen container or snaps the workspace to a neighbouring page. Up
 * events of consumed keys are reported as consumed but never move focus.
 */
package com.android.launcher3;

import android.view.KeyEvent;
import android.view.View;

import com.android.launcher3.util.FocusLogic;
import com.ioslauncher.free2.R;

/**
 * Keyboard listener which handles events from the hotseat.
 */
class HotseatIconKeyEventListener implements View.OnKeyListener {

    @Override
    public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {

        // Computed before the action check so that the ACTION_UP of a handled key is also returned
        // as consumed, matching its down event.
        boolean consume = FocusLogic.shouldConsume(keyCode);

        if (keyEvent.getAction() != KeyEvent.ACTION_UP) {
            if (consume) {
                Launcher launcher = Launcher.getLauncher(view.getContext());
                DeviceProfile grid = launcher.mDeviceProfile;

                Workspace workspace = (Workspace) view.getRootView().findViewById(R.id.q7);
                ShortcutAndWidgetContainer container = (ShortcutAndWidgetContainer) view.getParent();
                CellLayout cellLayout = (CellLayout) container.getParent();
                ItemInfo itemInfo = (ItemInfo) view.getTag();
                View newView = null;
                // The workspace page used both as the hotseat's neighbour in the combined matrix
                // and as the base for the page moves below.
                int containerIndex = workspace.getNextPage();
                int containerChildCount = workspace.getChildCount();
                // Position of the icon among the hotseat's children; FocusLogic looks this index
                // up in the matrix.
                int iconRank = container.indexOfChild(view);

                int cellXPos = ((CellLayout.LayoutParams)
                        cellLayout.getShortcutsAndWidgets().getChildAt(iconRank).getLayoutParams())
                        .cellX;


                int[][] map = null;
                CellLayout screen = (CellLayout) workspace.getChildAt(containerIndex);
                // With no page at that index nothing is focused, but the key is still consumed.
                if (screen == null) {
                    return consume;
                }
                ShortcutAndWidgetContainer workspaceContainer = screen.getShortcutsAndWidgets();

                switch (keyCode) {
                    case KeyEvent.KEYCODE_DPAD_DOWN:
                        map = FocusLogic.createSparseMatrix(cellLayout);
                        break;
                    case KeyEvent.KEYCODE_DPAD_UP:
                        if (!grid.isVerticalBarLayout()) {
                            // With the hotseat as a horizontal bar, up leads into the page, so the
                            // matrix covers both. Workspace children take the first indices and
                            // hotseat icons follow, so the rank is offset. Example: a page with 10
                            // children and hotseat icon 2 gives rank 12.
                            map = FocusLogic.createSparseMatrixWithHotseat(
                                    screen, cellLayout, grid);

                            // Remap the view position to the workspace container
                            iconRank = iconRank + workspaceContainer.getChildCount();
                            container = workspaceContainer;
                        } else {
                            map = FocusLogic.createSparseMatrix(cellLayout);
                        }
                        break;
                    case KeyEvent.KEYCODE_DPAD_RIGHT:
                        // In the vertical bar layout right has no neighbour in the grid, so the
                        // key is rewritten as a page-down with no matrix. A null container skips
                        // the final focus step unless a page case below sets a new one.
                        if(grid.isVerticalBarLayout()) {
                            map = null;
                            container = null;
                            keyCode = KeyEvent.KEYCODE_PAGE_DOWN;
                        }
                        else {
                            map = FocusLogic.createSparseMatrix(cellLayout);
                        }
                        break;
                    case KeyEvent.KEYCODE_DPAD_LEFT:
                        // In the vertical bar layout the workspace lies to the left, so left gets
                        // the same combined matrix and rank offset that up gets in the horizontal
                        // layout.
                        if (grid.isVerticalBarLayout()) {
                            map = FocusLogic.createSparseMatrixWithHotseat(
                                    screen, cellLayout, grid);

                            // Remap the view position to the workspace container
                            iconRank = iconRank + workspaceContainer.getChildCount();
                            container = workspaceContainer;
                        } else {
                            map = FocusLogic.createSparseMatrix(cellLayout);
                        }
                        break;
                    default:
                        // Any other consumed key navigates within the hotseat only.
                        map = FocusLogic.createSparseMatrix(cellLayout);
                        break;

                }

                int newIconIndex;

                // Negative results ask to move focus to a neighbouring page.
                switch (newIconIndex = FocusLogic.handleKeyEvent(keyCode, map, iconRank, containerIndex,
                        containerChildCount, Utilities.isRtl(view.getResources()))) {
                    // The page itself takes focus only when its first child is fullscreen.
                    // Otherwise newView stays null and the negative index skips the child lookup
                    // below.
                    case FocusLogic.NEXT_PAGE_RIGHT_COLUMN:
                    case FocusLogic.NEXT_PAGE_LEFT_COLUMN:
                        workspace.snapToPage(containerIndex + 1);
                        CellLayout requestedPage = (CellLayout) workspace.getChildAt(containerIndex + 1);
                        if (((CellLayout.LayoutParams) requestedPage.getShortcutsAndWidgets().getChildAt(0)
                                .getLayoutParams()).isFullscreen) {
                            workspace.getChildAt(containerIndex + 1).requestFocus();
                        }
                        break;
                    // The view is picked from the next page's container before the snap, and the
                    // reassigned container lets the final step focus it.
                    case FocusLogic.NEXT_PAGE_FIRST_ITEM:
                        requestedPage = (CellLayout) workspace.getChildAt(containerIndex + 1);
                        container = requestedPage.getShortcutsAndWidgets();
                        newView = container.getChildAt(0);
                        workspace.snapToPage(containerIndex + 1);
                        break;
                    case FocusLogic.PREVIOUS_PAGE_LEFT_COLUMN:
                    case FocusLogic.PREVIOUS_PAGE_RIGHT_COLUMN:
                        workspace.snapToPage(containerIndex - 1);
                        CellLayout previousPage = (CellLayout) workspace.getChildAt(containerIndex - 1);
                        if (((CellLayout.LayoutParams) previousPage.getShortcutsAndWidgets().getChildAt(0)
                                .getLayoutParams()).isFullscreen) {
                            workspace.getChildAt(containerIndex - 1).requestFocus();
                        }
                        break;
                    case FocusLogic.PREVIOUS_PAGE_LAST_ITEM:
                        previousPage = (CellLayout) workspace.getChildAt(containerIndex - 1);
                        container = previousPage.getShortcutsAndWidgets();
                        // The last child of the previous page; the index is child count minus one.
                        newView = container.getChildAt(container.getChildCount() - 1);
                        workspace.snapToPage(containerIndex - 1);
                        break;
                    case FocusLogic.PREVIOUS_PAGE_FIRST_ITEM:
                        previousPage = (CellLayout) workspace.getChildAt(containerIndex - 1);
                        container = previousPage.getShortcutsAndWidgets();
                        newView = container.getChildAt(0);
                        workspace.snapToPage(containerIndex - 1);
                        break;
                }

                if (container == workspaceContainer && newIconIndex >= workspaceContainer.getChildCount()) {
                    newIconIndex -= workspaceContainer.getChildCount();
                }

                if (container != null) {
                    // A view picked by a page case takes priority, and a negative result with no
                    // view picked focuses nothing.
                    if (newView == null && newIconIndex >= 0) {
                        newView = container.getChildAt(newIconIndex);
                    }

                    if (newView != null) {
                        newView.requestFocus();
                        // The sound plays only when a view was actually found to take focus.
                        FocusHelper.playSoundEffect(keyCode, view);
                    }
                }
            }
        }

        return consume;
    }
}
