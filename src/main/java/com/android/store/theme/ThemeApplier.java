/*
 * Connects the store to the launcher's theme machinery. With a resource, the inherited task runs
 * and calls back applyTheme, which hands the launcher refresh to updateUI. With null, apply works
 * on the caller's thread: it reloads the current theme resource, loads themed icons from it, marks
 * the icon cache dirty, sets the theme's wallpaper, then refreshes. The refresh is skipped when no
 * launcher activity exists.
 */
package com.android.store.theme;

import android.content.Context;

import com.android.launcher3.Launcher;
import com.android.launcher3.LauncherApplication;
import com.brironia.theme.IconCache2;
import com.brironia.theme.ThemeManager;
import com.brironia.theme.apply.ThemeApplyState;
import com.brironia.theme.apply.ThemeApplyTask;
import com.brironia.theme.resource.ThemeResource;

/**
 * Brings a theme to the running launcher: with a resource it installs and applies it in the
 * background; with null it applies the theme ThemeInstaller has just installed. Either way the
 * icons are themed anew and the home screen is drawn again.
 */
public class ThemeApplier extends ThemeApplyTask {
    private final Context context;

    public ThemeApplier(Context context) {
        super(LauncherApplication.getInstance());
        this.context = context;
    }

    public void apply(ThemeResource resource) {
        if (resource != null) {
            execute(resource);
            return;
        }
        LauncherApplication app = LauncherApplication.getInstance();
        // Each following step reads getResource after this load, so the theme just loaded is the
        // one whose icons and wallpaper are used.
        ThemeManager.getInstance().loadResource(app);
        IconCache2.getInstance(context).loadFromTheme(ThemeManager.getInstance().getResource());
        app.getIconCache().setAllIconsDirtyFlagForTheme();
        ThemeManager.getInstance().getResource().setWallpaper(app);
        refreshLauncher();
    }

    @Override
    protected void applyTheme(ThemeApplyState applyState) {
        updateUI(this::refreshLauncher);
    }

    private void refreshLauncher() {
        Launcher launcher = Launcher.getLauncher();
        if (launcher != null) {
            launcher.onThemeChanged();
        }
    }
}
