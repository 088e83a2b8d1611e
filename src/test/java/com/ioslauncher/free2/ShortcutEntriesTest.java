/*
 * Checks four entry activities in two modes. Started with ACTION_CREATE_SHORTCUT, each finishes
 * with RESULT_OK and a result whose EXTRA_SHORTCUT_INTENT points back at the same class and whose
 * launcher_keycode extra carries its key. Started with a plain intent, the beauty-center entry
 * opens ThemeMainActivity and the wallpaper entry opens WallpaperMainActivity.
 */
package com.ioslauncher.free2;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.android.store.activity.theme.ThemeMainActivity;
import com.android.store.activity.wallpaper.WallpaperMainActivity;
import com.brironia.activity.AllAppsActivity;
import com.brironia.activity.BeautyCenterEntrance;
import com.brironia.activity.WallpaperEntrance;
import com.brironia.privacy.PrivacyPasswordActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The shortcut entries answer CREATE_SHORTCUT with a name, an icon and an intent back to
 * themselves, tagged with their launcher key; otherwise they do their action.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = HostApplication.NoPlugin.class)
public class ShortcutEntriesTest {

    @Test
    public void entriesAnswerCreateShortcutAndOtherwiseOpenTheirScreen() {
        // Each row pairs an entry class with the launcher_keycode the result must carry.
        Object[][] entries = {{AllAppsActivity.class, "allapp"}, {BeautyCenterEntrance.class, "beautify"},
                {WallpaperEntrance.class, "wallpaper"}, {PrivacyPasswordActivity.class, "hideapps"}};
        for (Object[] entry : entries) {
            // Unchecked cast: the array holds plain Objects, so the class type is restored here.
            Class<? extends Activity> type = (Class<? extends Activity>) entry[0];
            // setup runs the activity through create, start and resume, so the result is already
            // set when it returns.
            Activity activity = Robolectric.buildActivity(type, new Intent(Intent.ACTION_CREATE_SHORTCUT)).setup().get();
            assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
            Intent result = shadowOf(activity).getResultIntent();
            assertEquals(entry[1], result.getStringExtra("launcher_keycode"));
            // The component's class name must equal the entry's own class, so the shortcut reopens
            // the same entry.
            assertEquals(type.getName(), ((Intent) result.getParcelableExtra(Intent.EXTRA_SHORTCUT_INTENT))
                    .getComponent().getClassName());
        }
        // Without the CREATE_SHORTCUT action the entry does its action, which here is starting
        // another activity.
        Activity themes = Robolectric.buildActivity(BeautyCenterEntrance.class).setup().get();
        assertEquals(ThemeMainActivity.class.getName(), shadowOf(themes).getNextStartedActivity().getComponent().getClassName());
        Activity wallpapers = Robolectric.buildActivity(WallpaperEntrance.class).setup().get();
        assertEquals(WallpaperMainActivity.class.getName(), shadowOf(wallpapers).getNextStartedActivity().getComponent().getClassName());
    }
}
