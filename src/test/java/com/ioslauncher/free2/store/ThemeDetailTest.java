/*
 * Runs the store's theme detail screen end to end under Robolectric against the server. It covers
 * tapping a theme in the hottest tab, then download, apply, a failed apply, delete and a failed
 * download. tapTheme and detail open the screens and record each text the download button takes;
 * download taps that button and waits for the apply text; row reads the theme's database row. The
 * one test runs its four parts in order on shared state: the launcher opened first, the Lavender
 * Field archive it applies, and the spf_theme preferences that the later parts check stay
 * unchanged.
 */
package com.ioslauncher.free2.store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Parcelable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.android.launcher3.BrironiaLauncher;
import com.android.store.activity.theme.ThemeDetailActivity;
import com.android.store.database.ThemeDao;
import com.android.store.model.ThemeInfo;
import com.android.store.util.AppFileUtils;
import com.brironia.activity.BeautyCenterEntrance;
import com.brironia.theme.ThemeInstaller;
import com.ioslauncher.free2.HostApplication;
import com.ioslauncher.free2.HostApps;
import com.ioslauncher.free2.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * A theme from the store's hottest tab is downloaded, applied, and the launcher's
 * icons come from it; a broken archive leaves it; a downloaded theme is deleted; a theme whose
 * archive the server no longer has ends in "try again". The device also has a settings app
 * (com.android.settings/.Settings), for which the store's themes carry an icon.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = ThemeDetailTest.WithSettingsApp.class)
public class ThemeDetailTest {

    /**
     * Registers a settings activity labelled Settings before the host application's own startup
     * runs, so it is present when the launcher builds its home screen; LocalThemesTest uses this
     * same application.
     */
    public static class WithSettingsApp extends HostApplication.Restarted {
        @Override
        public void onCreate() {
            ComponentName settings = new ComponentName("com.android.settings", "com.android.settings.Settings");
            ActivityInfo info = shadowOf(getPackageManager()).addActivityIfNotPresent(settings);
            info.nonLocalizedLabel = "Settings";
            info.applicationInfo.nonLocalizedLabel = "Settings";
            // The MAIN and LAUNCHER filter is what makes the activity show up as an app for the
            // launcher.
            IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
            filter.addCategory(Intent.CATEGORY_LAUNCHER);
            shadowOf(getPackageManager()).addIntentFilterForActivity(settings, filter);
            // super.onCreate comes last, so the package manager already holds the activity when
            // the host starts.
            super.onCreate();
        }
    }

    /**
     * Opens the store from its entry and taps a theme of the hottest tab; returns the detail
     * screen's intent.
     */
    private static Intent tapTheme(String title) throws Exception {
        Store.open(new Intent(Store.app(), BeautyCenterEntrance.class));
        Activity store = Store.next();
        ListView hot = store.findViewById(R.id.tab_content);
        // The hottest list loads from the server, so this waits until some row shows the title.
        assertTrue(HostApps.waitFor(() -> Store.row(hot, R.id.theme_name, title) != null, 10));
        // The row is built again to reach its name view, and the click goes to the theme_frame in
        // the same parent.
        View name = Store.withText(Store.row(hot, R.id.theme_name, title), R.id.theme_name, title);
        ((View) name.getParent()).findViewById(R.id.theme_frame).performClick();
        // The detail intent is taken from the queue and returned unopened, so callers can change
        // it first.
        return shadowOf(Store.app()).getNextStartedActivity();
    }

