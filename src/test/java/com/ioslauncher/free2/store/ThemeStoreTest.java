/*
 * Checks the theme store home in ThemeMainActivity, reached through BeautyCenterEntrance, against
 * the server's answers to the same requests. The test starts offline to see the error view and
 * toast, then goes online and refreshes. The hottest tab is paged twice by scrolling to the end;
 * the second scroll reaches the end of the data. Finally the categories tab is followed into one
 * category's DetailsActivity. Tab content is read through the activity's fragments array, so each
 * fragment must already have a view when the helpers run.
 */
package com.ioslauncher.free2.store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.android.store.activity.DetailsActivity;
import com.android.store.activity.theme.ThemeMainActivity;
import com.android.store.model.ThemeInfo;
import com.brironia.activity.BeautyCenterEntrance;
import com.ioslauncher.free2.HostApplication;
import com.ioslauncher.free2.HostApps;
import com.ioslauncher.free2.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/**
 * The theme store home, opened from BeautyCenterEntrance, with the stand-in store's data
 * (the cached config hides theme 5013).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = HostApplication.Restarted.class)
public class ThemeStoreTest {
    /**
     * Theme ids left out of every expected list, matching the themes the app does not display.
     */
    private static final List<String> HIDDEN = List.of("5013");

    /**
     * The tab_content list inside the fragment at index tab. In this test, index 0 is the hottest
     * tab and index 2 the categories tab.
     */
    private static ListView list(Activity activity, int tab) {
        return ((ThemeMainActivity) activity).fragments[tab].getView().findViewById(R.id.tab_content);
    }

    /**
     * The same lookup for the fragment's network_error_layout, which also holds the refresh
     * button.
     */
    private static View errorView(Activity activity, int tab) {
        return ((ThemeMainActivity) activity).fragments[tab].getView().findViewById(R.id.network_error_layout);
    }

    @Test
    public void hottestTabPagesCategoriesAndTheOfflineRefresh() throws Exception {
        // offline: the first tab shows the network error view and the no-network toast
        Store.offline(true);
        Store.open(new Intent(Store.app(), BeautyCenterEntrance.class));
        Activity store = Store.next();
        assertTrue(HostApps.waitFor(() -> errorView(store, 0).getVisibility() == View.VISIBLE, 10));
        assertEquals(store.getString(R.string.theme_no_network), ShadowToast.getTextOfLatestToast());

        // back online, refresh loads the server's hottest themes, the hidden one left off
        Store.offline(false);
        errorView(store, 0).findViewById(R.id.refresh).performClick();
        ListView hot = list(store, 0);
        List<String> page1 = Store.field(Store.server("theme/newest/hottest.do?pageSize=30")
                .getJSONArray("themes"), "title", "id", HIDDEN);
        // Thirty are requested and one hidden id is dropped, so 29 titles are expected.
        assertEquals(29, page1.size());
        assertTrue(HostApps.waitFor(() -> Store.shown(hot, R.id.theme_name).equals(page1), 10));
        assertEquals(View.GONE, errorView(store, 0).getVisibility());

        // scrolled to the end: the next page (after the last theme's orderNum) is appended
        List<String> both = new ArrayList<>(page1);
        // The second page is keyed by orderNum=30, the position after page one's last theme;
        // hidden themes are dropped here too.
        both.addAll(Store.field(Store.server("theme/newest/hottest.do?pageSize=30&orderNum=30")
                .getJSONArray("themes"), "title", "id", HIDDEN));
        Store.scrollToEnd(hot);
        // The appended page is checked first by count, then title by title through the adapter's
        // ThemeInfo items.
        assertTrue(HostApps.waitFor(() -> Store.items(hot).size() == both.size(), 10));
        for (int i = 0; i < both.size(); i++) {
            assertEquals(both.get(i), ((ThemeInfo) Store.items(hot).get(i)).mTitle);
        }
        // at the end of the list the server answers code 103: the list stays as it is
        View loading = ((ThemeMainActivity) store).fragments[0].getView().findViewById(R.id.load_more_bar);
        Store.scrollToEnd(hot);
        // The load-more bar shows at once and hides when the empty answer arrives. The item count
        // and the list's visibility stay as they were.
        assertEquals(View.VISIBLE, loading.getVisibility());
        assertTrue(HostApps.waitFor(() -> loading.getVisibility() == View.GONE, 10));
        assertEquals(both.size(), Store.items(hot).size());
        assertEquals(View.VISIBLE, hot.getVisibility());
        // every loaded theme has its cell, those of the partial last row too
        assertEquals(both, Store.shown(hot, R.id.theme_name));

        // categories tab: the server's types; a category lists only its own themes
        View tab = Store.withText(store.findViewById(R.id.theme_tab_indicator), View.NO_ID,
                store.getString(R.string.view_tab_main_tab_3));
        // The tab is matched by its label text alone (View.NO_ID), not by a view id.
        tab.performClick();
        ListView categories = list(store, 2);
        List<String> types = Store.field(Store.server("theme/newest/typelist.do?").getJSONArray("typeList"),
                "name", "type", List.of());
        assertTrue(HostApps.waitFor(() -> Store.shown(categories, R.id.category_name).equals(types), 10));
        // Opening Dark starts a DetailsActivity that loads with type=dark and the same page size.
        Store.row(categories, R.id.category_name, "Dark").findViewById(R.id.category_layout).performClick();
        Activity dark = Store.next();
        assertTrue(dark instanceof DetailsActivity);
        ListView darkList = dark.findViewById(R.id.tab_content);
        List<String> darkThemes = Store.field(Store.server("theme/newest/lastestByType.do?pageSize=30&type=dark")
                .getJSONArray("themes"), "title", "id", HIDDEN);
        assertTrue(HostApps.waitFor(() -> Store.shown(darkList, R.id.theme_name).equals(darkThemes), 10));
        // Five themes are required, so an empty category cannot pass the equality check above.
        assertEquals(5, darkThemes.size());
    }
}
