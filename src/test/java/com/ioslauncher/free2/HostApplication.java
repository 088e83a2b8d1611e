/*
 * Application subclasses that the Robolectric tests name in @Config so the launcher starts on a
 * prepared device. Each onCreate first seeds package-manager entries, shared preferences or files,
 * and only then calls super.onCreate(), so LauncherApplication's startup already finds that state.
 * Variants combine by extension, and each seeds before its parent does. For QuickNotesInstalled,
 * for example, Quick Notes is installed, then Restarted caches the fetched config, then
 * HostApplication installs the six apps and the plugin, and last LauncherApplication.onCreate
 * runs.
 */
package com.ioslauncher.free2;

import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Color;

import com.android.launcher3.LauncherApplication;
import com.google.android.gms.ads.AdLoader;

import org.robolectric.shadows.ShadowPackageManager;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

/**
 * The manifest's LauncherApplication on a "device" that already has a few apps and the
 * lock-screen plugin installed (HostApps) when the app process starts. The nested variants are
 * the same device in another state.
 */
public class HostApplication extends LauncherApplication {
    @Override
    public void onCreate() {
        // Both calls come before super.onCreate(), so the launcher's first app load already finds
        // the six apps of HostApps.APPS and the plugin package.
        HostApps.installAll(this);
        HostApps.installLockPlugin(this);
        super.onCreate();
    }

