/*
 * Shows a preview of up to eight installed apps over the wallpaper, so the user can move a seek
 * bar and see icon sizes change before saving. onCreate collects apps whose shortcut key is in
 * supportedKeys and binds them to eight fixed cells. It sizes the cells from the display width and
 * applies the stored size factor. Each seek bar progress callback recomputes iconScale and resizes
 * every cell's icon through applyIconSize. Only a click that confirms a changed value writes the
 * factor to LauncherPrefs and calls ThemeUtils.restartLauncher.
 */
package com.brironia.settings;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.launcher3.AppInfo;
import com.android.launcher3.DeviceProfile;
import com.android.launcher3.LauncherAppState;
import com.android.launcher3.ShortcutInfo;
import com.ioslauncher.free2.R;
import com.brironia.LauncherPrefs;
import com.brironia.ThemeUtils;
import com.brironia.activity.ActivityTracker;
import com.brironia.activity.BaseFragmentActivity;
import com.brironia.shortcut.resolver.ShortcutConfig;
import com.brironia.shortcutedit.IosAlertDialog;
import com.brironia.wallpaper.WallpaperBitmapHolder;
import com.brironia.wallpaper.WallpaperCache;
import com.brironia.util.NavigationBarUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class IconAdjustActivity extends BaseFragmentActivity implements View.OnClickListener, IconAdjustSeekBar.ProgressListener {
    private IconAdjustSeekBar seekBar;
    /**
     * Current multiplier from ThemeUtils.getScaleFactor; it is set from the stored factor in
     * onCreate and replaced on every seek bar progress.
     */
    private float iconScale;
    /**
     * Base icon size in pixels, taken from the device profile in onCreate and unchanged
     * afterwards.
     */
    private int iconSize;

    /**
     * Every cell in shortcutViews gets the same square size, including cells with no app bound;
     * e.g. 144 px at scale 0.9 gives (int) 129.6 = 129 px. When onCreate skips filling
     * shortcutViews the loop does nothing, so the call after reading the stored factor is
     * harmless.
     */
    private void applyIconSize() {
        for (View v : shortcutViews) {
            View iconImage = v.findViewById(R.id.g4);
            ViewGroup.LayoutParams param = iconImage.getLayoutParams();
            param.height = param.width = (int) (iconSize * iconScale);
            iconImage.setLayoutParams(param);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.c2:
                // An unchanged slider position closes the screen with no prompt; only a different
                // value asks for confirmation.
                int originValue = LauncherPrefs.getInstance().getAppIconSizeFactor();
                final int value = seekBar.getProgress();

                if (value != originValue) {
                    final IosAlertDialog dialog = new IosAlertDialog(this);
                    dialog.setTitle(R.string.kv);
                    dialog.setMessageRes(R.string.kw);
                    dialog.setOkButtonText(R.string.kv);
                    dialog.setListener(new IosAlertDialog.ButtonClickListener() {
                        @Override
                        public void onPositiveButtonClick() {
                            dialog.dismiss();
                            // The factor is saved only on the positive button and before the other
                            // activities are finished and restartLauncher is called; the negative
                            // button leaves both the stored factor and this screen as they were.
                            LauncherPrefs.getInstance().setAppIconSizeFactor(value);
                            ActivityTracker.finishAllExceptLauncher();
                            ThemeUtils.restartLauncher(IconAdjustActivity.this);
                        }

                        @Override
                        public void onNegativeButtonClick() {
                            dialog.dismiss();
                        }
                    });
                    dialog.show();
                } else {
                    finish();
                }

                break;
            case R.id.cq:
                finish();
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // Without an invariant device profile there is no base icon size, so the activity finishes
        // before inflating its layout.
        DeviceProfile info = LauncherAppState.getInstance(IconAdjustActivity.this).getInvariantDeviceProfile() == null ? null : LauncherAppState.getInstance(IconAdjustActivity.this).getInvariantDeviceProfile().getDeviceProfile(this);
        if (info == null) {
            finish();
            return;
        }


        ThemeUtils.setStatusBarStyle(IconAdjustActivity.this, true, true, true, true);
        setContentView(R.layout.a5);
        findViewById(R.id.c2).setOnClickListener(this);
        findViewById(R.id.cq).setOnClickListener(this);
        TextView titlebar = (TextView) findViewById(R.id.title);
        titlebar.setText(R.string.ge);
        seekBar = (IconAdjustSeekBar) findViewById(R.id.kz);

        // Only apps whose resolved shortcut key appears in this list are shown in the preview.
        supportedKeys.add("email");
        supportedKeys.add("dial");
        supportedKeys.add("camera");
        supportedKeys.add("calculator");
        supportedKeys.add("calendar");
        supportedKeys.add("clock");
        supportedKeys.add("beautify");
        supportedKeys.add("gallery");
        supportedKeys.add("setting");
        supportedKeys.add("browser");
        supportedKeys.add("music");
        supportedKeys.add("video");
        supportedKeys.add("people");
        Drawable wallpaper = WallpaperBitmapHolder.getWallpaperDrawable(this);

        // Falls back to WallpaperCache when the holder has no drawable.
        if (wallpaper == null) {
            wallpaper = WallpaperCache.getWallpaperDrawableWithFallback(this, true);
        }
        findViewById(R.id.cb).setBackgroundDrawable(wallpaper);
        seekBar.setProgressListener(this);

        iconSize = info.iconSizePx;

        // The slider container's bottom margin grows by the navigation bar height when that bar is
        // shown.
        if (NavigationBarUtils.isNavigationBarShown(this)) {
            int navBarHeight = NavigationBarUtils.getNavigationBarHeight(IconAdjustActivity.this);
            View sliderBar = findViewById(R.id.fv);
            ViewGroup.MarginLayoutParams mp = (ViewGroup.MarginLayoutParams) sliderBar
                    .getLayoutParams();
            mp.bottomMargin += navBarHeight;
            sliderBar.setLayoutParams(mp);
        }

        if (LauncherAppState.getInstance(this).getModel() != null && LauncherAppState.getInstance(this).getModel().getAllAppsList() != null) {

            Iterator<AppInfo> iterator = LauncherAppState.getInstance(IconAdjustActivity.this).getModel().getAllAppsList().data.iterator();

            while (iterator.hasNext()) {
                AppInfo app = iterator.next();


                ShortcutConfig mConfig = ShortcutConfig.INSTANCE;
                // Package and class names come from componentName when present, otherwise from the
                // intent's component; either may end up null and is passed to findShortcutKey as
                // is.
                String key = mConfig.findShortcutKey(app.componentName != null && app.componentName.getPackageName() != null ? app.componentName.getPackageName() : (app.intent != null && app.intent.getComponent() != null ? app.intent.getComponent().getPackageName() : null), app.componentName != null && app.componentName.getClassName() != null ? app.componentName.getClassName() : (app.intent != null && app.intent.getComponent() != null ? app.intent.getComponent().getClassName() : null));

                if (!TextUtils.isEmpty(key) && supportedKeys.contains(key)) {

                    ShortcutInfo shortcutInfo = new ShortcutInfo(app);
                    shortcutInfo.keyCode = key;

                    // Only the first app for each key is kept, compared case-insensitively, so two
                    // apps that both resolve to "camera" yield one cell.
                    boolean hasPut = false;

                    for (ShortcutInfo check : shortcuts) {
                        if (check.keyCode.equalsIgnoreCase(shortcutInfo.keyCode)) {
                            hasPut = true;
                        }
                    }

                    if (!hasPut) {
                        shortcuts.add(shortcutInfo);
                    }
                }


                // Scanning stops once eight distinct shortcuts are gathered, matching the eight
                // cells below.
                if (shortcuts.size() >= 8) {
                    break;
                }
            }


            View cell1 = findViewById(R.id.bu);
            View cell2 = findViewById(R.id.bv);
            View cell3 = findViewById(R.id.bw);
            View cell4 = findViewById(R.id.bx);
            View cell5 = findViewById(R.id.by);
            View cell6 = findViewById(R.id.bz);
            View cell7 = findViewById(R.id.c0);
            View cell8 = findViewById(R.id.c1);
            shortcutViews.add(cell1);
            shortcutViews.add(cell2);
            shortcutViews.add(cell3);
            shortcutViews.add(cell4);
            shortcutViews.add(cell5);
            shortcutViews.add(cell6);
            shortcutViews.add(cell7);
            shortcutViews.add(cell8);


            if (shortcuts != null) {
                int width = 0;
                int height = 0;
                int count = 8;


                WindowManager wm = (WindowManager) this.getSystemService(Context.WINDOW_SERVICE);
                // Each cell is a quarter of the display width with a 264:290 width-to-height
                // ratio; e.g. a 1080 px display gives width 270 and height 270*290/264 = 296 after
                // integer division.
                width = wm.getDefaultDisplay().getWidth() / 4;

                height = width * 290 / 264;
                // count is the smaller of the list size and 8; cells at or beyond count keep their
                // layout content and are not bound.
                if (shortcuts.size() <= 8) {
                    count = shortcuts.size();
                }


                for (int i = 0; i < count; i++) {
                    ShortcutInfo shortcut = shortcuts.get(i);
                    View parent = shortcutViews.get(i);

                    // The icon cache fills the icon and title only when the ShortcutInfo built
                    // from the AppInfo has no bitmap yet.
                    if (shortcut.iconBitmap == null) {
                        LauncherAppState.getInstance(this).getIconCache().getTitleAndIcon(shortcut, shortcut.usingLowResIcon);
                    }

                    ImageView iconIV = (ImageView) parent.findViewById(R.id.g4);
                    iconIV.setImageBitmap(shortcut.iconBitmap);

                    TextView titleTV = (TextView) parent.findViewById(R.id.mm);
                    titleTV.setText(shortcut.title);

                    View titleV = parent.findViewById(R.id.mm);

                    int leftPadding = titleV.getPaddingLeft();
                    int rightPadding = titleV.getPaddingRight();
                    int bottomPadding = titleV.getPaddingBottom();


                    // The title's top padding becomes 3 px while its left, right and bottom
                    // padding are kept.
                    if (titleV instanceof TextView) {
                        ((TextView) titleV).setPadding(leftPadding, 3, rightPadding,
                                bottomPadding);


                    } else {
                        titleV.setPadding(leftPadding, 3, rightPadding, bottomPadding);
                    }

                }

                // All eight cells get the computed size, bound or not, before icons are sized
                // inside them.
                for (View v : shortcutViews) {

                    ViewGroup.LayoutParams param = v.getLayoutParams();
                    param.width = width;
                    param.height = height;
                    v.setLayoutParams(param);
                }
                applyIconSize();
            }


        }

        // The stored factor sets both the initial scale and the seek bar position, so the preview
        // opens at the saved setting.
        int factor = LauncherPrefs.getInstance().getAppIconSizeFactor();
        iconScale = ThemeUtils.getScaleFactor(factor);
        applyIconSize();
        seekBar.setProgress(factor);
    }


    /**
     * Filled in onCreate; an app's key must match one of these entries exactly, while duplicate
     * checks between shortcuts ignore case.
     */
    private List<String> supportedKeys = new ArrayList<String>();


    /**
     * Index i of shortcuts is shown in cell i of shortcutViews.
     */
    ArrayList<ShortcutInfo> shortcuts = new ArrayList<ShortcutInfo>();
    final ArrayList<View> shortcutViews = new ArrayList<View>();

    @Override
    protected void onDestroy() {
        super.onDestroy();

        shortcuts.clear();
        shortcuts = null;
        shortcutViews.clear();
    }


    @Override
    public void applyScaleProgress(int progress) {

        // Only the preview changes here; nothing is stored until the confirmation in onClick.
        iconScale = ThemeUtils.getScaleFactor(progress);
        applyIconSize();
    }

}
