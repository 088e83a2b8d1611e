package com.ioslauncher.free2;

import android.content.Context;

import com.android.launcher3.LauncherApplication;

import java.io.ByteArrayOutputStream;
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
            try (InputStream in = new URL("https://store-config.example/config/" + getPackageName()
                    + "/config.json").openStream()) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                in.transferTo(out);
                getSharedPreferences("configs_sp", Context.MODE_PRIVATE).edit()
                        .putString("config", out.toString("UTF-8")).commit();
            } catch (Exception e) {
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
            HostApps.installAll(this);
            getSharedPreferences(getPackageName() + "_preferences", Context.MODE_PRIVATE).edit()
                    .putInt("workspace_columns", 5).putInt("workspace_rows", 5)
                    .putString("privacy_app_list", "com.example.maps/com.example.maps.Main").commit();
            super.onCreate();
        }
    }
}
