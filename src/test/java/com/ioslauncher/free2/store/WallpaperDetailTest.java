/*
 * Follows wallpapers from the store's hot grid into WallpaperDetailActivity and then
 * WallpaperLocalActivity. At each step it checks the file under .WallpaperResources, the ThemeDao
 * rows and the text of the bottom button. Three wallpapers with distinct image paths are picked,
 * so each file and row can be told apart. Every detail screen is opened from the Intent a grid tap
 * records, which lets the test rewrite the extras before opening one. All steps run in one method,
 * because later checks on rows, files and the in-use badge rely on the earlier downloads, deletion
 * and apply.
 */
package com.ioslauncher.free2.store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.WallpaperManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Parcelable;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.launcher3.BrironiaLauncher;
import com.android.store.activity.wallpaper.WallpaperDetailActivity;
import com.android.store.activity.wallpaper.WallpaperLocalActivity;
import com.android.store.database.ThemeDao;
import com.android.store.model.WallpaperInfo;
import com.android.store.util.AppFileUtils;
import com.brironia.activity.WallpaperEntrance;
import com.ioslauncher.free2.HostApplication;
import com.ioslauncher.free2.HostApps;
import com.ioslauncher.free2.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.file.FileUtils;

/**
 * Wallpapers from the store's hot tab are downloaded, one is applied as the
 * system wallpaper, one deleted from its detail screen, one fails (the server no longer has its
 * image); the local list shows the downloaded ones with the in-use badge and deletes in edit mode.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = HostApplication.Restarted.class)
public class WallpaperDetailTest {

    /**
     * Opens the store through WallpaperEntrance and waits until the hot grid holds more than 30
     * items, meaning the first page has loaded.
     */
    private static Activity openStore() throws Exception {
        Store.open(new Intent(Store.app(), WallpaperEntrance.class));
        Activity store = Store.next();
        ListView hot = store.findViewById(R.id.tab_content);
        assertTrue(HostApps.waitFor(() -> Store.items(hot).size() > 30, 10));
        return store;
    }

    /**
     * Every adapter item of the current tab_content list, cast to WallpaperInfo.
     */
    private static List<WallpaperInfo> shown(Activity store) {
        List<WallpaperInfo> items = new ArrayList<>();
        for (Object item : Store.items(store.findViewById(R.id.tab_content))) {
            items.add((WallpaperInfo) item);
        }
        return items;
    }

    /**
     * Taps the wallpaper's thumbnail in a grid of three a row; returns the intent it starts.
     */
    private static Intent tap(ListView grid, WallpaperInfo wallpaper) {
        // Each adapter row is built fresh with three images. A wallpaper is found by the tag each
        // image carries, compared through WallpaperInfo.equals.
        for (int row = 0; row < grid.getAdapter().getCount(); row++) {
            View view = grid.getAdapter().getView(row, null, grid);
            for (int id : new int[]{R.id.left_image, R.id.center_image, R.id.right_image}) {
                View image = view.findViewById(id);
                if (wallpaper.equals(image.getTag())) {
                    image.performClick();
                    // The click only records the started activity under Robolectric, so the
                    // recorded Intent is handed back for the caller to open.
                    return shadowOf(Store.app()).getNextStartedActivity();
                }
            }
        }
        // No image tag matched, so the test fails with the wallpaper id.
        throw new AssertionError(wallpaper.wallPaperId);
    }

    /**
     * Text of the detail screen's bottom button, which moves through Download, Apply and In use.
     */
    private static String status(Activity detail) {
        return ((TextView) detail.findViewById(R.id.tv_item_download_bottom)).getText().toString();
    }

    /**
     * Opens the detail screen, requires it to start at Download, then taps that button. The
     * download itself finishes asynchronously.
     */
    private static Activity download(Intent intent) throws Exception {
        Activity detail = Store.open(intent);
        assertTrue(detail instanceof WallpaperDetailActivity);
        assertEquals(detail.getString(R.string.txt_item_download_bottom_download), status(detail));
        detail.findViewById(R.id.tv_item_download_bottom).performClick();
        return detail;
    }

    /**
     * Waits up to 15 for the button to read Apply, the sign that the download has ended.
     */
    private static void downloaded(Activity detail) throws InterruptedException {
        String apply = detail.getString(R.string.txt_item_download_bottom_apply);
        assertTrue(HostApps.waitFor(() -> apply.equals(status(detail)), 15));
    }

    /**
     * Where the app keeps a wallpaper's file, looked up by its path.
     */
    private static File file(Context context, WallpaperInfo wallpaper) {
        return AppFileUtils.getResourceFile(context, ".WallpaperResources", wallpaper.path);
    }

    /**
     * Wallpaper ids of all ThemeDao rows in query order; a null result gives an empty list.
     */
    private static List<String> rows(Context context) {
        List<String> ids = new ArrayList<>();
        List<WallpaperInfo> rows = ThemeDao.queryWallpapers(context, null, null);
        for (int i = 0; rows != null && i < rows.size(); i++) {
            ids.add(rows.get(i).wallPaperId);
        }
        return ids;
    }

    @Test
    public void downloadApplyDeleteFailureAndTheLocalList() throws Exception {
        Application app = Store.app();
        Store.open(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME).setClass(app, BrironiaLauncher.class));
        Activity store = openStore();
        ListView hot = store.findViewById(R.id.tab_content);
        // three wallpapers with three different images
        List<WallpaperInfo> picks = new ArrayList<>();
        List<String> images = new ArrayList<>();
        for (WallpaperInfo w : shown(store)) {
            // Takes the first three wallpapers whose image paths differ, so no two downloads share
            // one file.
            if (!images.contains(w.path) && picks.size() < 3) {
                picks.add(w);
                images.add(w.path);
            }
        }
        WallpaperInfo applied = picks.get(0);
        WallpaperInfo kept = picks.get(1);
        WallpaperInfo deleted = picks.get(2);

        // download: the file is the server's image, the row is stored
        Activity detail = download(tap(hot, applied));
        downloaded(detail);
        // The stored file matches the server's bytes for that path exactly.
        assertTrue(Arrays.equals(Store.download(applied.path), Files.readAllBytes(file(app, applied).toPath())));
        assertEquals(List.of(applied.wallPaperId), rows(app));
        detail.onBackPressed();
        // The second pick is downloaded the same way and left untouched until the local list.
        downloaded(detail = download(tap(hot, kept)));
        detail.onBackPressed();

        // delete from the detail screen, after the confirm dialog: row and file go
        downloaded(detail = download(tap(hot, deleted)));
        // The file must exist first, or the later absence check would prove nothing.
        assertTrue(file(app, deleted).exists());
        detail.findViewById(R.id.iv_btn_item_download_bottom_delete).performClick();
        Store.confirm();
        // Confirming closes the screen and removes both row and file; kept and applied remain,
        // newest first.
        assertTrue(detail.isFinishing());
        assertFalse(file(app, deleted).exists());
        assertEquals(List.of(kept.wallPaperId, applied.wallPaperId), rows(app));

        // the server no longer has the image (HTTP 404): the failure toast, Download again, no row
        Intent gone = tap(hot, deleted);
        // The intent carries the whole list under all and the opened wallpaper under single. Both
        // are rewritten so the detail screen downloads from a path the server does not have.
        ArrayList<WallpaperInfo> all = gone.getParcelableArrayListExtra("all");
        // indexOf relies on WallpaperInfo.equals to find the deleted wallpaper's entry in the list
        // read back from the intent.
        WallpaperInfo missing = all.get(all.indexOf(deleted));
        missing.path = "http://api.store.example/files/wallpapers/gone.png";
        gone.putParcelableArrayListExtra("all", all);
        gone.putExtra("single", (Parcelable) missing);
        detail = download(gone);
        Activity failing = detail;
        assertTrue(HostApps.waitFor(() -> failing.getString(R.string.download_fialed)
                .equals(ShadowToast.getTextOfLatestToast()), 15));
        // After the failure the button returns to Download, and no row is added.
        assertEquals(detail.getString(R.string.txt_item_download_bottom_download), status(detail));
        assertEquals(List.of(kept.wallPaperId, applied.wallPaperId), rows(app));
        detail.onBackPressed();

        // apply: the system wallpaper, the in-use id, back to the launcher
        detail = Store.open(tap(hot, applied));
        assertEquals(detail.getString(R.string.txt_item_download_bottom_apply), status(detail));
        detail.findViewById(R.id.tv_item_download_bottom).performClick();
        // Applying stores FileUtils.md5 of the image path under key_inuse_wallpaper in the
        // inuse_wallpaper prefs; the test polls until that value appears.
        assertTrue(HostApps.waitFor(() -> FileUtils.md5(applied.path).equals(app.getSharedPreferences(
                "inuse_wallpaper", Context.MODE_PRIVATE).getString("key_inuse_wallpaper", null)), 10));
        // Applying then starts BrironiaLauncher with apply_wallpaper set to true.
        Intent home = shadowOf(app).getNextStartedActivity();
        assertEquals(BrironiaLauncher.class.getName(), home.getComponent().getClassName());
        assertTrue(home.getBooleanExtra("apply_wallpaper", false));
        byte[] image = Store.download(applied.path);
        // The system wallpaper is compared with the downloaded image through Store.centre, not
        // byte for byte.
        assertEquals(Store.centre(BitmapFactory.decodeByteArray(image, 0, image.length)), Store.centre(
                shadowOf(WallpaperManager.getInstance(app)).getBitmap(WallpaperManager.FLAG_SYSTEM)));

        // the local list: newest first, the applied one with the in-use badge
        openStore().findViewById(R.id.iv_local_themes).performClick();
        Activity local = Store.next();
        assertTrue(local instanceof WallpaperLocalActivity);
        ListView list = local.findViewById(R.id.wallpaper_local_gridview);
        assertTrue(HostApps.waitFor(() -> Store.items(list).size() == 2, 10));
        // Two items remain, kept before applied (newest first); deleted is gone.
        assertEquals(List.of(kept, applied), Store.items(list));
        View row = list.getAdapter().getView(0, null, list);
        // In row 0, kept sits on the left and applied in the centre. Only applied's corner shows
        // the in-use badge.
        assertEquals(View.INVISIBLE, row.findViewById(R.id.left_corner).getVisibility());
        assertEquals(View.VISIBLE, row.findViewById(R.id.center_corner).getVisibility());

        // long press: edit mode; the delete badge removes the other one (row and file)
        row.findViewById(R.id.left_image).performLongClick();
        row = list.getAdapter().getView(0, null, list);
        ImageView delete = row.findViewById(R.id.left_corner);
        // In edit mode, kept's left_corner becomes its delete badge.
        assertEquals(View.VISIBLE, delete.getVisibility());
        delete.performClick();
        assertEquals(local.getString(R.string.delete_successfully), ShadowToast.getTextOfLatestToast());
        assertEquals(List.of(applied), Store.items(list));
        assertEquals(List.of(applied.wallPaperId), rows(app));
        // Deleting from the list removes both the row and the file, leaving only applied.
        assertFalse(file(app, kept).exists());

        // a tap (out of edit mode) opens it: in use
        row = list.getAdapter().getView(0, null, list);
        // The first tap comes while edit mode is still on. The started screen is taken only after
        // a second tap on a newly built row.
        row.findViewById(R.id.left_image).performClick();
        row = list.getAdapter().getView(0, null, list);
        row.findViewById(R.id.left_image).performClick();
        Activity inUse = Store.next();
        // The button reads In use, because applied is the wallpaper in use.
        assertEquals(local.getString(R.string.txt_item_download_bottom_inUse), status(inUse));
    }
}
