/*
 * Robolectric test of the settings on IconCustomActivity, checked against a live launcher on the
 * default HostApplication device. The launcher and the settings screen run side by side.
 * Preferences are tapped through SettingsUi, read back from LauncherPrefs, and their effect is
 * checked on the launcher's first workspace icon. Sub-screens that a preference starts are
 * captured as intents and built as separate activities. The steps share state, so the 3D-touch
 * switch-off stays in force for everything after it.
 */
package com.ioslauncher.free2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.animation.AnimationHandler;
import android.content.Intent;
import android.preference.CheckBoxPreference;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;

import com.android.launcher3.BrironiaLauncher;
import com.android.launcher3.BubbleTextView;
import com.android.launcher3.Launcher;
import com.android.launcher3.LauncherAppState;
import com.brironia.LauncherPrefs;
import com.brironia.ThemeUtils;
import com.brironia.settings.AdvancedActivity;
import com.brironia.settings.IconAdjustActivity;
import com.brironia.settings.IconCustomActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/**
 * The icon settings: 3D touch at once, the text colour on the home screen's icons, the
 * icon size's live preview (stored on confirm, then a restart), the icon background (after the
 * restart prompt).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = HostApplication.class)
public class IconSettingsTest {

    /**
     * Depth-first in child order, so repeated calls on an unchanged workspace return the same
     * icon. The loop condition tests instanceof, so a leaf view skips the loop and yields null.
     */
    private static BubbleTextView firstIcon(View root) {
        if (root instanceof BubbleTextView) {
            return (BubbleTextView) root;
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            BubbleTextView icon = firstIcon(((ViewGroup) root).getChildAt(i));
            if (icon != null) {
                return icon;
            }
        }
        return null;
    }

    @Test
    public void iconSettingsTakeEffect() throws Exception {
        Launcher launcher = Robolectric.buildActivity(BrironiaLauncher.class).setup().get();
        ActivityController<IconCustomActivity> controller = Robolectric.buildActivity(IconCustomActivity.class).setup();
        IconCustomActivity screen = controller.get();

        // 3D touch starts enabled by default.
        CheckBoxPreference touch = (CheckBoxPreference) SettingsUi.pref(screen, "enable_3d_touch");
        assertTrue(touch.isChecked());
        // 3D touch on: a press on a home icon plays the press effect; off, at once, no longer
        BubbleTextView pressed = firstIcon(launcher.getWorkspace());
        // Baseline count of running animations: with 3D touch on, a press and release must add
        // exactly one; with it off, none.
        int running = AnimationHandler.getInstance().getAnimationCount();
        pressed.setPressed(true);
        pressed.setPressed(false);
        assertEquals(running + 1, AnimationHandler.getInstance().getAnimationCount());
        // Waits for the press animation to end, so the count is back at the baseline before the
        // next press.
        HostApps.waitFor(() -> AnimationHandler.getInstance().getAnimationCount() == running, 1);
        SettingsUi.tapPref(screen, "enable_3d_touch");
        assertFalse(touch.isChecked());
        assertFalse(LauncherPrefs.getInstance().getEnable3dTouch());
        pressed.setPressed(true);
        pressed.setPressed(false);
        // No restart is needed: the setting takes effect on an icon that is already shown.
        assertEquals(running, AnimationHandler.getInstance().getAnimationCount());

        // text colour "dark": stored, and the home screen's icon titles turn dark at once
        assertEquals(0xFFFFFFFF, firstIcon(launcher.getWorkspace()).getCurrentTextColor());
        // started runs the tap and returns the intent it launched; that intent is then built as
        // AdvancedActivity.
        Intent colours = SettingsUi.started(() -> SettingsUi.tapPref(screen, "text_color_mode"));
        AdvancedActivity colour = Robolectric.buildActivity(AdvancedActivity.class, colours).setup().get();
        // Row 2 of the bn list is the dark choice. It is stored as mode 2, and the picker
        // finishes.
        SettingsUi.tapRow(colour.findViewById(R.id.bn), 2);
        assertTrue(colour.isFinishing());
        assertEquals(2, LauncherPrefs.getInstance().getTextColorMode());
        HostApps.waitFor(() -> false, 1);
        // 0xAA000000 is black at alpha 0xAA, the dark title colour.
        assertEquals(0xAA000000, firstIcon(launcher.getWorkspace()).getCurrentTextColor());
        // Pausing and resuming refreshes the preference summary to the string bx.
        controller.pause().resume();
        assertEquals(screen.getString(R.string.bx), SettingsUi.pref(screen, "text_color_mode").getSummary());

        // icon size: the preview follows the slider; OK stores the step and restarts
        Intent size = SettingsUi.started(() -> SettingsUi.tapPref(screen, "icon_size"));
        IconAdjustActivity adjust = Robolectric.buildActivity(IconAdjustActivity.class, size).setup().get();
        // base is the device profile's icon size in px. The preview width is base *
        // ThemeUtils.getScaleFactor(step), truncated to int, starting at step 2.
        int base = LauncherAppState.getInstance(launcher).getInvariantDeviceProfile().getDeviceProfile(launcher).iconSizePx;
        View icon = adjust.findViewById(R.id.bu).findViewById(R.id.g4);
        assertEquals((int) (base * ThemeUtils.getScaleFactor(2)), icon.getLayoutParams().width);
        ((SeekBar) adjust.findViewById(R.id.kz)).setProgress(4);
        // The preview follows step 4 at once, while the stored factor stays 2 until the restart
        // prompt is confirmed.
        assertEquals((int) (base * ThemeUtils.getScaleFactor(4)), icon.getLayoutParams().width);
        adjust.findViewById(R.id.c2).performClick();
        assertEquals(2, LauncherPrefs.getInstance().getAppIconSizeFactor());
        // The restart prompt's positive button leaves the screen, stores step 4 and starts
        // BrironiaLauncher; started captures that launcher intent.
        Intent home = SettingsUi.started(() -> SettingsUi.expectExit(() -> SettingsUi.dialogButton(true)));
        assertEquals(BrironiaLauncher.class.getName(), home.getComponent().getClassName());
        assertEquals(4, LauncherPrefs.getInstance().getAppIconSizeFactor());

        // icon background: only after the restart prompt's OK
        CheckBoxPreference background = (CheckBoxPreference) SettingsUi.pref(screen, "enable_shortcut_background");
        // The tap alone leaves the box unchecked until the prompt's OK.
        SettingsUi.tapPref(screen, "enable_shortcut_background");
        assertFalse(background.isChecked());
        SettingsUi.expectExit(() -> SettingsUi.dialogButton(true));
        assertTrue(background.isChecked());
        assertTrue(LauncherPrefs.getInstance().getShowShortcutBackground());
    }
}
