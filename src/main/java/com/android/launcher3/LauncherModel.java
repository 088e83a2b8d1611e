/*
 * Rebuilds the in-memory picture of installed apps and home-screen items and keeps launcher.db in
 * step with it. loadAndBind drives the whole pass: it refreshes allAppsList from the package
 * manager, reads the stored rows through the lazily created ModelWriter, deletes rows of missing
 * apps, moves rows that no longer fit the grid, and calls addToHome for apps that still have no
 * item. placeInFreeCell reads and appends to workspaceItems. Each item it places therefore counts
 * as taken before the next one is placed, which is why the list is cleared at the start of every
 * load.
 */
package com.android.launcher3;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.text.TextUtils;

import com.android.launcher3.allapps.AppInfoComparator;
import com.brironia.LauncherPrefs;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

/**
 * Loads the installed apps and the home-screen items of launcher.db. On the first load every app
 * is placed: the first ones in the hotseat, the others page by page. Later, an app no longer
 * installed loses its items, and a newly installed one gets a place when the setting asks for it.
 */
public class LauncherModel {
    private final Context context;
    private final IconCache iconCache;
    /**
     * Its data list is refilled and sorted by title on every loadAllApps call.
     */
    private final AllAppsList allAppsList = new AllAppsList();
    /**
     * Holds only the items that passed the last load, plus any it placed. Callers get this live
     * list, not a copy.
     */
    private final ArrayList<ShortcutInfo> workspaceItems = new ArrayList<>();
    private ModelWriter writer;

    LauncherModel(Context context, IconCache iconCache) {
        this.context = context;
        this.iconCache = iconCache;
    }

    public AllAppsList getAllAppsList() {
        return allAppsList;
    }

    /**
     * The writer is created on first use and then reused, so every database call of the model goes
     * through the same helper.
     */
    public ModelWriter getWriter() {
        if (writer == null) {
            writer = new ModelWriter(context);
        }
        return writer;
    }

    /**
     * The items of the home screen and the hotseat, as the last load left them.
     */
    public List<ShortcutInfo> getWorkspaceItems() {
        return workspaceItems;
    }

    /**
     * Reloads the app list and the stored items, dropping items of apps that are gone.
     */
    public void loadAndBind() {
        // Must run first: the installed set built below is derived from the list this call fills.
        loadAllApps();
        workspaceItems.clear();
        ModelWriter writer = getWriter();
        HashSet<ComponentName> installed = new HashSet<>();
        for (AppInfo app : allAppsList.data) {
            installed.add(app.componentName);
        }
        ArrayList<ShortcutInfo> stored = writer.loadItems();
        // An empty table counts as a first load, and only then may new items go into the hotseat.
        // A table whose rows were all deleted below is not a first load.
        boolean firstLoad = stored.isEmpty();
        InvariantDeviceProfile inv = LauncherAppState.getInstance(context).getInvariantDeviceProfile();
        ArrayList<ShortcutInfo> outside = new ArrayList<>();
        for (ShortcutInfo item : stored) {
            // A row whose app is gone, or which names no component, is deleted from the database
            // and is never shown.
            if (item.getTargetComponent() == null || !installed.contains(item.getTargetComponent())) {
                writer.deleteItemFromDatabase(item);
                continue;
            }
            // a renamed shortcut keeps its stored title
            CharSequence title = item.title;
            // Refreshes the icon and may replace the title, so the stored title is saved first and
            // put back when it is non-empty.
            iconCache.getTitleAndIcon(item, false);
            if (!TextUtils.isEmpty(title)) {
                item.title = title;
            }
            // Hotseat rows only need their slot to lie below numHotseatIcons. Page rows need both
            // cells inside the grid. For example, on a 4x5 grid a row with cellX 4 goes to
            // outside.
            if (item.container == ItemInfo.CONTAINER_HOTSEAT ? item.cellX >= inv.numHotseatIcons
                    : item.cellX >= inv.numColumns || item.cellY >= inv.numRows) {
                outside.add(item);
            } else {
                workspaceItems.add(item);
            }
        }
        // items outside a smaller grid or dock get the first free cell of the pages
        for (ShortcutInfo item : outside) {
            // Outside items are placed only after every in-bounds item is listed, so they cannot
            // take a cell that is still occupied. An outside item is always moved to the pages,
            // even if it was in the hotseat, and its new cell is written back.
            placeInFreeCell(item, false);
            writer.updateItemInDatabase(item);
        }
        // Adds missing apps on the first load always; on later loads only when the add-new-app
        // setting is on.
        if (firstLoad || LauncherPrefs.getInstance().getAddNewAppToHome()) {
            // Built after the moves above, so items that were relocated still count as placed and
            // are not added twice.
            HashSet<ComponentName> placed = new HashSet<>();
            for (ShortcutInfo item : workspaceItems) {
                placed.add(item.getTargetComponent());
            }
            for (AppInfo app : allAppsList.data) {
                if (!placed.contains(app.componentName)) {
                    // Apps are added in the sorted list order, so on a first load the hotseat
                    // fills with the first titles.
                    addToHome(app, firstLoad);
                }
            }
        }
    }

