/*
 * Checks the wallpaper store home in WallpaperMainActivity, reached through WallpaperEntrance,
 * against the server's answers to the same requests the app makes. The test starts offline for the
 * error view and toast, then refreshes once online. It pages the hot tab until the server reports
 * no more items, and finally opens one category from the categories tab. Items are compared by
 * wallPaperId and the first thumbnail by Store.centre of its bitmap. The fragments' views must
 * exist before the helpers read them.
 */
package com.ioslauncher.free2.store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.android.store.activity.DetailsActivity;
import com.android.store.activity.wallpaper.WallpaperMainActivity;
import com.android.store.model.WallpaperInfo;
import com.brironia.activity.WallpaperEntrance;
import com.ioslauncher.free2.HostApplication;
import com.ioslauncher.free2.HostApps;
import com.ioslauncher.free2.R;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/**
 * The wallpaper store home, opened from WallpaperEntrance, with the stand-in store's
 * wallpapers (the cached config hides wallpaper 30013).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = HostApplication.Restarted.class)
public class WallpaperStoreTest {
    /**
     * Wallpaper ids dropped from every expected list, matching what the app leaves out.
     */
    private static final List<String> HIDDEN = List.of("30013");

    /**
     * Root view of the fragment at index tab; here 0 is the hot tab and 2 the categories tab.
     */
    private static View tab(Activity activity, int tab) {
        return ((WallpaperMainActivity) activity).fragments[tab].getView();
    }

    /**
     * Ids of the list's adapter items in order, for comparison with the server's ids.
     */
    private static List<String> ids(ListView list) {
        List<String> ids = new ArrayList<>();
        for (Object item : Store.items(list)) {
            ids.add(((WallpaperInfo) item).wallPaperId);
        }
        return ids;
    }

    @Test
    public void hotTabPagesToTheEndCategoriesAndTheOfflineRefresh() throws Exception {
        // offline: the first tab shows the network error view
        Store.offline(true);
        Store.open(new Intent(Store.app(), WallpaperEntrance.class));
        Activity store = Store.next();
        assertTrue(store instanceof WallpaperMainActivity);
        View error = tab(store, 0).findViewById(R.id.network_error_layout);
        assertTrue(HostApps.waitFor(() -> error.getVisibility() == View.VISIBLE, 10));
        assertEquals(store.getString(R.string.theme_no_network), ShadowToast.getTextOfLatestToast());

        // online again, refresh: the server's most downloaded wallpapers, their thumbnails shown
        Store.offline(false);
        error.findViewById(R.id.refresh).performClick();
        ListView hot = tab(store, 0).findViewById(R.id.tab_content);
        // Page one is requested with 35 per page; the one hidden id brings it down to the 34
        // expected.
        JSONArray page1 = Store.server("newwallpaper/hottest.do?pageSize=35&type=wallPaperHot").getJSONArray("paperList");
        List<String> expected = Store.field(page1, "wallPaperId", "wallPaperId", HIDDEN);
        assertEquals(34, expected.size());
        assertTrue(HostApps.waitFor(() -> ids(hot).equals(expected), 10));
        // The first cell is built fresh from the adapter. The wait polls until its bitmap's centre
        // colour equals that of the server's iconPath image, since images load asynchronously.
        ImageView first = hot.getAdapter().getView(0, null, hot).findViewById(R.id.left_image);
        byte[] thumb = Store.download(page1.getJSONObject(0).getString("iconPath"));
        int colour = Store.centre(android.graphics.BitmapFactory.decodeByteArray(thumb, 0, thumb.length));
        assertTrue(HostApps.waitFor(() -> {
            Drawable shown = first.getDrawable();
            return shown instanceof BitmapDrawable && Store.centre(((BitmapDrawable) shown).getBitmap()) == colour;
        }, 10));

        // scrolled to the end: the next page (after the last one's paperId); then code 103 ends paging
        String last = page1.getJSONObject(34).getString("wallPaperId");
        // The next page is keyed by the paperId at index 34, the last of the 35 raw entries
        // (hidden ones included), not the last id shown.
        expected.addAll(Store.field(Store.server("newwallpaper/hottest.do?pageSize=35&type=wallPaperHot&paperId="
                + last).getJSONArray("paperList"), "wallPaperId", "wallPaperId", HIDDEN));
        // The total is 39 after adding page two, so page two contributes five shown ids.
        assertEquals(39, expected.size());
        Store.scrollToEnd(hot);
        assertTrue(HostApps.waitFor(() -> ids(hot).equals(expected), 10));
        // A second scroll brings code 103 and the no-more-items toast. A third starts no load, so
        // the bar stays gone and the ids stay unchanged.
        Store.scrollToEnd(hot);
        assertTrue(HostApps.waitFor(() -> store.getString(R.string.no_more_items_hint)
                .equals(ShadowToast.getTextOfLatestToast()), 10));
        Store.scrollToEnd(hot);
        assertEquals(View.GONE, tab(store, 0).findViewById(R.id.load_more_bar).getVisibility());
        assertEquals(expected, ids(hot));

        // categories tab: the server's types; a category lists only its own wallpapers
        Store.withText(store.findViewById(R.id.theme_tab_indicator), View.NO_ID,
                store.getString(R.string.view_tab_main_tab_3)).performClick();
        // The categories tab was picked by its label text; its list is read from fragment 2.
        ListView categories = tab(store, 2).findViewById(R.id.tab_content);
        List<String> types = Store.field(Store.server("newwallpaper/typelist.do?").getJSONArray("typeList"),
                "name", "type", List.of());
        assertTrue(HostApps.waitFor(() -> Store.shown(categories, R.id.category_name).equals(types), 10));
        // Desert opens a DetailsActivity listing with type=desert.
        Store.row(categories, R.id.category_name, "Desert").findViewById(R.id.category_layout).performClick();
        Activity desert = Store.next();
        assertTrue(desert instanceof DetailsActivity);
        ListView desertList = desert.findViewById(R.id.tab_content);
        List<String> desertIds = Store.field(Store.server("newwallpaper/lastestByType.do?pageSize=35&type=desert")
                .getJSONArray("paperList"), "wallPaperId", "wallPaperId", HIDDEN);
        assertTrue(HostApps.waitFor(() -> ids(desertList).equals(desertIds), 10));
        // The category must be non-empty and hold fewer than the hot tab's 39 ids, so it is not
        // simply the whole list.
        assertTrue(desertIds.size() > 0 && desertIds.size() < 39);
    }
}
