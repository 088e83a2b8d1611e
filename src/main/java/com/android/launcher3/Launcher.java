/*
 * Builds the home screen from LauncherModel: bindItems tears down all pages and the hotseat and
 * recreates one BubbleTextView per workspace item. It is rerun whenever a setting, the theme, the
 * installed packages or the wallpaper colours change. Two receivers drive this, one for local
 * broadcasts from the settings screens and one for system package and wallpaper broadcasts; both
 * are registered in onCreate and removed in onDestroy. Back presses and touches close overlays in
 * a fixed order, and a static weak reference exposes the running instance to other code.
 */
package com.android.launcher3;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.android.launcher3.compat.WallpaperManagerCompat;
import com.android.launcher3.dynamicui.WallpaperColorInfo;
import com.brironia.ClockRefresher;
import com.brironia.LauncherBackupHelper;
import com.brironia.LauncherPrefs;
import com.brironia.ThemeUtils;
import com.brironia.activity.SplashWallpaperActivity;
import com.brironia.controlcenter.ControlCenterMenu;
import com.brironia.leftpage.LeftPageContainer;
import com.brironia.notification.NotificationHelper;
import com.brironia.privacy.PrivacyAppLoader;
import com.brironia.shortcut.resolver.ShortcutConfig;
import com.brironia.shortcut.resolver.ShortcutLauncher;
import com.brironia.shortcutedit.ShortcutEditDialog;
import com.brironia.wallpaper.WallpaperBitmapHolder;
import com.brironia.wallpaper.WallpaperCache;
import com.brironia.widget.ClockDrawable;
import com.brironia.widget.DateDrawable;
import com.ioslauncher.free2.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * The home screen: pages of app icons and the hotseat from the model, the left page when it is
 * on, the all-apps list on request, and the swipe-down action the settings choose (0 system
 * notifications, 1 control center, 2 search). Hidden apps are left off; a long press edits an
 * icon. On its first runs it opens the splash, and it asks to become the default home.
 */
public class Launcher extends BaseActivity implements View.OnClickListener, View.OnLongClickListener {
    /**
     * Every action listed here that localReceiver does not match by name falls through to a full
     * bindItems.
     */
    private static final String[] LOCAL_ACTIONS = {"click_all_apps_button", "com.brironia.UPDATE_TEXT_COLOR",
            "hotseat_title_changed", "hotseat_bg_changed", "left_screen_changed", "privacy_applist_changed",
            "app_icon_bubble_changed", "navigation_bar_transparent_changed", "wallpaper_scroll_changed",
            "storage_permission_granted"};
    /**
     * Weak, so the static field does not keep a destroyed activity alive; it starts empty, so
     * getLauncher returns null before onCreate.
     */
    private static WeakReference<Launcher> sLauncher = new WeakReference<>(null);

    private LauncherModel model;
    private Workspace workspace;
    private Hotseat hotseat;
    private GridView appsView;
    private FrameLayout root;
    private LeftPageContainer leftPage;
    private ControlCenterMenu controlCenter;
    /**
     * X of the last ACTION_DOWN while the left page is shown; dispatchTouchEvent compares it with
     * ACTION_UP.
     */
    private float leftPageDownX;

