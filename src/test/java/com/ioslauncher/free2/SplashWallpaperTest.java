/*
 * Drives the splash through its consent and wallpaper steps using the global LauncherPrefs and the
 * shadow WallpaperManager. The first pass declines the consent dialog (state stays 0, the splash
 * stays open), then accepts it (state 1, the splash finishes and the show-splash flag clears) and
 * leaves the system wallpaper unset. The second pass sets the flag again, accepts with the option
 * that is checked first, and expects a 40-pixel-wide wallpaper whose pixel is mostly blue.
 */
package com.ioslauncher.free2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.WallpaperManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.KeyEvent;
import android.widget.TextView;

import com.brironia.LauncherPrefs;
import com.brironia.activity.PrivacyActivity;
import com.brironia.activity.SplashWallpaperActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/**
 * The splash: the privacy consent (its link opens the policy; declining asks
 * again), then the wallpaper choice: keep the current wallpaper, or take the theme's; either way
 * the first-run flag is cleared.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = HostApplication.Themed.class)
public class SplashWallpaperTest {

    @Test
    public void consentThenKeepTheWallpaperOrTakeTheThemes() throws Exception {
        SplashWallpaperActivity splash = Robolectric.buildActivity(SplashWallpaperActivity.class).setup().get();
        WallpaperManager wallpapers = WallpaperManager.getInstance(splash);
        // onKeyDown returning true means the splash consumes back instead of letting the activity
        // close.
        assertTrue("back does not leave", splash.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN,
                KeyEvent.KEYCODE_BACK)));

        // "keep my wallpaper"; start: the consent dialog, whose link opens the policy
        splash.findViewById(R.id.oy).performClick();
        splash.findViewById(R.id.c2).performClick();
        TextView message = ShadowDialog.getLatestDialog().findViewById(R.id.dialog_content_message);
        // Takes the first clickable span in the dialog's message, the policy link.
        ClickableSpan link = ((Spanned) message.getText()).getSpans(0, message.length(), ClickableSpan.class)[0];
        assertEquals(PrivacyActivity.class.getName(),
                SettingsUi.started(() -> link.onClick(message)).getComponent().getClassName());
        // Cancel keeps the policy state at 0 and leaves the splash open, so it can ask again.
        SettingsUi.dialogButton(false);
        assertEquals(0, LauncherPrefs.getInstance().getPrivacyPolicyState());
        assertFalse(splash.isFinishing());
        // The same button opens the consent dialog a second time after the decline.
        splash.findViewById(R.id.c2).performClick();
        SettingsUi.dialogButton(true);
        assertEquals(1, LauncherPrefs.getInstance().getPrivacyPolicyState());
        assertTrue(splash.isFinishing());
        assertFalse(LauncherPrefs.getInstance().getShowSplashPage());
        // A null system bitmap means nothing was written to the wallpaper, so the current one is
        // kept.
        assertNull("the wallpaper is kept", shadowOf(wallpapers).getBitmap(WallpaperManager.FLAG_SYSTEM));

        // the first option (checked at first): the theme's wallpaper
        LauncherPrefs.getInstance().setShowSplashPage(true);
        SplashWallpaperActivity again = Robolectric.buildActivity(SplashWallpaperActivity.class).setup().get();
        again.findViewById(R.id.c2).performClick();
        SettingsUi.dialogButton(true);
        assertTrue(again.isFinishing());
        assertFalse(LauncherPrefs.getInstance().getShowSplashPage());
        Bitmap wallpaper = shadowOf(wallpapers).getBitmap(WallpaperManager.FLAG_SYSTEM);
        // A width of 40 tells the theme's bitmap apart from anything else.
        assertEquals("the theme's (blue, 40 x 40)", 40, wallpaper.getWidth());
        // Samples pixel (5, 5) and needs a blue channel above 200; the hex value is the failure
        // message.
        assertTrue(Integer.toHexString(wallpaper.getPixel(5, 5)), Color.blue(wallpaper.getPixel(5, 5)) > 200);
    }
}
