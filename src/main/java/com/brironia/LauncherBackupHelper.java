/*
 * Makes and manages snapshots of the launcher's data on shared storage, asks for runtime
 * permissions, and shows throttled toasts and the rate dialog. backupData copies every
 * launcher.db* file and the default preferences XML into a named folder under the root from
 * getBackupRoot. listBackups, restoreBackup and deleteBackup find folders there by that same name.
 * The permission helpers run the callback at once when the permission is held or not needed at
 * runtime, and otherwise only after the user grants it. showToast keeps static state on the last
 * message so repeats are throttled.
 */
package com.brironia;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.android.launcher3.provider.LauncherDbUtils;
import com.android.store.util.AppFileUtils;
import com.ioslauncher.free2.R;
import com.brironia.flashlight.FlashLightControlService;
import com.brironia.shortcutedit.IosAlertDialog;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.PermissionGroups;

import java.io.File;
import java.io.FileFilter;
import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.List;

public class LauncherBackupHelper {

    /**
     * Replaces any backup folder called outName with a fresh copy. The old folder is deleted first
     * so files from an earlier backup of the same name never mix in, then the databases and
     * shared_prefs subfolders are recreated under it.
     */
    public static void backupData(final Context context, String outName) {
        String backupRoot = LauncherBackupHelper.getBackupRoot(context);
        // Without storage there is no backup folder; the caller shows no success toast then.
        if (backupRoot == null) {
            throw new IllegalStateException("No storage for backups");
        }
        File root = new File(backupRoot, outName);
        if (root.exists()) {
            LauncherDbUtils.deleteRecursively(root);
        }

        if (!root.exists()) {
            root.mkdirs();
        }

        // Sources come from the app's private data folder, the parent of getFilesDir(). The filter
        // keeps only regular files whose names begin with launcher.db, so a file such as
        // launcher.db-journal travels with the main database.
        File[] dbFiles = new File(context.getFilesDir().getParent() + "/databases").
                listFiles(new LauncherDbFilter());

        File newDbFolder = new File(root.getPath() + "/databases");
        if (!newDbFolder.exists()) {
            newDbFolder.mkdirs();
        }

        // listFiles returns null when the databases folder is missing or unreadable. The backup
        // then holds only the preferences and an empty databases folder, and listBackups will not
        // list it.
        if (dbFiles != null && dbFiles.length > 0) {
            for (File dbFile : dbFiles) {
                LauncherDbUtils.copyFileTo(dbFile, newDbFolder.getPath());
            }
        }

        // Only this one preferences file is saved; other files in shared_prefs are left out. Its
        // relative path must match the one restoreBackup looks for.
        File prefsFile = new File(context.getFilesDir().getParent() + "/shared_prefs/com.ioslauncher.free2_preferences.xml");
        File newPrefsFolder = new File(root.getPath() + "/shared_prefs");
        if (!newPrefsFolder.exists()) {
            newPrefsFolder.mkdirs();
        }

        LauncherDbUtils.copyFileTo(prefsFile, newPrefsFolder.getPath());
    }

    /**
     * Returns the names of backup folders that contain databases/launcher.db, or null (not an
     * empty list) when storage is missing or no such folder exists, so callers must check for
     * null.
     */
    public static List<String> listBackups(final Context context) {
        String backupRoot = LauncherBackupHelper.getBackupRoot(context);
        if (TextUtils.isEmpty(backupRoot)) {
            return null;
        }

        File[] files = new File(backupRoot).listFiles(new FileFilter() {
            @Override
            public boolean accept(File pathname) {
                if (pathname.isDirectory()) {
                    File dbFile = new File(pathname.getPath() + "/databases/launcher.db");
                    return dbFile.exists();
                } else {
                    return false;
                }
            }
        });

        // Null covers a missing or unreadable root; an empty array means no folder passed the
        // filter.
        if (files == null || files.length == 0) {
            return null;
        }

        List<String> backupFiles = new ArrayList<>();
        for (File file : files) {
            if (!TextUtils.isEmpty(file.getName())) {
                backupFiles.add(file.getName());
            }
        }
        return backupFiles;
    }