    private final BroadcastReceiver localReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("click_all_apps_button".equals(intent.getAction())) {
                showAllApps();
            } else if ("left_screen_changed".equals(intent.getAction())) {
                setupLeftPage();
            } else if ("navigation_bar_transparent_changed".equals(intent.getAction())) {
                applyNavigationBar();
            } else if ("wallpaper_scroll_changed".equals(intent.getAction())) {
                workspace.updateWallpaperOffset();
            } else if ("storage_permission_granted".equals(intent.getAction())) {
                updateWallpaper();
            } else {
                // Covers the text-colour, hotseat, privacy and icon-bubble actions, each of which
                // needs the items rebound with the new settings.
                bindItems();
            }
        }
    };

    private final BroadcastReceiver packageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Both filters registered in onCreate deliver here. A wallpaper change only refreshes
            // wallpaper data, while any package change reloads the model before rebinding, so
            // added or removed apps appear.
            if (Intent.ACTION_WALLPAPER_CHANGED.equals(intent.getAction())) {
                updateWallpaper();
                return;
            }
            model.loadAndBind();
            bindItems();
        }
    };

    /**
     * The running launcher, or null.
     */
    public static Launcher getLauncher() {
        return sLauncher.get();
    }

    public static Launcher getLauncher(Context context) {
        // Unwraps ContextWrapper layers until a Launcher is found; otherwise returns the static
        // instance, which may be null.
        while (!(context instanceof Launcher) && context instanceof ContextWrapper) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        return context instanceof Launcher ? (Launcher) context : getLauncher();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Published first, so code reached from the steps below can already find this instance
        // through getLauncher.
        sLauncher = new WeakReference<>(this);
        LauncherAppState app = LauncherAppState.getInstance(this);
        model = app.getModel();
        // Must be set before the apps view setup and bindItems, which read its inv grid counts.
        mDeviceProfile = app.getInvariantDeviceProfile().getDeviceProfile(this);

        setContentView(R.layout.launcher);
        root = findViewById(R.id.launcher_root);
        workspace = findViewById(R.id.q7);
        hotseat = findViewById(R.id.hotseat);
        appsView = findViewById(R.id.apps_view);
        // All apps uses as many columns as a home-screen page.
        appsView.setNumColumns(mDeviceProfile.inv.numColumns);
        appsView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                onClick(view);
            }
        });
        root.setOnApplyWindowInsetsListener((v, insets) -> {
            // Every inset change notifies the DeviceProfile listeners before the view applies the
            // insets itself.
            mDeviceProfile.notifyLauncherLayoutChanged();
            return v.onApplyWindowInsets(insets);
        });

        ShortcutConfig.INSTANCE.open(this);
        // Shortcut defaults are created only when the stored config is outdated; saving the
        // version afterwards keeps later launches from redoing it.
        if (ShortcutConfig.INSTANCE.isOutdated()) {
            ShortcutLauncher.initShortcuts(this);
            ShortcutConfig.INSTANCE.saveVersion(null);
        }
        // The model must be loaded before bindItems reads its workspace items.
        model.loadAndBind();
        bindItems();
        setupLeftPage();
        applyNavigationBar();
        // text on the pages follows the wallpaper's colours
        WallpaperColorInfo.getInstance(this);
        // A change of wallpaper colours rebinds everything, so the icon text colours follow.
        WallpaperManagerCompat.getInstance(this).addOnColorsChangedListener((colors, which) -> bindItems());
        updateWallpaper();
        // The splash opens on top whenever the setting is still on.
        if (LauncherPrefs.getInstance().getShowSplashPage()) {
            startActivity(new Intent(this, SplashWallpaperActivity.class));
        }
        NotificationHelper.showLauncherNotification(this);

        IntentFilter local = new IntentFilter();
        for (String action : LOCAL_ACTIONS) {
            local.addAction(action);
        }
        LocalBroadcastManager.getInstance(this).registerReceiver(localReceiver, local);
        IntentFilter packages = new IntentFilter();
        packages.addAction(Intent.ACTION_PACKAGE_ADDED);
        packages.addAction(Intent.ACTION_PACKAGE_REMOVED);
        packages.addAction(Intent.ACTION_PACKAGE_CHANGED);
        // The package scheme is required, or package broadcasts carrying a package: data URI would
        // not match this filter.
        packages.addDataScheme("package");
        registerReceiver(packageReceiver, packages);
        // A second registration of the same receiver with a separate filter, because the wallpaper
        // broadcast carries no package data and would not match the first.
        registerReceiver(packageReceiver, new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED));
    }

    @Override
    protected void onDestroy() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(localReceiver);
        unregisterReceiver(packageReceiver);
        // Cleared only when it still points here, so a newer instance that has already replaced it
        // is not lost.
        if (sLauncher.get() == this) {
            sLauncher.clear();
        }
        super.onDestroy();
    }

    public LauncherModel getModel() {
        return model;
    }

    public ModelWriter getModelWriter() {
        return model.getWriter();
    }

    public Workspace getWorkspace() {
        return workspace;
    }

    public Hotseat getHotseat() {
        return hotseat;
    }

    /**
     * Lays out the model's items again: pages, hotseat and titles as the settings now say.
     */
    public void bindItems() {
        InvariantDeviceProfile inv = mDeviceProfile.inv;
        List<ComponentName> hidden = PrivacyAppLoader.loadSelectedComponents();
        boolean liveIcons = ClockRefresher.shouldShowClock();
        // Rebuilds from scratch: the workspace always keeps at least one page, and the hotseat
        // gets a fresh row of numHotseatIcons cells.
        workspace.removeAllViews();
        workspace.addView(new CellLayout(this, inv.numColumns, inv.numRows));
        CellLayout hotseatLayout = hotseat.resetLayout(inv.numHotseatIcons);
        for (ShortcutInfo item : model.getWorkspaceItems()) {
            // Apps chosen as hidden are skipped wherever they sit; a null list hides nothing.
            if (hidden != null && hidden.contains(item.getTargetComponent())) {
                continue;
            }
            BubbleTextView icon = new BubbleTextView(this);
            // A custom icon is re-themed through the icon cache before the view reads it.
            if (item.customIcon) {
                item.changeThemeForCustomIcon(this, LauncherAppState.getInstance(this).getIconCache());
            }
            icon.applyFromShortcutInfo(item, false);
            icon.setOnClickListener(this);
            icon.setOnLongClickListener(this);
            // live clock and calendar icons
            if (liveIcons && ShortcutConfig.isClockItem(item)) {
                icon.setIconDrawable(ClockDrawable.getInstance(this));
                ClockRefresher.addAlwaysView(icon);
            } else if (liveIcons && ShortcutConfig.isCalendarItem(item)) {
                icon.setIconDrawable(DateDrawable.getInstance(this));
                ClockRefresher.addConditionalView(icon);
            }
            if (item.container == ItemInfo.CONTAINER_HOTSEAT) {
                icon.setOnKeyListener(new HotseatIconKeyEventListener());
                // Hotseat icons go to row 0 at their cellX; one outside the row's count is
                // rejected by addViewToCellLayout and not shown.
                hotseatLayout.addViewToCellLayout(icon, item.cellX, 0);
            } else {
                // Adds pages until screenId exists: with one page and screenId 2, two pages are
                // added, giving indices 0 to 2.
                while (workspace.getChildCount() <= item.screenId) {
                    workspace.addView(new CellLayout(this, inv.numColumns, inv.numRows));
                }
                workspace.getPageAt((int) item.screenId).addViewToCellLayout(icon, item.cellX, item.cellY);
            }
        }
        // Runs after all icons are added, so the hotseat title setting reaches the new icons.
        hotseat.applySettings();
    }

    /**
     * A new theme was applied: every icon is themed again.
     */
    public void onThemeChanged() {
        // Order matters: bindItems reads whatever the model holds, so it must follow the reload.
        model.loadAndBind();
        bindItems();
    }

    /**
     * Starts the app of a tapped icon.
     */
    @Override
    public void onClick(View v) {
        Object tag = v.getTag();
        // Views without an ItemInfo tag, or whose item has no intent, do nothing when tapped.
        if (tag instanceof ItemInfo && ((ItemInfo) tag).intent != null) {
            ThemeUtils.startActivitySafely(this, ((ItemInfo) tag).intent);
        }
    }

    /**
     * A long press on a home-screen icon opens its editor (title and icon).
     */
    @Override
    public boolean onLongClick(View v) {
        if (v instanceof BubbleTextView && v.getTag() instanceof ShortcutInfo) {
            new ShortcutEditDialog(this, (ShortcutInfo) v.getTag(), (BubbleTextView) v).show();
            return true;
        }
        return false;
    }

    /**
     * The blurred wallpaper (control center, icon size preview) and the wallpaper's colours (text
     * colour) follow the current wallpaper.
     */
    private void updateWallpaper() {
        // Runs on the model writer's worker thread, so releasing and reloading the wallpaper
        // bitmap stays off the main thread.
        getModelWriter().executeOnWorkerThread(() -> {
            WallpaperBitmapHolder.recycleBitmap();
            WallpaperCache.forceUpdateWallpaper(getApplicationContext());
        });
    }

    /**
     * A transparent navigation bar, or a dark translucent one, as the setting says.
     */
    private void applyNavigationBar() {
        getWindow().setNavigationBarColor(LauncherPrefs.getInstance().getTransparentNavigationBar()
                ? Color.TRANSPARENT : 0x99000000);
    }

    public void showAllApps() {
        List<ComponentName> hidden = PrivacyAppLoader.loadSelectedComponents();
        final ArrayList<AppInfo> apps = new ArrayList<>();
        // The list is filtered into a new ArrayList on each call, so hidden-app changes take
        // effect the next time all apps opens.
        for (AppInfo app : model.getAllAppsList().data) {
            if (hidden == null || !hidden.contains(app.componentName)) {
                apps.add(app);
            }
        }
        appsView.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                return apps.size();
            }

            @Override
            public Object getItem(int position) {
                return apps.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // Reuses a recycled BubbleTextView when the grid offers one; white text is applied
                // on every bind.
                BubbleTextView icon = convertView instanceof BubbleTextView
                        ? (BubbleTextView) convertView : new BubbleTextView(Launcher.this);
                icon.applyFromApplicationInfo(apps.get(position));
                icon.setTextColor(Color.WHITE);
                return icon;
            }
        });
        appsView.setVisibility(View.VISIBLE);
    }

    /**
     * The action the swipe-down setting chooses.
     */
    public void onSwipeDown() {
        // Any mode other than 0, 1 or 2 does nothing.
        switch (LauncherPrefs.getInstance().getSwipeDownMode()) {
            case 0:
                try {
                    // Expands the notification shade through reflection on the status bar service;
                    // any failure is only printed.
                    Object statusBar = getSystemService("statusbar");
                    Class.forName("android.app.StatusBarManager").getMethod("expandNotificationsPanel").invoke(statusBar);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 1:
                if (controlCenter == null) {
                    // Created once, on first use, and reused afterwards; refreshMenuLayer runs
                    // before each toggle.
                    controlCenter = new ControlCenterMenu(this);
                }
                controlCenter.refreshMenuLayer();
                controlCenter.toggleMenu();
                break;
            case 2:
                ThemeUtils.startActivitySafely(this, new Intent("android.search.action.GLOBAL_SEARCH")
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                break;
        }
    }

    public ControlCenterMenu getControlCenter() {
        return controlCenter;
    }

    /**
     * Adds or removes the left page as show_left_screen says.
     */
    private void setupLeftPage() {
        boolean show = LauncherPrefs.getInstance().getShowLeftScreen();
        if (show && leftPage == null) {
            leftPage = new LeftPageContainer(this);
            leftPage.setVisibility(View.GONE);
            // Index 1 places the left page above root's first child and below the rest in drawing
            // order.
            root.addView(leftPage, 1, new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        } else if (!show && leftPage != null) {
            root.removeView(leftPage);
            // Cleared so that hasLeftPage and isLeftPageShown report it gone and a later setting
            // can create a new one.
            leftPage = null;
        }
    }

    public boolean hasLeftPage() {
        return leftPage != null;
    }

    public boolean isLeftPageShown() {
        return leftPage != null && leftPage.getVisibility() == View.VISIBLE;
    }

    public void showLeftPage(boolean show) {
        // Nothing happens without a left page or when it is already in the requested state, so the
        // ad and page callbacks run only on a real change.
        if (leftPage == null || show == isLeftPageShown()) {
            return;
        }
        leftPage.setVisibility(show ? View.VISIBLE : View.GONE);
        // INVISIBLE rather than GONE keeps the pages' and hotseat's size and position while they
        // are hidden.
        workspace.setVisibility(show ? View.INVISIBLE : View.VISIBLE);
        hotseat.setVisibility(show ? View.INVISIBLE : View.VISIBLE);
        if (show) {
            leftPage.updateAdIfAdInvalidated();
            leftPage.onPageShow();
        } else {
            leftPage.updateAdIfNeeded();
        }
        leftPage.setPageVisible(show);
    }

    /**
     * A swipe to the left on the left page goes back to the pages.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (isLeftPageShown()) {
            if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
                leftPageDownX = ev.getX();
            } else if (ev.getActionMasked() == MotionEvent.ACTION_UP
                    && leftPageDownX - ev.getX() > root.getWidth() / 5f) {
                // A root 1080 px wide gives a 216 px threshold: down at 900 and up at 600 is 300
                // px to the left, so the page closes and the up event is consumed.
                showLeftPage(false);
                return true;
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void onBackPressed() {
        // Back closes one layer per press: the control center first, then all apps, then the left
        // page; with none open it does nothing.
        if (controlCenter != null && controlCenter.isVisible()) {
            controlCenter.closeMenu();
        } else if (appsView.getVisibility() == View.VISIBLE) {
            appsView.setVisibility(View.GONE);
        } else if (isLeftPageShown()) {
            showLeftPage(false);
        }
    }

    /**
     * The control center fades the pages and the hotseat while it opens.
     */
    public void setWorkspaceAndHotseatAlpha(float alpha) {
        workspace.setAlpha(alpha);
        hotseat.setAlpha(alpha);
    }

    /**
     * Counts a use of the launcher; every fifth one asks for a rating while the user has not
     * turned that off.
     */
    public void notifyUserRateUsIfEventHappen() {
        LauncherPrefs prefs = LauncherPrefs.getInstance();
        // The count grows on every call, even while rating prompts are off; the dialog appears at
        // counts 5, 10, 15 and so on.
        int count = prefs.getNotifyRateEventCount() + 1;
        prefs.setNotifyRateEventCount(count);
        if (prefs.getNotifyUserRate() && count % 5 == 0) {
            LauncherBackupHelper.showRateDialog(this);
        }
    }
}