    private void loadAllApps() {
        // Rebuilt from scratch on every call, so an uninstalled app disappears from the list.
        allAppsList.data.clear();
        PackageManager pm = context.getPackageManager();
        // Only activities that answer MAIN with the LAUNCHER category are listed, which means one
        // entry per launchable activity.
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        for (ResolveInfo ri : pm.queryIntentActivities(main, 0)) {
            AppInfo app = new AppInfo(new ComponentName(ri.activityInfo.packageName, ri.activityInfo.name),
                    ri.loadLabel(pm));
            iconCache.getTitleAndIcon(app, false);
            allAppsList.data.add(app);
        }
        // Sorted by locale-aware title with a component tie-break, which gives the same placement
        // order on every load.
        Collections.sort(allAppsList.data, new AppInfoComparator(context));
    }

    /**
     * Puts the app in the first free hotseat slot (only while filling a new home screen) or the
     * first free cell of the pages, and stores it.
     */
    private void addToHome(AppInfo app, boolean useHotseat) {
        ShortcutInfo item = new ShortcutInfo(app);
        placeInFreeCell(item, useHotseat);
        getWriter().addItemToDatabase(item);
    }

    /**
     * Gives the item the first free hotseat slot (when asked) or the first free cell of the pages,
     * and keeps it among the workspace items.
     */
    private void placeInFreeCell(ShortcutInfo item, boolean useHotseat) {
        InvariantDeviceProfile inv = LauncherAppState.getInstance(context).getInvariantDeviceProfile();
        // Keys are screenId*10000 + cellY*100 + cellX. Keys stay distinct only while cellX and
        // cellY are below 100.
        HashSet<Long> taken = new HashSet<>();
        int hotseat = 0;
        for (ShortcutInfo other : workspaceItems) {
            if (other.container == ItemInfo.CONTAINER_HOTSEAT) {
                // Hotseat items are only counted, not located, so the next slot is their count.
                // This assumes slots are filled from 0 without gaps.
                hotseat++;
            } else {
                taken.add(other.screenId * 10000 + other.cellY * 100 + other.cellX);
            }
        }
        if (useHotseat && hotseat < inv.numHotseatIcons) {
            item.container = ItemInfo.CONTAINER_HOTSEAT;
            item.screenId = 0;
            // For example, with 3 hotseat items and 5 slots, the item gets slot 3.
            item.cellX = hotseat;
            item.cellY = 0;
        } else {
            item.container = ItemInfo.CONTAINER_DESKTOP;
            int perPage = inv.numRows * inv.numColumns;
            int cell = 0;
            // Walks the cells in row order across pages until it finds a free key. There is no
            // upper bound, so a full page simply spills onto the next screenId.
            while (taken.contains((long) (cell / perPage) * 10000
                    + (cell % perPage) / inv.numColumns * 100 + cell % inv.numColumns)) {
                cell++;
            }
            // On a 4-column, 5-row grid (20 per page), cell 23 gives screen 1, cellY (23 % 20) / 4
            // = 0 and cellX 23 % 4 = 3, which is key 10003.
            item.screenId = cell / perPage;
            item.cellY = (cell % perPage) / inv.numColumns;
            item.cellX = cell % inv.numColumns;
        }
        // Adding the item here marks its cell taken for the next call within the same load.
        workspaceItems.add(item);
    }
}