    /**
     * The detail screen of the intent; the texts its download button shows are recorded.
     */
    private static Activity detail(Intent intent, List<String> seen) throws Exception {
        Activity detail = Store.open(intent);
        assertTrue(detail instanceof ThemeDetailActivity);
        TextView status = detail.findViewById(R.id.tv_item_download_bottom);
        // afterTextChanged records every text set on the button in order, so brief states such as
        // connecting or 100% can be checked after they have passed.
        status.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            public void afterTextChanged(Editable s) {
                seen.add(s.toString());
            }
        });
        return detail;
    }

    private static String status(Activity detail) {
        return ((TextView) detail.findViewById(R.id.tv_item_download_bottom)).getText().toString();
    }

    private static void download(Activity detail) throws InterruptedException {
        detail.findViewById(R.id.tv_item_download_bottom).performClick();
        String apply = detail.getString(R.string.txt_item_download_bottom_apply);
        // The button shows the apply text once the archive is complete, and the wait allows up to
        // 15.
        assertTrue(HostApps.waitFor(() -> apply.equals(status(detail)), 15));
    }

    private static ThemeInfo row(Context context, ThemeInfo theme) {
        List<ThemeInfo> rows = ThemeDao.queryThemes(context, "only_id = ?", new String[]{theme._id});
        // Returns null for a null or empty result; otherwise the first row with that only_id.
        return rows == null || rows.isEmpty() ? null : rows.get(0);
    }

    @Test
    public void downloadApplyChangesTheHomeIconsBrokenArchiveKeepsThemeDeleteAnd404() throws Exception {
        Application app = Store.app();
        // The launcher is opened first so that it is already running to receive the apply intent
        // through newIntent.
        Activity home = Store.open(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME)
                .setClass(app, BrironiaLauncher.class));
        // Waits on a condition that never holds, only to give the launcher's background loading
        // the whole period; the result is ignored.
        HostApps.waitFor(() -> false, 1);
        // Kept by reference, so the later identity check sees any new icon.
        Bitmap before = Store.icon(home, "Settings");

        // download with progress, then apply
        Intent lavender = tapTheme("Lavender Field");
        ThemeInfo theme = lavender.getParcelableExtra("theme_info");
        List<String> seen = new ArrayList<>();
        Activity detail = detail(lavender, seen);
        assertEquals(detail.getString(R.string.txt_item_download_bottom_download), status(detail));
        download(detail);
        // Connecting and 100% are looked for in the recorded texts, because the current text is
        // already apply.
        assertTrue(seen.toString(), seen.contains(detail.getString(R.string.txt_item_download_bottom_connecting)));
        assertTrue(seen.toString(), seen.contains("100%"));
        File archive = AppFileUtils.getThemeFile(app, theme._id, theme.mUrl);
        assertTrue(Arrays.equals(Store.download(theme.mUrl), Files.readAllBytes(archive.toPath())));
        // Right after a finished download the row's status is 2.
        assertEquals(2, row(app, theme).mSatuts);

        // A second click on the same button, now showing apply, closes the screen and starts the
        // launcher with the theme.
        detail.findViewById(R.id.tv_item_download_bottom).performClick();
        assertTrue(detail.isFinishing());
        Intent apply = shadowOf(app).getNextStartedActivity();
        assertEquals(BrironiaLauncher.class.getName(), apply.getComponent().getClassName());
        Store.newIntent(home, apply);
        SharedPreferences theming = app.getSharedPreferences("spf_theme", Context.MODE_PRIVATE);
        // The launcher stores the applied archive's path under key_external_theme_path.
        assertEquals(archive.getAbsolutePath(), theming.getString("key_external_theme_path", null));
        assertTrue(HostApps.waitFor(() -> Store.icon(home, "Settings") != before, 10));
        // The expected icon is the server's settings icon from the berry theme folder, sampled at
        // its centre.
        byte[] png = Store.download("http://api.store.example/files/themes/berry/app_icon/drawable/"
                + "com_android_settings_com_android_settings_settings.png");
        int berry = Store.centre(BitmapFactory.decodeByteArray(png, 0, png.length));
        assertEquals(berry, Store.centre(Store.icon(home, "Settings")));
        // After applying, the row's status becomes 5.
        assertEquals(5, row(app, theme).mSatuts);

        // a broken archive (a download cut off halfway) leaves the current theme
        Intent citrusIntent = tapTheme("Citrus");
        ThemeInfo citrus = citrusIntent.getParcelableExtra("theme_info");
        detail = detail(citrusIntent, new ArrayList<>());
        download(detail);
        File broken = AppFileUtils.getThemeFile(app, citrus._id, citrus.mUrl);
        byte[] whole = Files.readAllBytes(broken.toPath());
        // The downloaded Citrus file is overwritten with its first half, length/2 bytes.
        try (FileOutputStream out = new FileOutputStream(broken)) {
            out.write(whole, 0, whole.length / 2);
        }
        detail.findViewById(R.id.tv_item_download_bottom).performClick();
        // The launcher receives the apply intent for the cut file; after a pause, the stored path
        // and the icon must still be Lavender Field's.
        Store.newIntent(home, shadowOf(app).getNextStartedActivity());
        HostApps.waitFor(() -> false, 1);
        assertEquals(archive.getAbsolutePath(), theming.getString("key_external_theme_path", null));
        assertEquals(berry, Store.centre(Store.icon(home, "Settings")));
        // The icon file the installer unpacked into its theme folder must still equal the Lavender
        // Field icon bytes.
        File installed = new File(ThemeInstaller.getThemeDir(app),
                "app_icon/drawable/com_android_settings_com_android_settings_settings.png");
        assertTrue(Arrays.equals(png, Files.readAllBytes(installed.toPath())));

        // delete a downloaded theme, after the confirm dialog: row and files go
        detail = detail(tapTheme("Citrus"), new ArrayList<>());
        String applyText = detail.getString(R.string.txt_item_download_bottom_apply);
        Activity shown = detail;
        // A detail screen for the already downloaded Citrus reaches the apply text without a tap;
        // shown is a final copy for the lambda, because detail is reassigned.
        assertTrue(HostApps.waitFor(() -> applyText.equals(status(shown)), 5));
        detail.findViewById(R.id.iv_btn_item_download_bottom_delete).performClick();
        // The row is still there after the delete tap, because deletion waits for the confirm
        // dialog.
        assertNotNull(row(app, citrus));
        Store.confirm();
        assertTrue(detail.isFinishing());
        assertNull(row(app, citrus));
        // The archive's parent folder is gone, so the whole theme folder was removed.
        assertFalse(broken.getParentFile().exists());

        // the server no longer has the archive (HTTP 404): "try again"
        Intent gone = tapTheme("Neon Dream");
        ThemeInfo missing = gone.getParcelableExtra("theme_info");
        // The archive URL is pointed at a path the server does not have, and the changed ThemeInfo
        // is put back as the extra before the screen opens.
        missing.mUrl = "http://api.store.example/themes/9999.amr";
        gone.putExtra("theme_info", (Parcelable) missing);
        detail = detail(gone, new ArrayList<>());
        detail.findViewById(R.id.tv_item_download_bottom).performClick();
        String tryAgain = detail.getString(R.string.txt_item_download_bottom_try_again);
        Activity failing = detail;
        // Within 15 the button must end on the try-again text.
        assertTrue(HostApps.waitFor(() -> tryAgain.equals(status(failing)), 15));
        // The failed download leaves the applied theme's path unchanged.
        assertEquals(archive.getAbsolutePath(), theming.getString("key_external_theme_path", null));
    }
}
