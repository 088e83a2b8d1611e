/*
 * Test helpers that drive the app's activities under Robolectric and read back what they show.
 * open keeps each ActivityController in a static map keyed by its activity, so newIntent and
 * pauseAndResume only work on activities started through open or next. The list and view-tree
 * helpers walk views recursively and, except for find, skip views that are not visible. server and
 * download make real HTTP requests, and offline changes the JVM-wide default ProxySelector and
 * Robolectric's active network, keeping the previous state in static fields for the next call to
 * restore.
 */
package com.ioslauncher.free2.store;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.android.launcher3.BubbleTextView;
import com.android.launcher3.FastBitmapDrawable;
import com.android.store.adapter.ItemListAdapter;
import com.ioslauncher.free2.R;

import org.json.JSONArray;
import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.ServerSocket;
import java.net.SocketAddress;
import java.net.URI;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The user's side of the store screens under Robolectric: follow the intents the app starts,
 * read what a list shows, confirm a dialog, take the device off the network; and the stand-in
 * store's own answers, to compare with what the screens show.
 */
final class Store {
    /**
     * Base of the server's paths; only server prepends it, while download takes full URLs.
     */
    static final String API = "http://api.store.example/client/";

    /**
     * Filled by open; newIntent and pauseAndResume look controllers up here, and an activity not
     * opened through open gives null and a NullPointerException.
     */
    private static final Map<Activity, ActivityController<? extends Activity>> CONTROLLERS = new HashMap<>();
    /**
     * offline(false) restores whatever these two fields hold, so it expects an earlier
     * offline(true) to have filled them.
     */
    private static ProxySelector online;
    private static NetworkInfo network;

    private Store() {
    }

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /**
     * Starts the activity the intent names, as Android would (create, start, resume, visible).
     */
    static Activity open(Intent intent) throws ClassNotFoundException {
        // The class comes from the intent's explicit component, so an intent without a component
        // throws a NullPointerException here, and a class that is not an Activity makes asSubclass
        // throw ClassCastException.
        Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        // setup runs create, start, postCreate, resume and visible in that order.
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(cls, intent).setup();
        CONTROLLERS.put(controller.get(), controller);
        return controller.get();
    }

    /**
     * An intent reaches a running activity (a SINGLE_TOP / CLEAR_TOP start of it).
     */
    static void newIntent(Activity activity, Intent intent) {
        CONTROLLERS.get(activity).newIntent(intent);
    }

    /**
     * The user leaves the screen for a moment (another app in front) and comes back.
     */
    static void pauseAndResume(Activity activity) {
        CONTROLLERS.get(activity).pause().resume();
    }

    /**
     * Opens the next activity the app started (startActivity or startActivityForResult).
     */
    static Activity next() throws ClassNotFoundException {
        // getNextStartedActivity removes the intent from Robolectric's queue, so each started
        // activity is opened at most once, in start order.
        Intent intent = shadowOf(app()).getNextStartedActivity();
        if (intent == null) {
            throw new AssertionError("no activity started");
        }
        return open(intent);
    }

