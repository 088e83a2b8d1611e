/*
 * Rebuilds on disk and in the theme database what earlier downloads would leave, then drives the
 * store's local themes grid under Robolectric and checks it against those files and rows. leave
 * writes a theme's thumbnail and its whole or partial archive into the theme's folder and saves
 * its row. openLocalThemes goes from the store entry to the grid and waits until every adapter
 * item has a child view; cell and position then find a grid child by its caption. The single test
 * depends on this order: files and rows must exist before the grid opens, and the launcher must
 * already be running before the default theme's intent is delivered to it.
 */
package com.ioslauncher.free2.store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.android.launcher3.BrironiaLauncher;
import com.android.store.activity.theme.ThemeLocalActivity;
import com.android.store.core.ImageLoader;
import com.android.store.database.ThemeDao;
import com.android.store.model.ThemeInfo;
import com.android.store.util.AppFileUtils;
import com.android.store.widget.ThemeLocalItem;
import com.brironia.activity.BeautyCenterEntrance;
import com.ioslauncher.free2.HostApps;
import com.ioslauncher.free2.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import app.file.FileUtils;
import com.google.gson.reflect.TypeToken;

/**
 * The local themes screen and its default theme, after earlier sessions left one
 * downloaded theme (Citrus, then applied from the store) and one download cut off halfway
 * (Lavender Field: its row with status 3, its thumbnail and half the archive in temp/), on a
 * device with a settings app, for which the default theme has an icon.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = ThemeDetailTest.WithSettingsApp.class)
public class LocalThemesTest {

    /**
     * Searches the server's list by exact title and throws an AssertionError carrying the title
     * instead of returning null, so a missing theme fails at the lookup rather than later with a
     * NullPointerException.
     */
    private static ThemeInfo theme(List<ThemeInfo> themes, String title) {
        for (ThemeInfo theme : themes) {
            if (theme.mTitle.equals(title)) {
                return theme;
            }
        }
        throw new AssertionError(title);
    }

    /**
     * What the download of a theme leaves in its folder: the thumbnail, and the archive (or its
     * first part in temp/ while unfinished); and the row the detail screen stores.
     */
    private static File leave(Context context, ThemeInfo theme, int status, int parts) throws Exception {
        // The folder is the one AppFileUtils derives from the root directory and the theme's _id,
        // so the app finds these files where its own download would put them.
        File dir = new File(AppFileUtils.getThemeDir(AppFileUtils.getRootDir(context), theme._id));
        // temp/ is made even for a finished archive so the partial path below always has a parent;
        // it is removed again when parts is 1.
        new File(dir, "temp").mkdirs();
        // The thumbnail is named by the md5 of its URL plus .jpg and holds the server's bytes.
        Files.write(new File(dir, FileUtils.md5(theme.mThemeThumbnailUrl) + ".jpg").toPath(),
                Store.download(theme.mThemeThumbnailUrl));
        byte[] archive = Store.download(theme.mUrl);
        // A finished archive is named by the md5 of its URL; an unfinished one goes into temp/
        // with the full length in brackets and .tmp. For example, a 1000-byte archive with parts 2
        // becomes md5[1000].tmp holding 500 bytes, which is the 50% the grid is expected to show.
        File file = parts == 1 ? new File(dir, FileUtils.md5(theme.mUrl))
                : new File(dir, "temp/" + FileUtils.md5(theme.mUrl) + "[" + archive.length + "].tmp");
        // Integer division writes only the first length/parts bytes, so parts must be at least 1;
        // with 1 the whole archive is written.
        Files.write(file.toPath(), Arrays.copyOf(archive, archive.length / parts));
        if (parts == 1) {
            // delete only succeeds on an empty folder, and temp/ is empty here because nothing is
            // written into it when parts is 1.
            new File(dir, "temp").delete();
        }
        // The status is set on the caller's object before saving, so that ThemeInfo carries it
        // afterwards too.
        theme.mSatuts = status;
        ThemeDao.saveTheme(context, theme);
        return dir;
    }

    private static Activity openLocalThemes() throws Exception {
        // Store.next opens each started activity in turn: first the entry screen, then whatever
        // the local-themes button starts.
        Store.open(new Intent(Store.app(), BeautyCenterEntrance.class));
        Store.next().findViewById(R.id.iv_local_themes).performClick();
        Activity local = Store.next();
        assertTrue(local instanceof ThemeLocalActivity);
        GridView grid = local.findViewById(R.id.grid_view);
        // Polls until the adapter is set and the grid has one child per item, because cell only
        // looks at children the grid has already created.
        assertTrue(HostApps.waitFor(() -> grid.getAdapter() != null && grid.getChildCount() == grid.getAdapter().getCount(), 10));
        return local;
    }

    /**
     * Matches on the caption text of created children only, and returns null when none matches,
     * which is how the test sees a deleted cell vanish.
     */
    private static ThemeLocalItem cell(Activity local, String title) {
        GridView grid = local.findViewById(R.id.grid_view);
        for (int i = 0; i < grid.getChildCount(); i++) {
            ThemeLocalItem item = (ThemeLocalItem) grid.getChildAt(i);
            if (title.contentEquals(item.descriptionText.getText())) {
                return item;
            }
        }
        return null;
    }

    private static int position(Activity local, String title) {
        GridView grid = local.findViewById(R.id.grid_view);
        // When no cell matches, indexOfChild receives null and returns -1 instead of throwing.
        return grid.indexOfChild(cell(local, title));
    }

    @Test
    public void defaultFirstUnfinishedResumesDefaultAppliesBackAndEditModeDeletes() throws Exception {
        Application app = Store.app();
        // The hottest list is parsed with the app's own JSON parser, so the ThemeInfo fields are
        // filled the way the store fills them.
        List<ThemeInfo> hot = ImageLoader.getInstance().getJsonParser().fromJson(
                Store.server("theme/newest/hottest.do?pageSize=30").getJSONArray("themes").toString(),
                new TypeToken<List<ThemeInfo>>() {
                }.getType());
        ThemeInfo citrus = theme(hot, "Citrus");
        // Citrus gets its whole archive and status 2, the value ThemeDetailTest reads after a
        // finished download; its folder is kept to check the deletion at the end.
        File citrusDir = leave(app, citrus, 2, 1);
        ThemeInfo lavender = theme(hot, "Lavender Field");
        // Lavender Field gets half its archive in temp/ and status 3, matching a download that was
        // cut off.
        leave(app, lavender, 3, 2);
        // Citrus was applied: the launcher got the store's apply intent
        File citrusArchive = AppFileUtils.getThemeFile(app, citrus._id, citrus.mUrl);
        // The apply intent carries Citrus's archive path and _id, so the launcher starts with
        // Citrus applied.
        Activity home = Store.open(AppFileUtils.getApplyIntent(app).putExtra("action", "com.brironia.theme.applytheme")
                .putExtra("ThemePackage", citrusArchive.getAbsolutePath()).putExtra("only_id", citrus._id));
        assertTrue(home instanceof BrironiaLauncher);
        // The Citrus icon is kept by reference, because the later wait compares identity and any
        // new bitmap counts as a change.
        Bitmap citrusSettings = Store.icon(home, "Settings");

        // default first; the theme in use has the apply badge; the cut-off download shows its
        // part done on the greyed thumbnail, goes on and finishes
        Activity local = openLocalThemes();
        // Child 0 is the first grid position, and it must show the default theme's name string.
        ThemeLocalItem first = (ThemeLocalItem) ((GridView) local.findViewById(R.id.grid_view)).getChildAt(0);
        assertEquals(local.getString(R.string.theme_defualt_name), first.descriptionText.getText().toString());
        assertEquals(View.VISIBLE, cell(local, "Citrus").findViewById(R.id.right_corner).getVisibility());
        ThemeLocalItem unfinished = cell(local, "Lavender Field");
        assertEquals(View.VISIBLE, unfinished.progressText.getVisibility());
        // The 50% follows from leave writing half the bytes when parts is 2.
        assertEquals("50%", ((TextView) unfinished.progressText).getText().toString());
        // getThemeFile stays null until the finished archive exists, so this waits for the resumed
        // download to complete; its bytes must then equal the server's whole archive.
        assertTrue(HostApps.waitFor(() -> AppFileUtils.getThemeFile(app, lavender._id, lavender.mUrl) != null, 15));
        assertTrue(Arrays.equals(Store.download(lavender.mUrl),
                Files.readAllBytes(AppFileUtils.getThemeFile(app, lavender._id, lavender.mUrl).toPath())));
        assertTrue(HostApps.waitFor(() -> cell(local, "Lavender Field").progressText.getVisibility() == View.GONE, 5));

        // the default theme applies back: the launcher installs assets/theme.dat
        GridView grid = local.findViewById(R.id.grid_view);
        // Clicking position 0 closes the screen and starts an intent; the running launcher
        // receives it through newIntent rather than being opened anew.
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        assertTrue(local.isFinishing());
        Intent back = shadowOf(app).getNextStartedActivity();
        assertEquals("com.brironia.theme.defaulttheme", back.getStringExtra("action"));
        Store.newIntent(home, back);
        // The launcher records the default theme under the name theme in spf_theme.
        assertEquals("theme", app.getSharedPreferences("spf_theme", Context.MODE_PRIVATE)
                .getString("key_launcher_theme_name", null));
        assertTrue(HostApps.waitFor(() -> Store.icon(home, "Settings") != citrusSettings, 10));
        // centre follows scaled copies back to the decoded image, so the pixel compared is the
        // source image's and not a resized copy's.
        assertEquals(0xFF757575, Store.centre(Store.icon(home, "Settings")));
        // Applying the default leaves Citrus's row status at 2.
        assertEquals(2, ThemeDao.queryThemes(app, "only_id = ?", new String[]{citrus._id}).get(0).mSatuts);

        // long press: edit mode; delete Citrus after the confirm dialog
        Activity edit = openLocalThemes();
        GridView editGrid = edit.findViewById(R.id.grid_view);
        int at = position(edit, "Citrus");
        // The long-click listener is called directly, with the child view and with its index as
        // both position and id.
        editGrid.getOnItemLongClickListener().onItemLongClick(editGrid, editGrid.getChildAt(at), at, at);
        // In edit mode the same right_corner view becomes visible on Citrus, and it is the control
        // tapped to delete.
        assertTrue(HostApps.waitFor(() -> cell(edit, "Citrus").findViewById(R.id.right_corner).getVisibility() == View.VISIBLE, 5));
        cell(edit, "Citrus").findViewById(R.id.right_corner).performClick();
        // The deletion only goes ahead after OK in the confirm dialog.
        Store.confirm();
        assertTrue(HostApps.waitFor(() -> cell(edit, "Citrus") == null, 5));
        assertTrue(ThemeDao.queryThemes(app, "only_id = ?", new String[]{citrus._id}).isEmpty());
        // The whole theme folder, thumbnail included, is removed together with the row, after
        // which getThemeFile returns null.
        assertFalse(citrusDir.exists());
        assertNull(AppFileUtils.getThemeFile(app, citrus._id, citrus.mUrl));
    }
}