    /**
     * Resolves XLaunchers/backups2 under the storage root from AppFileUtils and makes sure it is a
     * directory. Returns null when no storage root is available. Every other backup method calls
     * this first, so each call may create the folders.
     */
    private static String getBackupRoot(Context context) {
        String root = AppFileUtils.getStorageRoot(context);
        if (root == null) {
            return null;
        }

        File backupRoot = new File(root + File.separator + "XLaunchers" + File.separator + "backups2");
        // A plain file occupying the folder's path would make mkdirs fail, so it is removed before
        // the directory is created.
        if (backupRoot.isFile()) {
            backupRoot.delete();
        }
        if (!backupRoot.exists()) {
            backupRoot.mkdirs();
        }

        return backupRoot.getPath();
    }

    /**
     * Looks up the string through the application context and passes it to showToast. Any failure,
     * such as an unknown resource id, is swallowed and no toast appears.
     */
    public static void showToastResource(Context context, int resId, int duration) {
        Context appContext = context.getApplicationContext();
        try {
            String message = appContext.getResources().getString(resId);
            showToast(appContext, message, duration);
        } catch (Exception e) {

        }
    }

    /**
     * Text of the last toast shown, held by a soft reference. Once the collector clears it, the
     * next toast counts as a new message.
     */
    private static SoftReference<String> lastToastMessage;
    /**
     * Wall-clock time in milliseconds of the last toast actually shown; it is not updated when a
     * repeat is skipped.
     */
    private static long lastToastTime;

    /**
     * Shows a toast unless the same text, compared ignoring case, was shown within the last 2000
     * ms (3500 ms for LENGTH_LONG); a different message is always shown at once. With
     * LENGTH_SHORT, "Saved" at t=0 shows, "saved" at t=1500 is dropped, and "Saved" at t=2500
     * shows and restarts the clock. Empty or null text does nothing.
     */
    public static void showToast(Context context, String text, int duration) {
        if (TextUtils.isEmpty(text)) {
            return;
        }

        Context appContext = context.getApplicationContext();

        long shortInterval = 2000L;
        long longInterval = 3500L;
        // Any duration other than LENGTH_LONG, including a raw millisecond value, gets the short
        // interval.
        long interval = duration == Toast.LENGTH_LONG ? longInterval:shortInterval;
        boolean sameMessage = false;
        if (lastToastMessage != null && lastToastMessage.get() != null) {
            sameMessage = lastToastMessage.get().equalsIgnoreCase(text);
        }

        // A new message replaces the stored one, so only the most recent text is ever compared.
        if (!sameMessage) {
            if (lastToastMessage != null) {
                lastToastMessage.clear();
            }
            lastToastMessage = new SoftReference<String>(text);
        }

        // A repeated message is only shown again once the previous toast has had time to disappear
        if (sameMessage) {
            long currentTime = System.currentTimeMillis();
            if (currentTime - lastToastTime > interval) {
                Toast.makeText(appContext, text, duration).show();
                lastToastTime = currentTime;
            }
        } else {
            Toast.makeText(appContext, text, duration).show();
            lastToastTime = System.currentTimeMillis();
        }
    }

    /**
     * Deletes the named backup folder and everything under it; returns false when no folder of
     * that name exists.
     */
    public static boolean deleteBackup(Context context, String backupName) {
        String backupRoot = LauncherBackupHelper.getBackupRoot(context);
        File backupFile = new File(backupRoot, backupName);
        if (backupFile.exists()) {
            LauncherDbUtils.deleteRecursively(backupFile);
            return true;
        } else {
            return false;
        }
    }

    /**
     * Runs callback at once when the camera group is already granted or the OS predates runtime
     * permissions. Otherwise it runs only from the grant action, after the system dialog.
     */
    public static void requestCameraPermission(final Context context, @Nullable final Runnable callback) {
        if (SdkVersion.isMarshmallowOrLater()) {
            String[] cameraPermissions = PermissionGroups.CAMERA;
            if (AndPermission.hasPermissions(context, cameraPermissions)) {
                if (callback != null) {
                    callback.run();
                }
                return;
            }

            // start() returns before the user answers; both outcomes arrive later through these
            // actions.
            AndPermission.with(context).runtime().permission(cameraPermissions).onGranted(new Action<List<String>>() {
                @Override
                public void onAction(List<String> data) {
                    if (callback != null) {
                        callback.run();
                    }
                }
            }).onDenied(new Action<List<String>>() {
                @Override
                public void onAction(@NonNull List<String> data) {
                    // refused: the torch stays as it was, whatever the tile painted at the tap
                    FlashLightControlService.broadcastTorchState(context, FlashLightControlService.torchOn);
                    LauncherBackupHelper.showToastResource(context, R.string.g0, Toast.LENGTH_LONG);
                }
            }).start();
        } else {
            if (callback != null) {
                callback.run();
            }
        }
    }

