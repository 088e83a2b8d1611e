/*
 * Helpers the Robolectric tests use to act on settings screens as a user would: find and tap a
 * preference row in the activity's android.R.id.list, long-press a row, press OK or cancel in the
 * latest dialog, type a PIN on a keypad, capture the activity a step starts, and run a step that
 * must call System.exit. Row helpers build the row's view from the adapter and pass it to the
 * list's click paths, so the screen's own listeners run. started and expectExit wrap a Flow.
 * started drains earlier start records first, and expectExit replaces the SecurityManager only
 * while the flow runs.
 */
package com.ioslauncher.free2;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.preference.Preference;
import android.widget.ListAdapter;
import android.widget.ListView;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;

import java.security.Permission;

/**
 * The user's taps on the settings screens: a preference row by its key, a row of a choice list,
 * the buttons of the open IosAlertDialog; and a flow that ends in ThemeUtils.restartLauncher run
 * with System.exit refused, as TESTING.md says.
 */
final class SettingsUi {
    private SettingsUi() {
    }

    /**
     * The row of the preference with this key on the screen's list, or -1.
     */
    static int rowOf(Activity activity, String key) {
        // Scans the adapter in order and skips items that are not Preferences; when several rows
        // share the key, the first one wins.
        ListAdapter adapter = ((ListView) activity.findViewById(android.R.id.list)).getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            if (adapter.getItem(i) instanceof Preference && key.equals(((Preference) adapter.getItem(i)).getKey())) {
                return i;
            }
        }
        return -1;
    }

    static Preference pref(Activity activity, String key) {
        int row = rowOf(activity, key);
        // Returns null rather than failing, so callers can assert that a preference is absent.
        return row < 0 ? null : (Preference) ((ListView) activity.findViewById(android.R.id.list)).getAdapter().getItem(row);
    }

    static void tapPref(Activity activity, String key) {
        int row = rowOf(activity, key);
        if (row < 0) {
            // fail throws, so tapRow is never reached with row -1.
            fail("no row " + key);
        }
        tapRow((ListView) activity.findViewById(android.R.id.list), row);
    }

    static void tapRow(ListView list, int row) {
        // A fresh row view from the adapter goes to performItemClick, which calls the list's
        // item-click listener with the row's position and id.
        list.performItemClick(list.getAdapter().getView(row, null, list), row, list.getAdapter().getItemId(row));
    }

    static void longPressRow(ListView list, int row) {
        // Calls the long-click listener directly, so the list must already have one set.
        list.getOnItemLongClickListener().onItemLongClick(list, list.getAdapter().getView(row, null, list), row,
                list.getAdapter().getItemId(row));
    }

    /**
     * The OK (positive) or cancel button of the dialog shown last.
     */
    static void dialogButton(boolean ok) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull("a dialog is shown", dialog);
        // The ids come from com.brironia.R, the dialog's own layout, not from this package's R.
        dialog.findViewById(ok ? com.brironia.R.id.ok : com.brironia.R.id.cancel).performClick();
    }

    /**
     * Ordered by digit, so index 0 is the key for '0' and index 9 the key for '9'.
     */
    private static final int[] DIGIT_KEYS = {R.id.ir, R.id.im, R.id.iq, R.id.ip, R.id.ik, R.id.ij, R.id.io, R.id.in,
            R.id.ii, R.id.il};

    /**
     * Types a PIN on PrivacyPasswordActivity's keypad and lets its panel animation end.
     */
    static void typePin(Activity activity, String pin) throws InterruptedException {
        for (char digit : pin.toCharArray()) {
            // digit - '0' turns '7' into index 7; a character that is not a digit indexes out of
            // range and throws.
            activity.findViewById(DIGIT_KEYS[digit - '0']).performClick();
        }
        // The condition is never true, so this waits out the whole limit and gives the panel
        // animation time to finish.
        HostApps.waitFor(() -> false, 1);
    }

    interface Flow {
        void run() throws Exception;
    }

    /**
     * The activity intent the action starts (the last one when it starts several), or null.
     */
    static Intent started(Flow action) throws Exception {
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        // The empty body drains the start queue, so only starts made by the action are seen
        // afterwards.
        while (app.getNextStartedActivity() != null) {
            // started earlier (the plugin's HideActivity on each bind, ...)
        }
        action.run();
        Intent last = null;
        // Reads the queue to its end and keeps only the last intent; the result is null when the
        // action started nothing.
        for (Intent next = app.getNextStartedActivity(); next != null; next = app.getNextStartedActivity()) {
            last = next;
        }
        return last;
    }

    /**
     * Runs a flow that must end the process (System.exit); fails when it does not.
     */
    static void expectExit(Flow flow) throws Exception {
        SecurityManager old = System.getSecurityManager();
        // Both checkPermission overloads allow everything, so only exits are refused.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkPermission(Permission perm, Object context) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        try {
            flow.run();
        } catch (Throwable t) {
            // Walks the cause chain because the refused exit may arrive wrapped, for example by
            // the looper or a reflective call.
            for (Throwable c = t; c != null; c = c.getCause()) {
                if (c instanceof SecurityException && String.valueOf(c.getMessage()).startsWith("exit ")) {
                    return;
                }
            }
            // Any other failure is rethrown unchanged so the test reports its real cause.
            throw t;
        } finally {
            System.setSecurityManager(old);
        }
        // Reached only when the flow returned normally without trying to exit.
        fail("the process did not end");
    }
}
