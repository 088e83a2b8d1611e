/*
 * Drives theme search end to end under Robolectric. The store entrance opens the store, and its
 * search button opens ThemeSearchActivity. The test then types queries, fires the IME search
 * action and compares the visible list with what the server returns for the same query. The
 * application seeds ten timed entries into the search_history prefs before the app starts, so the
 * history list and its order begin from a known state. One method walks every step in order,
 * because each history assertion depends on the queries run before it.
 */
package com.ioslauncher.free2.store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;

import com.android.store.search.ThemeSearchActivity;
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
import java.util.HashSet;
import java.util.List;

/**
 * Theme search from the store's search button, on a device where the user searched ten
 * times before (q1 oldest ... q10 newest).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = ThemeSearchTest.EarlierSearches.class)
public class ThemeSearchTest {

    /**
     * The device after ten earlier searches, kept in prefs search_history (query -> time).
     */
    public static class EarlierSearches extends HostApplication.Restarted {
        @Override
        public void onCreate() {
            // The history is written before super.onCreate, so it is in place before the host
            // application's own start-up runs; commit rather than apply makes the write finish
            // first.
            SharedPreferences.Editor history = getSharedPreferences("search_history", Context.MODE_PRIVATE).edit();
            for (int i = 1; i <= 10; i++) {
                // Times rise by 1000 per index, so q10 is newest and q1 oldest. Index 5 is stored
                // as forest instead of q5, which gives a known entry to tap later. The list then
                // reads q10 … q6, forest, q4 … q1.
                history.putLong(i == 5 ? "forest" : "q" + i, 1_700_000_000_000L + i * 1000L);
            }
            history.commit();
            super.onCreate();
        }
    }

    /**
     * Collects the text of each history row now in search_history_lv, in list order, into a new
     * list.
     */
    private static List<String> history(Activity search) {
        List<String> texts = new ArrayList<>();
        Store.collect(search.findViewById(R.id.search_history_lv), R.id.history_item_text, texts);
        return texts;
    }

    /**
     * Asks the server directly for the first page (up to 30) of matches for the query, with no ids
     * excluded. This gives the expected titles for the same search the screen runs.
     */
    private static List<String> titles(String query) throws Exception {
        return Store.field(Store.server("themesearch/search.do?pageSize=30&page=1&k=" + query)
                .getJSONArray("themes"), "title", "id", List.of());
    }

    @Test
    public void searchKeepsTenQueriesRerunsOneAndDeletesAll() throws Exception {
        Store.open(new Intent(Store.app(), BeautyCenterEntrance.class));
        Activity store = Store.next();
        store.findViewById(R.id.iv_search).performClick();
        Activity search = Store.next();
        assertTrue(search instanceof ThemeSearchActivity);
        // Newest first: the ten seeded entries sorted by their stored time.
        assertEquals(List.of("q10", "q9", "q8", "q7", "q6", "forest", "q4", "q3", "q2", "q1"), history(search));

        // the IME search action shows the server's matches
        EditText edit = search.findViewById(R.id.search_edit_text);
        ListView results = search.findViewById(R.id.tab_content);
        edit.setText("purple");
        edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        List<String> purple = titles("purple");
        assertEquals(5, purple.size());
        // Polled because the results load asynchronously; the list equality checks both the titles
        // and their order.
        assertTrue(HostApps.waitFor(() -> Store.shown(results, R.id.theme_name).equals(purple), 10));
        assertEquals(View.VISIBLE, search.findViewById(R.id.search_content_layout).getVisibility());

        // ten kept: the new query first, the oldest dropped; stored when the screen pauses
        List<String> kept = List.of("purple", "q10", "q9", "q8", "q7", "q6", "forest", "q4", "q3", "q2");
        // An eleventh query would exceed the cap of ten, so q1, the oldest, is dropped while
        // purple enters at the top.
        assertEquals(kept, history(search));
        // The prefs are compared only after a pause. Only keys are checked, since the stored
        // values are times.
        Store.pauseAndResume(search);
        SharedPreferences prefs = search.getSharedPreferences("search_history", Context.MODE_PRIVATE);
        assertEquals(new HashSet<>(kept), prefs.getAll().keySet());

        // clearing the text shows the history again; a tap on a query runs it again
        search.findViewById(R.id.search_content_clear_btn).performClick();
        ((View) Store.withText(search.findViewById(R.id.search_history_lv), R.id.history_item_text, "forest")
                .getParent()).performClick();
        // Tapping a history row puts its query in the edit text and runs the search again.
        assertEquals("forest", edit.getText().toString());
        List<String> forest = titles("forest");
        assertTrue(HostApps.waitFor(() -> Store.shown(results, R.id.theme_name).equals(forest), 10));
        // a query already kept moves to the top and evicts nothing
        assertEquals(List.of("forest", "purple", "q10", "q9", "q8", "q7", "q6", "q4", "q3", "q2"), history(search));

        // no match: the server answers code 103 and the list's error view shows
        edit.setText("zzzz");
        edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        View error = search.findViewById(R.id.network_error_layout);
        // A query with no matches shows the error layout instead of an empty list.
        assertTrue(HostApps.waitFor(() -> error.getVisibility() == View.VISIBLE, 10));

        // an empty query only shows the hint
        edit.setText("");
        edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // Empty text is rejected with a toast and starts no search.
        assertEquals(search.getString(R.string.invalid_search_hint), ShadowToast.getTextOfLatestToast());
        // The history still holds ten entries, so the empty query was not recorded.
        assertEquals(10, history(search).size());

        // delete all, after the confirm dialog
        search.findViewById(R.id.search_history_delete_tv).performClick();
        // Until the dialog is confirmed, nothing is deleted.
        assertEquals(10, history(search).size());
        Store.confirm();
        assertEquals(List.of(), history(search));
        Store.pauseAndResume(search);
        // After the pause the prefs hold no keys, so deleting all also clears the stored history.
        assertTrue(prefs.getAll().isEmpty());
    }
}