    /**
     * Same flow as the camera request but for location. A denial shows a settings dialog or a
     * toast and leaves the torch state alone.
     */
    public static void requestLocationPermission(final Context context, @Nullable final Runnable callback) {
        if (SdkVersion.isMarshmallowOrLater()) {
            String[] locationPermissions = PermissionGroups.LOCATION;
            // From Android S on, the LOCATION_S group is both checked and requested instead.
            if (SdkVersion.isSOrLater()) {
                locationPermissions = PermissionGroups.LOCATION_S;
            }

            if (AndPermission.hasPermissions(context, locationPermissions)) {
                if (callback != null) {
                    callback.run();
                }
                return;
            }

            AndPermission.with(context).runtime().permission(locationPermissions).onGranted(new Action<List<String>>() {
                @Override
                public void onAction(List<String> data) {
                    if (callback != null) {
                        callback.run();
                    }
                }
            }).onDenied(new Action<List<String>>() {
                @Override
                public void onAction(@NonNull List<String> data) {
                    // When the user has chosen never to be asked again, the system dialog cannot
                    // appear. A dialog leading to settings is shown through
                    // SecondSettingsDialogListener instead; otherwise only a toast explains the
                    // refusal.
                    if (AndPermission.hasAlwaysDeniedPermission(context, data)) {
                        IosAlertDialog alertDialog = new IosAlertDialog(context);
                        alertDialog.setMessageRes(R.string.kr);
                        alertDialog.setTitle(R.string.sh);
                        alertDialog.setOkButtonText(R.string.mu);
                        alertDialog.setCancelButtonText(R.string.c0);
                        alertDialog.setListener(new SecondSettingsDialogListener(context));

                        // A failure to show the dialog is only logged.
                        try {
                            alertDialog.show();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        LauncherBackupHelper.showToastResource(context, R.string.kr, Toast.LENGTH_LONG);
                    }
                }
            }).start();
        } else {
            if (callback != null) {
                callback.run();
            }
        }
    }

    /**
     * POST_NOTIFICATIONS is a runtime permission only from Tiramisu on; earlier versions run the
     * callback directly.
     */
    public static void requestNotificationPermission(final Context context, @Nullable final Runnable callback) {
        if (SdkVersion.isTiramisuOrLater()) {
            if (AndPermission.hasPermissions(context, Manifest.permission.POST_NOTIFICATIONS)) {
                if (callback != null) {
                    callback.run();
                }
                return;
            }

            AndPermission.with(context).runtime().permission(Manifest.permission.POST_NOTIFICATIONS).onGranted(new Action<List<String>>() {
                @Override
                public void onAction(List<String> data) {
                    if (callback != null) {
                        callback.run();
                    }
                }
            }).onDenied(new Action<List<String>>() {
                // A refusal is silent: the callback is not run and nothing is shown.
                @Override
                public void onAction(@NonNull List<String> data) {
                }
            }).start();
        } else {
            if (callback != null) {
                callback.run();
            }
        }
    }

    /**
     * Returns true only when callback has already run synchronously, because the permission is
     * held or the OS predates Marshmallow. Returns false on Tiramisu and later, where callback is
     * never run. Also returns false when the request is started, though callback may still run
     * later on grant.
     */
    public static boolean requestStoragePermission(final Context context, @Nullable final Runnable callback) {
        if (SdkVersion.isTiramisuOrLater()) {
            return false;
        }


        if (SdkVersion.isMarshmallowOrLater()) {
            String[] externalStorage = PermissionGroups.EXTERNAL_STORAGE;
            if (AndPermission.hasPermissions(context, externalStorage)) {
                if (callback != null) {
                    callback.run();
                }
                return true;
            }

            AndPermission.with(context).runtime().permission(externalStorage).onGranted(new Action<List<String>>() {
                @Override
                public void onAction(List<String> data) {
                    if (callback != null) {
                        callback.run();
                    }

                    // On Oreo and later, after the callback, a local broadcast named
                    // storage_permission_granted lets other in-process components react to the
                    // grant.
                    if (SdkVersion.isOreoOrLater()) {
                        Intent intent = new Intent("storage_permission_granted");
                        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
                    }
                }
            }).onDenied(new Action<List<String>>() {
                @Override
                public void onAction(@NonNull List<String> data) {
                    // Same denial handling as location, but with the storage message and
                    // FirstSettingsDialogListener.
                    if (AndPermission.hasAlwaysDeniedPermission(context, data)) {
                        IosAlertDialog alertDialog = new IosAlertDialog(context);
                        alertDialog.setMessageRes(R.string.ks);
                        alertDialog.setTitle(R.string.sh);
                        alertDialog.setOkButtonText(R.string.mu);
                        alertDialog.setCancelButtonText(R.string.c0);
                        alertDialog.setListener(new FirstSettingsDialogListener(context));

                        try {
                            alertDialog.show();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        LauncherBackupHelper.showToastResource(context, R.string.ks, Toast.LENGTH_LONG);
                    }
                }
            }).start();
        } else {
            if (callback != null) {
                callback.run();
            }
            return true;
        }

        return false;
    }

    /**
     * Copies a named backup over the app's own databases and default preferences file, overwriting
     * the live ones. Returns false when the backup folder or its databases directory is missing.
     * Otherwise returns true, whether or not any file was actually copied.
     */
    public static boolean restoreBackup(Context context, String backupName) {
        String backupRoot = LauncherBackupHelper.getBackupRoot(context);
        File backupFile = new File(backupRoot, backupName);
        if (!backupFile.exists()) {
            return false;
        }

        boolean fileExist = false;
        File dbFolder = new File(backupFile.getPath() + "/databases");
        if (dbFolder.exists() && dbFolder.isDirectory()) {
            // Uses the same launcher.db* filter as backupData, so companion files saved then are
            // restored with the main database.
            File[] dbFiles = dbFolder.listFiles(new LauncherDbFilter());
            if (dbFiles != null && dbFiles.length > 0) {
                File sourceDbFolder = new File(context.getFilesDir().getParent() + "/databases");
                for (File dbFile : dbFiles) {
                    LauncherDbUtils.copyFileTo(dbFile, sourceDbFolder.getPath());
                }
            }

            // Preferences are copied only if the backup has them; otherwise the live file is left
            // untouched.
            File prefsFile = new File(backupFile.getPath() + "/shared_prefs/com.ioslauncher.free2_preferences.xml");
            if (prefsFile.exists()) {
                LauncherDbUtils.copyFileTo(prefsFile, new File(context.getFilesDir().getParent() + "/shared_prefs").getPath());
                fileExist = true;
            }
            else {
                fileExist = true;
            }
        }

        return fileExist;
    }

    /**
     * Shows the rating dialog, which cannot be dismissed by touching outside it. Either button
     * turns off further rate prompts through LauncherPrefs.
     */
    public static void showRateDialog(final Context context) {
        IosAlertDialog alertDialog = new IosAlertDialog(context);
        alertDialog.setTitle(R.string.kd);
        alertDialog.setMessageRes(R.string.kf);
        alertDialog.setOkButtonText(R.string.ke);
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.setListener(new IosAlertDialog.ButtonClickListener() {
            @Override
            public void onPositiveButtonClick() {
                try {
                    // First tries the store app's details activity by explicit class name. If that
                    // throws, a plain ACTION_VIEW on the same market URI lets any handler open it;
                    // if that also fails, a toast is shown.
                    Intent marketIntent = new Intent(Intent.ACTION_VIEW,
                            Uri.parse("market://details?id=com.ioslauncher.free2"));
                    marketIntent.setClassName("com.android.vending",
                            "com.android.vending.AssetBrowserActivity");
                    marketIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(marketIntent);
                } catch (Exception e) {
                    e.printStackTrace();
                    try {
                        Intent intent = new Intent(Intent.ACTION_VIEW,
                                Uri.parse("market://details?id=com.ioslauncher.free2"));
                        context.startActivity(intent);
                    } catch (Exception ex) {
                        int duration = 2000;
                        LauncherBackupHelper.showToastResource(context, R.string.i1, duration);
                        ex.printStackTrace();
                    }
                }

                // Runs after the attempts above whatever their outcome, so the prompt is disabled
                // even when no store opened. LauncherPrefs.getInstance() returns null until
                // LauncherPrefs.init has run.
                LauncherPrefs prefs = LauncherPrefs.getInstance();
                prefs.disableRateNotify();
            }

            @Override
            public void onNegativeButtonClick() {
                LauncherPrefs prefs = LauncherPrefs.getInstance();
                prefs.disableRateNotify();
            }
        });

        // Errors from showing the dialog are swallowed.
        try {
            alertDialog.show();
        } catch (Exception e) {
        }
    }
}