    /**
     * After an earlier start: the config that start fetched from the config server is cached.
     */
    public static class Restarted extends HostApplication {
        @Override
        public void onCreate() {
            // Reads the config document for this package name from the config server. It stores
            // the whole text under key "config" in configs_sp, where an earlier start would have
            // left it.
            try (InputStream in = new URL("https://store-config.example/config/" + getPackageName()
                    + "/config.json").openStream()) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                // transferTo copies the entire stream first, so the bytes are decoded once, as
                // UTF-8, in a single string.
                in.transferTo(out);
                // commit() finishes the write synchronously, so the entry exists before
                // super.onCreate() reads preferences.
                getSharedPreferences("configs_sp", Context.MODE_PRIVATE).edit()
                        .putString("config", out.toString("UTF-8")).commit();
            } catch (Exception e) {
                // Any failure of the fetch or the write stops the application start, so a test
                // under this variant never runs without the cached config.
                throw new IllegalStateException(e);
            }
            super.onCreate();
        }
    }

    /**
     * Without the lock-screen plugin; the user chose a 5 x 5 grid and hid Maps.
     */
    public static class NoPlugin extends LauncherApplication {
        @Override
        public void onCreate() {
            // This variant extends LauncherApplication directly, not HostApplication, so only the
            // apps are installed and installLockPlugin is never called.
            HostApps.installAll(this);
            // The keys go into the "<package>_preferences" file, the default shared preferences
            // name. The hidden app is stored as a flattened "package/class" component, the same
            // one HostApps.install gives com.example.maps.
            getSharedPreferences(getPackageName() + "_preferences", Context.MODE_PRIVATE).edit()
                    .putInt("workspace_columns", 5).putInt("workspace_rows", 5)
                    .putString("privacy_app_list", "com.example.maps/com.example.maps.Main").commit();
            super.onCreate();
        }
    }

    /**
     * AdMob has a native ad for this device (the SDK stand-in's fill) from the start.
     */
    public static class AdMobFill extends HostApplication {
        /**
         * Static so a test can reach the ad the app received and check its destroyed flag; every
         * onCreate replaces it.
         */
        public static HostApps.TestNativeAd ad;

        @Override
        public void onCreate() {
            ad = new HostApps.TestNativeAd("Sponsored headline", "Learn more");
            // Registered before super.onCreate(), so native ad loads started during the app's own
            // start already receive this ad.
            AdLoader.setTestFill(ad);
            super.onCreate();
        }
    }

    /**
     * After an earlier start (config cached), with Quick Notes, an app the house ads offer, installed.
     */
    public static class QuickNotesInstalled extends Restarted {
        @Override
        public void onCreate() {
            // Installed before Restarted and HostApplication run, so at launcher start Quick Notes
            // sits beside the six apps of APPS.
            HostApps.install(this, "com.example.quicknotes", "Quick Notes");
            super.onCreate();
        }
    }

    /**
     * An earlier start cached a config whose ad strategy switches the app off (negative status).
     */
    public static class SwitchedOff extends HostApplication {
        @Override
        public void onCreate() {
            // A hand-written config with code 0 and a strategy status of -1. Unlike Restarted,
            // nothing is fetched, so the launcher starts on this config alone.
            getSharedPreferences("configs_sp", Context.MODE_PRIVATE).edit()
                    .putString("config", "{\"code\":0,\"data\":{\"strategy\":{\"status\":-1}}}").commit();
            super.onCreate();
        }
    }

    /**
     * A store theme was applied earlier: its files (a blue wallpaper) are unpacked where the
     * theme installer puts them and spf_theme names it.
     */
    public static class Themed extends HostApplication {
        @Override
        public void onCreate() {
            // The theme lives in .launcher_theme under the files dir. mkdirs creates
            // wallpaper/drawable first, because FileOutputStream does not create missing parent
            // directories.
            File theme = new File(getFilesDir(), ".launcher_theme");
            new File(theme, "wallpaper/drawable").mkdirs();
            try (FileOutputStream out = new FileOutputStream(new File(theme, "wallpaper/drawable/wallpaper.png"))) {
                // An empty info.prop is placed beside the wallpaper in the theme directory.
                new File(theme, "info.prop").createNewFile();
                // A 40 x 40 ARGB bitmap filled with Color.BLUE is written to wallpaper.png as a
                // PNG.
                Bitmap blue = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
                blue.eraseColor(Color.BLUE);
                blue.compress(Bitmap.CompressFormat.PNG, 100, out);
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            // spf_theme is written only after the files exist, so whatever reads it at start finds
            // them in place.
            getSharedPreferences("spf_theme", Context.MODE_PRIVATE).edit()
                    .putString("theme_resource_type_name", "LauncherActResource").commit();
            super.onCreate();
        }
    }

    /**
     * After an earlier start (config cached) in which the user chose London (GB) as the weather
     * city; no weather is cached yet.
     */
    public static class CityChosen extends Restarted {
        @Override
        public void onCreate() {
            // Only the city name and its location key are stored, and the key is used as given. No
            // weather entry is written, so the first weather the app shows must come from a fetch.
            getSharedPreferences("weather_preferences", Context.MODE_PRIVATE).edit()
                    .putString("accu_city_name", "London").putString("accu_location_key", "328328").commit();
            super.onCreate();
        }
    }

    /**
     * After an earlier start (config cached), on a device that also has a clock app (the system
     * one's component) and a calendar app that views calendar times.
     */
    public static class ClockAndCalendar extends Restarted {
        @Override
        public void onCreate() {
            ShadowPackageManager pm = shadowOf(getPackageManager());
            // The clock is registered under the deskclock component with no MAIN/LAUNCHER filter
            // and no label, unlike the apps HostApps.install adds.
            pm.addActivityIfNotPresent(new ComponentName("com.android.deskclock", "com.android.deskclock.DeskClock"));
            ComponentName calendar = HostApps.install(this, "com.example.calendar", "Calendar");
            // An extra filter on the calendar: ACTION_VIEW with the DEFAULT category on content
            // URIs of type time/epoch. An intent that views a calendar time therefore resolves to
            // com.example.calendar.
            IntentFilter view = new IntentFilter(Intent.ACTION_VIEW);
            view.addCategory(Intent.CATEGORY_DEFAULT);
            view.addDataScheme("content");
            try {
                // addDataType throws a checked exception for a malformed MIME type; it is rethrown
                // unchecked so onCreate needs no throws clause.
                view.addDataType("time/epoch");
            } catch (IntentFilter.MalformedMimeTypeException e) {
                throw new IllegalStateException(e);
            }
            pm.addIntentFilterForActivity(calendar, view);
            super.onCreate();
        }
    }
}
