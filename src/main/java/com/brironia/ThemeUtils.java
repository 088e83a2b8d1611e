/*
 * Collects static helpers that a launcher calls for device state, system settings, window styling
 * and bitmap decoding. Reads go through Settings, ConnectivityManager, PackageManager and the
 * launcher's own preference and theme singletons, and most fall back to a fixed value when a
 * setting is missing. The system screens opened by ensureWriteSettingsPermission and
 * openDefaultHomeSettings go through startActivitySafely, which turns any failure into a false
 * return, so the home-settings flow can try one screen after another. Version guards use
 * SdkVersion, and the class keeps no state between calls.
 */
package com.brironia;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ActivityManager;
import android.bluetooth.BluetoothAdapter;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Process;
import android.provider.Settings;
import android.service.notification.NotificationListenerService;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import com.android.launcher3.BrironiaLauncher;
import com.android.launcher3.dynamicui.WallpaperColorInfo;
import com.android.launcher3.notification.NotificationListener;
import com.ioslauncher.free2.R;
import com.brironia.theme.ThemeManager;
import com.brironia.util.RomUtils;
import com.brironia.util.StatusBarUtils;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.PermissionGroups;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class ThemeUtils {

    /**
     * Gets the current screen brightness.
     */
    public static int getScreenBrightness(ContentResolver resolver) {
        // 255 is returned when the setting can't be read; it is the top of this setting's 0–255
        // range.
        int brightness = 255;

        try {
            brightness = Settings.System.getInt(resolver, Settings.System.SCREEN_BRIGHTNESS);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return brightness;
    }

    public static int getScreenBrightnessMode(Context context) {
        try {
            return Settings.System.getInt(context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE);
        } catch (Settings.SettingNotFoundException e) {}

        // -1 means the setting is missing and is distinct from the manual (0) and automatic (1)
        // values, so callers can tell the cases apart.
        return -1;
    }

    /**
     * Picks the label color for text drawn over the wallpaper from the text-color mode in
     * LauncherPrefs: mode 2 forces translucent black, mode 1 forces white, and any other value
     * follows the wallpaper's colors.
     */
    public static int getWallpaperTextColor(Context context) {
        int color;
        LauncherPrefs p = LauncherPrefs.getInstance();
        int mode = p.getTextColorMode();
        if (mode == 2) {
            // Alpha 0xaa is 170 of 255, so the black is about two-thirds opaque; the dark-text
            // branch below uses the same value.
            color = Color.argb(0xaa, 0, 0, 0);
        } else if (mode == 1) {
            color = Color.WHITE;
        } else {
            // dark text
            if (WallpaperColorInfo.getInstance(context).supportsDarkText()) {
                color = Color.argb(0xaa, 0, 0, 0);
            } else {
                // light text
                color = Color.WHITE;
            }
        }
        return color;
    }

    /**
     * Looks only at the mobile network type; a null context, or a device that reports no mobile
     * network info, gives false.
     */
    public static boolean isNetworkConnected(Context context) {
        if (context != null) {
            ConnectivityManager cm = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo networkInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
            if (networkInfo != null) {
                return networkInfo.isConnected();
            }
        }
        return false;
    }

    public static boolean isAirplaneModeOn(Context context) {
        // Any non-zero stored value counts as on; a missing setting reads as the default 0, which
        // counts as off.
        return Settings.System.getInt(context.getContentResolver(),
                Settings.Global.AIRPLANE_MODE_ON, 0) != 0;
    }

    public static boolean isCustomPallet() {
        return ThemeManager.getInstance().getResource().isCustomPallet();
    }

    public static boolean isEnglishLocale(Context context) {
        Locale locale = context.getResources().getConfiguration().locale;
        String language = locale.getLanguage();
        // Matches on the ending of the language code rather than on equality, and the country part
        // of the locale is not consulted.
        if (language.endsWith("en")) {
            return true;
        }
        return false;
    }

    /**
     * Seeds the query with a MAIN/HOME filter, lets PackageManager fill the list with this
     * package's preferred activities, and returns true as soon as one component belongs to this
     * package; an empty result gives false.
     */
    public static boolean isDefaultHomeApp(Context context) {
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_HOME);

        List<IntentFilter> filters = new ArrayList<>();
        filters.add(filter);

        final String myPackageName = context.getPackageName();
        List<ComponentName> activities = new ArrayList<>();
        final PackageManager packageManager = context.getPackageManager();

        packageManager.getPreferredActivities(filters, activities, myPackageName);

        for (ComponentName activity : activities) {
            if (myPackageName.equals(activity.getPackageName())) {
                return true;
            }
        }

        return false;
    }

    public static boolean isNotificationListenerEnabled(Context context) {
        // The setting lists enabled listeners as flattened component names; both the full and the
        // short flattened forms are matched as substrings, because either form may be stored.
        String flat = Settings.Secure.getString(context.getContentResolver(), "enabled_notification_listeners");
        ComponentName cn = new ComponentName(context, NotificationListener.class);
        return flat != null && ((flat.contains(cn.flattenToString()) || flat.contains(cn.flattenToShortString())));
    }

    @TargetApi(Build.VERSION_CODES.N)
    public static void rebindNotificationListener(Context context) {
        if (SdkVersion.sdkInt < Build.VERSION_CODES.JELLY_BEAN_MR2) {
            return;
        }

        if (!isNotificationListenerEnabled(context)) {
            return;
        }

        ComponentName cn = new ComponentName(context, NotificationListener.class);

        // Check if the service is already running
        try {
            ActivityManager am = (ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE);
            // Integer.MAX_VALUE asks for every running service; a match needs both this component
            // and this process id, so an instance running in another process doesn't count.
            List<ActivityManager.RunningServiceInfo> list = am.getRunningServices(Integer.MAX_VALUE);
            if (list == null) {
                return;
            }
            boolean running = false;
            for (ActivityManager.RunningServiceInfo service : list) {
                if (service.service.equals(cn) && service.pid == Process.myPid()) {
                    running = true;
                    break;
                }
            }
            if (running) {
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // If the running check threw, control still reaches this point and a rebind is attempted.
        try {
            if (SdkVersion.sdkInt >= Build.VERSION_CODES.N) {
                NotificationListenerService.requestRebind(cn);
            } else {
                PackageManager pm = context.getPackageManager();

                // Where requestRebind is unavailable, disabling and then enabling the component
                // makes the system drop and rebuild the binding. The order must stay disable then
                // enable so the component ends up enabled. DONT_KILL_APP keeps this process alive
                // through both changes.
                pm.setComponentEnabledSetting(cn, PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
                pm.setComponentEnabledSetting(cn, PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns true when the app may write system settings; below Marshmallow there is no runtime
     * grant to check, so it returns true. Otherwise it opens this package's write-settings screen
     * and returns false, so the caller must check again after the user comes back.
     */
    public static boolean ensureWriteSettingsPermission(Context context) {
        if (SdkVersion.isMarshmallowOrLater()) {
            if (Settings.System.canWrite(context)) {
                return true;
            } else {
                Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS,
                        Uri.parse("package:" + context.getPackageName()));
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivitySafely(context, intent);
                return false;
            }
        }
        return true;
    }

    /**
     * Decodes the image scaled for screens below xhdpi, returning null on xhdpi and denser screens
     * or when decoding throws an Error. The first pass reads only the bounds, to choose the
     * assumed source density: wider than 1000 px counts as xhdpi, otherwise hdpi. BitmapFactory
     * then scales by target over source. For example, a 1200 px image on an hdpi screen uses
     * 213/320 and comes out about 799 px wide; on mdpi, 142/320 gives about 533 px.
     */
    public static Bitmap decodeScaledBitmap(Context context, File file) throws Exception {
        Bitmap bmp = null;
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // Only screens below xhdpi get a density-adjusted decode
        if (dm.densityDpi < DisplayMetrics.DENSITY_XHIGH) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            try (FileInputStream bounds = new FileInputStream(file)) {
                BitmapFactory.decodeStream(bounds, null, options);
            }
            int origWidth = options.outWidth;
            options.inJustDecodeBounds = false;
            // If the bounds pass can't read the image, outWidth stays -1, so the hdpi branch is
            // taken.
            if (origWidth > 1000) {
                options.inDensity = DisplayMetrics.DENSITY_XHIGH;
            } else {
                options.inDensity = DisplayMetrics.DENSITY_HIGH;
            }
            options.inTargetDensity = dm.densityDpi;
            if (options.inDensity == DisplayMetrics.DENSITY_XHIGH) {
                if (dm.densityDpi == DisplayMetrics.DENSITY_HIGH) {
                    options.inTargetDensity = 213;
                } else if (dm.densityDpi == DisplayMetrics.DENSITY_MEDIUM) {
                    options.inTargetDensity = 142;
                }
            } else if (options.inDensity == DisplayMetrics.DENSITY_HIGH) {
                if (dm.densityDpi == DisplayMetrics.DENSITY_MEDIUM) {
                    // An hdpi-sized image on an mdpi screen is decoded with null options, that is,
                    // at its stored size with no density scaling.
                    options = null;
                }
            }
            FileInputStream in = new FileInputStream(file);
            try {
                bmp = BitmapFactory.decodeStream(in, null, options);
            } catch (Error e) {
            } finally {
                in.close();
            }
        }
        return bmp;
    }

    /**
     * Starts this package's BrironiaLauncher activity explicitly, as a new task because context
     * need not be an activity, and then ends the process.
     */
    public static void restartLauncher(Context context) {
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_HOME);
        intent.setComponent(new ComponentName(context.getPackageName(), BrironiaLauncher.class.getName()));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
        // Ends the process; nothing after this call runs. The home activity started above comes
        // back in a new process.
        Process.killProcess(Process.myTid());
        System.exit(0);
    }

    /**
     * Lays the window out behind the system bars and sets how they look. useDarkTheme makes the
     * layout extend under the navigation bar with both bars transparent; otherwise the navigation
     * bar stays translucent. darkIcon asks for dark status-bar icons, and isDarkText asks for dark
     * navigation-bar icons on Oreo and later. immerse adds the flags that let content reach the
     * screen edges.
     */
    public static void setStatusBarStyle(Activity activity, boolean useDarkTheme, boolean immerse, boolean darkIcon, boolean isDarkText) {
        Window window = activity.getWindow();
        if (immerse) {
            window.addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN);
            window.addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        }
        View decorView = window.getDecorView();
        if (useDarkTheme) {
            if (SdkVersion.isMarshmallowOrLater()) {
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION
                    | WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                // LAYOUT_HIDE_NAVIGATION only affects layout: content is placed as if the
                // navigation bar were hidden, while the bar itself stays visible.
                int flags = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION;
                if (darkIcon) {
                    flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
                }
                if (SdkVersion.isOreoOrLater() && isDarkText) {
                    flags |= View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR;
                }
                decorView.setSystemUiVisibility(flags);
                // Transparent bar colors take effect only with FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS
                // set and the translucent flags cleared, hence clear, then add, then set the
                // colors.
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.setStatusBarColor(Color.TRANSPARENT);
                window.setNavigationBarColor(Color.TRANSPARENT);
            } else if (SdkVersion.isLollipopOrLater()) {
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
                decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION);
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.setNavigationBarColor(Color.TRANSPARENT);
            } else if (SdkVersion.sdkInt >= Build.VERSION_CODES.KITKAT) {
                // Before Lollipop, translucency is requested by OR-ing the flags straight into the
                // window attributes.
                activity.getWindow().getAttributes().flags |= (WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS
                    | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            }
        } else {
            if (SdkVersion.isMarshmallowOrLater()) {
                window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                int flags = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
                if (darkIcon) {
                    flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
                }
                if (SdkVersion.isOreoOrLater() && isDarkText) {
                    flags |= View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR;
                }
                decorView.setSystemUiVisibility(flags);
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.setStatusBarColor(Color.TRANSPARENT);
            } else if (SdkVersion.isLollipopOrLater()) {
                window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
                decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            } else if (SdkVersion.sdkInt >= Build.VERSION_CODES.KITKAT) {
                activity.getWindow().getAttributes().flags |= (WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS
                    | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            }
        }

        // Meizu
        if ("Meizu".equalsIgnoreCase(Build.BRAND)) {
            // setSystemUiVisibility replaces the whole flag set, so on this brand every visibility
            // flag chosen above, including the light-bar flags, gives way to hiding the navigation
            // bar.
            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        }

        // Update the status bar icon color
        if (darkIcon) {
            StatusBarUtils.setDarkStatusBarIcons(activity);
        }
    }

    /**
     * Turns the default Bluetooth adapter on or off. From S on, the Bluetooth permission group
     * must be held at runtime: if it is, the toggle runs at once; otherwise AndPermission asks the
     * user, the runnable is handed to PermissionGrantedAction, and PermissionDeniedHandler
     * receives a refusal. Earlier versions run the toggle directly.
     */
    public static void toggleBluetooth(Context context, final boolean enable) {
        Runnable r = new Runnable() {
            @SuppressLint("MissingPermission")
            @Override
            public void run() {
                // The adapter is null on devices without Bluetooth, and then nothing happens;
                // exceptions from enable or disable are printed and dropped.
                BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
                if (bluetoothAdapter != null) {
                    try {
                        if (enable) {
                            bluetoothAdapter.enable();
                        } else {
                            bluetoothAdapter.disable();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        };
        if (SdkVersion.isSOrLater()) {
            String[] permissions = PermissionGroups.BLUETOOTH;
            if (AndPermission.hasPermissions(context, permissions)) {
                r.run();
            } else {
                AndPermission.with(context).runtime().permission(permissions)
                    .onGranted(new PermissionGrantedAction(r))
                    .onDenied(new PermissionDeniedHandler(context))
                    .start();
            }
        } else {
            r.run();
        }
    }

    /**
     * Tries screens for picking the default home app and stops at the first that starts: the
     * standard HOME_SETTINGS action on S and later, then ROM-specific variants chosen through
     * RomUtils, then a home-intent chooser. The toast is shown only when the chooser step is
     * reached.
     */
    public static void openDefaultHomeSettings(Context context) {
        if (SdkVersion.isSOrLater()) {
            if (startActivitySafely(context, new Intent("android.settings.HOME_SETTINGS"))) {
                return;
            }
        }

        if (RomUtils.isRom("MIUI") && RomUtils.getMiuiVersion() >= 10 && SdkVersion.sdkInt >= Build.VERSION_CODES.N) {
            if (startActivitySafely(context, new Intent("android.settings.HOME_SETTINGS"))) {
                return;
            }
        }

        if (RomUtils.isRom("EMUI") && SdkVersion.isOreoOrLater()) {
            Intent intent = new Intent("android.settings.HOME_SETTINGS");
            intent.setComponent(new ComponentName("com.android.settings", "com.android.settings.Settings$PreferredListSettingsActivity"));
            if (startActivitySafely(context, intent)) {
                return;
            }
        }

        if (RomUtils.isRom("VIVO") || RomUtils.isRom("OPPO")) {
            Intent intent = new Intent("android.settings.HOME_SETTINGS");
            intent.setClassName("com.android.settings", "com.android.settings.Settings$HomeSettingsActivity");
            if (startActivitySafely(context, intent)) {
                return;
            }
        }

        boolean success;
        Intent selector = new Intent(Intent.ACTION_MAIN);
        selector.addCategory(Intent.CATEGORY_HOME);
        selector.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        // Huawei Android internal ResolverActivity, else the AOSP one
        if (RomUtils.isRom("EMUI")) {
            selector.setClassName("com.huawei.android.internal.app", "com.huawei.android.internal.app.HwResolverActivity");
            success = startActivitySafely(context, selector);
            // Clearing the component after the attempt leaves selector as a plain MAIN/HOME intent
            // for the fallback below.
            selector.setComponent(null);
        } else {
            selector.setClassName("android", "com.android.internal.app.ResolverActivity");
            success = startActivitySafely(context, selector);
            selector.setComponent(null);
        }

        // Fall back to the plain home intent
        if (!success) {
            // With no component set, the system resolves the home intent itself; the result of
            // this last attempt is not checked.
            startActivitySafely(context, selector);
        }

        // R.string.q5 is formatted with the application name as its argument.
        Toast toast = Toast.makeText(context, context.getString(R.string.q5, context.getString(R.string.application_name)), Toast.LENGTH_LONG);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    /**
     * Starts intent and reports whether that worked: false for a null context or for any
     * Throwable, such as an intent nothing can handle. A non-activity context needs
     * FLAG_ACTIVITY_NEW_TASK, which is added to the caller's own intent object.
     */
    public static boolean startActivitySafely(Context context, Intent intent) {
        if (context == null) {
            return false;
        }
        try {
            if (context instanceof Activity) {
                context.startActivity(intent);
            } else {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
            return true;
        } catch (Throwable ignore) {
        }
        return false;
    }

    /**
     * Scales to exactly newWidth by newHeight with a separate factor per axis, so the aspect ratio
     * can change: 200x100 to 100x100 gives 0.5 across and 1.0 down. If createBitmap throws, the
     * original bitmap is returned.
     */
    public static Bitmap scaleBitmap(Bitmap bitmap, int newWidth, int newHeight) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();

        float scaleW = (float)newWidth / (float)width;
        float scaleH = (float)newHeight / (float)height;

        Matrix matrix = new Matrix();
        matrix.postScale(scaleW, scaleH);

        try {
            // The final true turns on filtering, which smooths the scaled pixels.
            bitmap =  Bitmap.createBitmap(
                bitmap, 0, 0, width, height, matrix, true);
        } catch (Throwable t) {
            t.printStackTrace();
        }
        return bitmap;
    }

    /**
     * Maps a press state to a scale factor: 0 gives 0.92, 1 gives 0.96, 3 gives 1.04 and 4 gives
     * 1.08; 2 and any other value give 1.0, leaving the size unchanged.
     */
    public static float getScaleFactor(int pressState) {
        float scale = 1.0F;
        switch (pressState) {
            case 0: {
                scale = 0.92F;
                break;
            }
            case 1: {
                scale = 0.96F;
                break;
            }
            case 3: {
                scale = 1.04F;
                break;
            }
            case 4: {
                scale = 1.08F;
                break;
            }
            default: {
                scale = 1.0F;
            }
        }
        return scale;
    }
}