    /**
     * The texts of the views with this id that a list shows, all rows (as scrolling shows them).
     */
    static List<String> shown(ListView list, int id) {
        ArrayList<String> texts = new ArrayList<>();
        ListAdapter adapter = list.getAdapter();
        // Each row is built fresh from the adapter with no convertView, so rows off screen are
        // included and the list's own children are never used.
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            collect(adapter.getView(i, null, list), id, texts);
        }
        return texts;
    }

    /**
     * The items a store list holds (loaded so far).
     */
    static List<?> items(ListView list) {
        ListAdapter adapter = list.getAdapter();
        // A list with headers or footers wraps its adapter; unwrapping it lets the cast to
        // ItemListAdapter hold either way.
        if (adapter instanceof HeaderViewListAdapter) {
            adapter = ((HeaderViewListAdapter) adapter).getWrappedAdapter();
        }
        return ((ItemListAdapter<?>) adapter).getItems();
    }

    static void collect(View view, int id, List<String> texts) {
        // A view that is not visible is skipped together with its whole subtree, so hidden texts
        // never appear even when a child is marked visible.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // The view's own text is added before its children's, which gives depth-first order.
        if (view.getId() == id && view instanceof TextView) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), id, texts);
            }
        }
    }

    /**
     * The row view of a list position whose view with textId shows text (null when none does).
     */
    static View row(ListView list, int textId, String text) {
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            // The row view is built fresh, and the whole row is returned rather than the matching
            // text view.
            View row = adapter.getView(i, null, list);
            View found = withText(row, textId, text);
            if (found != null) {
                return row;
            }
        }
        return null;
    }

    static View withText(View view, int id, String text) {
        // A view matches on visibility, id and exact text; contentEquals compares characters, so
        // styled text matches a plain string.
        if (view.getVisibility() == View.VISIBLE && view.getId() == id && view instanceof TextView
                && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = withText(((ViewGroup) view).getChildAt(i), id, text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Flings the list to its end: what the list reports to its scroll listener then.
     */
    static void scrollToEnd(ListView list) {
        // The listener is read from Robolectric's shadow, because AbsListView offers no getter for
        // it.
        AbsListView.OnScrollListener listener = shadowOf(list).getOnScrollListener();
        int count = list.getCount();
        // Using at least 1 keeps the first visible position inside the list. For example, 30 items
        // and 5 children give first 25 and 5 visible, so the last item is on screen.
        int visible = Math.max(1, list.getChildCount());
        // The callbacks come in the order a real fling reports them: fling, scroll, then idle.
        listener.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_FLING);
        listener.onScroll(list, count - visible, visible, count);
        listener.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
    }

    /**
     * Taps OK in the dialog shown last.
     */
    static void confirm() {
        // The latest dialog must have a view with id ok; otherwise findViewById returns null and
        // the click throws.
        ShadowDialog.getLatestDialog().findViewById(R.id.ok).performClick();
    }

    /**
     * Takes the device off the network (no active network; connections fail) or back on.
     */
    static void offline(boolean off) throws IOException {
        ConnectivityManager cm = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
        if (off) {
            // The current network and proxy selector are saved before they are changed, so the
            // restore puts back exactly what was there.
            network = cm.getActiveNetworkInfo();
            online = ProxySelector.getDefault();
            int port;
            // Binding port 0 gets a free port, and closing the socket leaves nothing listening
            // there, so connections through the proxy are refused.
            try (ServerSocket closed = new ServerSocket(0)) {
                port = closed.getLocalPort();
            }
            Proxy nowhere = new Proxy(Proxy.Type.HTTP, new InetSocketAddress("127.0.0.1", port));
            // Every URI is routed through that one proxy, and the list holds nothing else to try.
            ProxySelector.setDefault(new ProxySelector() {
                @Override
                public List<Proxy> select(URI uri) {
                    return List.of(nowhere);
                }

                @Override
                public void connectFailed(URI uri, SocketAddress sa, IOException ioe) {
                }
            });
            // The active network is also cleared, so app code that checks connectivity sees none.
            shadowOf(cm).setActiveNetworkInfo(null);
        } else {
            ProxySelector.setDefault(online);
            shadowOf(cm).setActiveNetworkInfo(network);
        }
    }

    /**
     * The stand-in store's answer to a POST of the API path (with its query), data part.
     */
    static JSONObject server(String pathAndQuery) throws Exception {
        // The request is a POST, and only the data object of the JSON reply is returned; a reply
        // without data throws JSONException.
        HttpURLConnection c = (HttpURLConnection) new URL(API + pathAndQuery).openConnection();
        c.setRequestMethod("POST");
        try (InputStream in = c.getInputStream()) {
            return new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getJSONObject("data");
        }
    }

    /**
     * One field of every item of a list in the server's answer, leaving off the items whose
     * idKey value is in hidden.
     */
    static List<String> field(JSONArray items, String key, String idKey, List<String> hidden) {
        ArrayList<String> values = new ArrayList<>();
        for (int i = 0; i < items.length(); i++) {
            JSONObject item = items.optJSONObject(i);
            // An item is kept unless its idKey value is listed in hidden, and values stay in
            // server order.
            if (!hidden.contains(item.optString(idKey))) {
                values.add(item.optString(key));
            }
        }
        return values;
    }

    static byte[] download(String url) throws IOException {
        // openStream uses the default ProxySelector, so after offline(true) this fails as well.
        try (InputStream in = new URL(url).openStream()) {
            return in.readAllBytes();
        }
    }

    /**
     * The icon a home-screen app shows (its BubbleTextView's top drawable).
     */
    static Bitmap icon(Activity home, String title) {
        List<BubbleTextView> found = new ArrayList<>();
        find(home.getWindow().getDecorView(), title, found);
        // The first match in view order is used; index 1 of getCompoundDrawables is the top
        // drawable and must be a FastBitmapDrawable, and no match throws
        // IndexOutOfBoundsException.
        return ((FastBitmapDrawable) found.get(0).getCompoundDrawables()[1]).getBitmap();
    }

    static void find(View view, String title, List<BubbleTextView> found) {
        // The children of a matching BubbleTextView are not searched.
        if (view instanceof BubbleTextView && title.contentEquals(view.getContentDescription())) {
            found.add((BubbleTextView) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                find(((ViewGroup) view).getChildAt(i), title, found);
            }
        }
    }

    /**
     * The centre pixel of the image a bitmap was made from (Robolectric's legacy graphics keep
     * the pixels of decoded images; scaled copies remember their source).
     */
    static int centre(Bitmap bitmap) {
        // Follows the chain of createdFromBitmap links back to the first bitmap, which holds the
        // decoded pixels.
        while (shadowOf(bitmap).getCreatedFromBitmap() != null) {
            bitmap = shadowOf(bitmap).getCreatedFromBitmap();
        }
        // The halves are integer divisions, so a 96x96 image is sampled at (48, 48).
        return bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
    }
}
