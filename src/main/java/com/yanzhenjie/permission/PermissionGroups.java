package com.yanzhenjie.permission;

import android.Manifest;

/**
 * Runtime permission groups the launcher asks for through AndPermission.
 */
public final class PermissionGroups {

    /**
     * Asked for by LauncherBackupHelper.requestCameraPermission, whose caller is the flashlight
     * (legacy camera torch).
     */
    public static final String[] CAMERA = {
            Manifest.permission.CAMERA
    };

    /**
     * Asked for by LauncherBackupHelper.requestLocationPermission before API 31; its caller is
     * the weather city lookup by location.
     */
    public static final String[] LOCATION = {
            Manifest.permission.ACCESS_FINE_LOCATION
    };

    /**
     * The same request from API 31 on, where fine location must be asked for together with
     * coarse location.
     */
    public static final String[] LOCATION_S = {
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION
    };

    /**
     * Shared storage, asked for by LauncherBackupHelper.requestStoragePermission (below API 33).
     */
    public static final String[] EXTERNAL_STORAGE = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    /**
     * Needed to read the current wallpaper through WallpaperManager.
     */
    public static final String[] READ_STORAGE = {
            Manifest.permission.READ_EXTERNAL_STORAGE
    };

    /**
     * Needed from API 31 on to turn Bluetooth on or off.
     */
    public static final String[] BLUETOOTH = {
            Manifest.permission.BLUETOOTH_CONNECT
    };
}
