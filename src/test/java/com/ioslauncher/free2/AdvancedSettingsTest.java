/*
 * Runs the advanced settings end to end in one test because each step relies on state the earlier
 * ones leave. The first backup is what the restore list shows, and the PIN screen opened later is
 * the one the exit step uses. The launcher field must be set before open or clearFavorites is
 * called, since both use it. favorites counts rows of the favorites table in any launcher.db copy,
 * so backup, live and restored databases can be compared.
 */
package com.ioslauncher.free2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;
import android.os.Process;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.android.launcher3.BrironiaLauncher;
import com.brironia.LauncherPrefs;
import com.brironia.privacy.PrivacyPasswordActivity;
import com.brironia.settings.AdvancedActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

/**
 * The advanced settings: a named backup of launcher.db and the settings, its restore and
 * deletion from the restore list, the privacy PIN change, exit; and the backups the code refuses
 * (empty name, no storage) or overwrites (a name in use).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = HostApplication.class)
public class AdvancedSettingsTest {
    private BrironiaLauncher launcher;

    /**
     * Opens AdvancedActivity on the page named by the advanced_item extra; the test uses 1002 for
     * the main list and 1008 for the restore list.
     */
    private AdvancedActivity open(int page) {
        return Robolectric.buildActivity(AdvancedActivity.class, new Intent(launcher, AdvancedActivity.class)
                .putExtra("advanced_item", page)).setup().get();
    }

    /**
     * Taps the backup row, types the name into the latest dialog's field and confirms. The caller
     * checks through files and toasts whether a backup happened.
     */
    private static void backUp(AdvancedActivity screen, String name) {
        SettingsUi.tapPref(screen, "backup");
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.c9)).setText(name);
        SettingsUi.dialogButton(true);
    }

    private long favorites(File db) {
        SQLiteDatabase d = SQLiteDatabase.openDatabase(db.getPath(), null, SQLiteDatabase.OPEN_READWRITE);
        try {
            return DatabaseUtils.queryNumEntries(d, "favorites");
        } finally {
            d.close();
        }
    }

    /**
     * Empties the live favorites, so a later restore or backup shows whether rows came from the
     * backup or from the live database.
     */
    private void clearFavorites() {
        SQLiteDatabase d = SQLiteDatabase.openDatabase(launcher.getDatabasePath("launcher.db").getPath(), null,
                SQLiteDatabase.OPEN_READWRITE);
        d.delete("favorites", null, null);
        d.close();
    }

    @Test
    public void backupRestoreDeleteChangePinAndExit() throws Exception {
        launcher = Robolectric.buildActivity(BrironiaLauncher.class).setup().get();
        File live = launcher.getDatabasePath("launcher.db");
        long items = favorites(live);
        assertTrue(items > 0);
        // Backups are expected under the app's external files directory, one folder per name, each
        // with databases and shared_prefs inside.
        File backups = new File(launcher.getExternalFilesDir(null), "XLaunchers/backups2");

        // Writes text_color_mode before the backup, so the copied preferences file must contain
        // that key.
        LauncherPrefs.getInstance().setTextColorMode(2);
        AdvancedActivity main = open(1002);
        backUp(main, "mine");
        assertEquals(launcher.getString(R.string.mx), ShadowToast.getTextOfLatestToast());
        assertEquals(items, favorites(new File(backups, "mine/databases/launcher.db")));
        assertTrue(new String(Files.readAllBytes(new File(backups,
                "mine/shared_prefs/com.ioslauncher.free2_preferences.xml").toPath())).contains("text_color_mode"));
        // an empty name backs nothing up; without storage there is nowhere to back up to
        int toasts = ShadowToast.shownToastCount();
        backUp(main, "");
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
        ShadowEnvironment.setExternalStorageRemovable(Environment.getExternalStorageDirectory(), true);
        backUp(main, "unmounted");
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // An unchanged count means neither the empty name nor the unmounted storage produced a
        // toast, and no "unmounted" folder may exist.
        assertEquals(toasts, ShadowToast.shownToastCount());
        assertFalse(new File(backups, "unmounted").exists());

        // restore: the list of backups, a tap, OK: launcher.db is back and the launcher restarts
        clearFavorites();
        Intent restoreList = SettingsUi.started(() -> SettingsUi.tapPref(main, "restore"));
        assertEquals(1008, restoreList.getIntExtra("advanced_item", 0));
        AdvancedActivity restore = Robolectric.buildActivity(AdvancedActivity.class, restoreList).setup().get();
        ListView list = restore.findViewById(R.id.bn);
        assertEquals(1, list.getAdapter().getCount());
        SettingsUi.tapRow(list, 0);
        // Confirming the restore is expected to end the process and start BrironiaLauncher, which
        // expectExit and started capture.
        Intent home = SettingsUi.started(() -> SettingsUi.expectExit(() -> SettingsUi.dialogButton(true)));
        assertEquals(BrironiaLauncher.class.getName(), home.getComponent().getClassName());
        assertEquals(items, favorites(live));
        assertTrue(restore.isFinishing());

        // a name in use: the new backup replaces the old one
        clearFavorites();
        backUp(open(1002), "mine");
        // Zero rows show that the second backup under "mine" replaced the first, which held items
        // rows.
        assertEquals(0, favorites(new File(backups, "mine/databases/launcher.db")));
        // a long press deletes a backup
        AdvancedActivity again = open(1008);
        list = again.findViewById(R.id.bn);
        SettingsUi.longPressRow(list, 0);
        SettingsUi.dialogButton(true);
        assertFalse(new File(backups, "mine").exists());
        assertEquals(0, list.getAdapter().getCount());

        // the PIN row shows only while a PIN is set; it changes the PIN (mode 2005): old, new, new
        assertEquals(-1, SettingsUi.rowOf(open(1002), "privacy"));
        LauncherPrefs.getInstance().setPrivacyPassword("1234");
        AdvancedActivity withPin = open(1002);
        Intent change = SettingsUi.started(() -> SettingsUi.tapPref(withPin, "privacy"));
        assertEquals(2005, change.getIntExtra("mode", 0));
        PrivacyPasswordActivity pin = Robolectric.buildActivity(PrivacyPasswordActivity.class, change).setup().get();
        SettingsUi.typePin(pin, "0000");
        // A wrong old PIN leaves the activity open with p8 visible; the next three entries are the
        // old PIN, the new PIN and its repeat.
        assertEquals(View.VISIBLE, pin.findViewById(R.id.p8).getVisibility());
        SettingsUi.typePin(pin, "1234");
        SettingsUi.typePin(pin, "5678");
        SettingsUi.typePin(pin, "5678");
        assertEquals("5678", LauncherPrefs.getInstance().getPrivacyPassword());
        assertEquals(launcher.getString(R.string.k1), ShadowToast.getTextOfLatestToast());
        assertTrue(pin.isFinishing());

        // exit: every screen closes and the process ends
        SettingsUi.tapPref(withPin, "exit");
        SettingsUi.dialogButton(true);
        assertTrue(withPin.isFinishing());
        assertTrue(launcher.isFinishing());
        // Exit must finish both activities and kill the process's own pid, as ShadowProcess
        // records.
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }
}
