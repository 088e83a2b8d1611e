package app.lockscreen.ipc;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Looper;
import android.os.RemoteException;
import android.util.Log;

import com.brironia.util.RomUtils;

/**
 * Keeps one process-wide connection to a lock-screen service in a separate plugin package and
 * forwards show, hide, finish and state queries to it. bindLockScreenService first launches a
 * hidden plugin activity, then binds the service 500 ms later on the main thread.
 * onServiceConnected stores either the local implementation or a Binder proxy, and registers for
 * death notice. When the remote process dies, binderDied drops the connection and binds again.
 * Forwarding methods do nothing while disconnected, and isLockScreenShowing returns false then; a
 * RemoteException is printed rather than thrown.
 */
public class LockScreenManager implements IBinder.DeathRecipient, ServiceConnection {
    private static volatile LockScreenManager instance = null;

    private final Context context;
    private ILockScreen service;

    private LockScreenManager(Context context) {
        // Holding the application context keeps the singleton from retaining the caller's
        // activity.
        this.context = context.getApplicationContext();
    }

    public static LockScreenManager getInstance(Context context) {
        if (context == null) {
            return null;
        }
        // Double-checked locking; the volatile field makes the constructed instance visible to
        // other threads. Only the first non-null context is used; later ones are ignored.
        if (null == instance) {
            synchronized (LockScreenManager.class) {
                if (null == instance) {
                    instance = new LockScreenManager(context);
                }
            }
        }
        return instance;
    }

    @Override
    public void binderDied() {
        if (this.service == null) {
            return;
        }
        // Unlinks this recipient from the dead binder, and clearing service lets
        // bindLockScreenService get past its non-null check.
        this.service.asBinder().unlinkToDeath(this, 0);
        this.service = null;
        bindLockScreenService();
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        ILockScreen lockScreenService;
        if (service == null) {
            lockScreenService = null;
        } else {
            // queryLocalInterface yields an implementation only when the service lives in this
            // process; otherwise calls go through LockScreenProxy transactions.
            IInterface iInterface = service
                    .queryLocalInterface(ILockScreen.LockScreenStub.DESCRIPTOR);
            if (iInterface != null && iInterface instanceof ILockScreen) {
                lockScreenService = (ILockScreen) iInterface;
            } else {
                lockScreenService = new ILockScreen.LockScreenStub.LockScreenProxy(service);
            }
        }
        this.service = lockScreenService;
        try {
            // Registering as death recipient makes binderDied run if the service process dies; if
            // linking throws, the stored service is still kept.
            service.linkToDeath(this, 0);
            return;
        } catch (RemoteException e) {
            e.printStackTrace();
            return;
        }
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        // Only clears the reference; a new bind happens through binderDied or a later
        // bindLockScreenService call, such as the one in isLockScreenShowing.
        this.service = null;
    }

    public void bindLockScreenService() {
        if (context == null) {
            return;
        }

        // A bind still waiting on its delay leaves service null, so each call before connection
        // schedules another activity launch and bind.
        if (service != null) {
            return;
        }

        if (!isPluginInstalled()) {
            return;
        }

        // Bring up the plugin's hidden activity first, then bind its service after a short delay
        Intent intent = new Intent();
        intent.setComponent(new ComponentName("com.ioslauncher.plugin.locker",
                "com.ioslauncher.plugin.locker.HideActivity"));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (Throwable e) {
            Log.e("LockScreenProxy", e.getMessage());
        }

        Handler handler = new Handler(Looper.getMainLooper());
        // Posted to the main looper with a 500 ms delay so the bind follows the activity launch
        // above.
        handler.postDelayed(new Runnable() {

            @Override
            public void run() {
                Intent intent = new Intent();
                intent.setComponent(
                        new ComponentName("com.ioslauncher.plugin.locker",
                                "com.ioslauncher.plugin.locker.LockScreenService"));
                try {

                    // Flags 0 omit BIND_AUTO_CREATE, so this connects only once the plugin's
                    // service is already running.
                    context.bindService(intent, LockScreenManager.this, 0);

                } catch (Throwable e) {
                    Log.e("LockScreenProxy", e.getMessage());
                }
            }
        }, 500);
    }

    public void finishLockScreen() {

        if (service != null) {
            try {
                service.finish();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    public void showLockScreen() {
        if (service != null) {
            try {
                service.show();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    public void hideLockScreen() {
        if (service != null) {
            // On Android 10 and later, on ROMs matched through RomUtils, hiding launches the
            // plugin's launcher activity and returns without calling hide; if no launch intent
            // exists or starting it throws, it falls back to service.hide().
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q
                    && context != null
                    && (RomUtils.isRom("MIUI")
                    || RomUtils.isRom("VIVO")
                    || RomUtils.isRom("OPPO"))) {
                PackageManager packageManager = context.getPackageManager();
                Intent intent =
                        packageManager.getLaunchIntentForPackage("com.ioslauncher.plugin.locker");
                if (intent != null) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    try {
                        context.startActivity(intent);
                        return;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            try {
                service.hide();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    public boolean isLockScreenShowing() {
        // Returns false while disconnected and starts a bind as a side effect, so early calls
        // report false until onServiceConnected runs.
        if (!isPluginInstalled()) {
            return false;
        }
        if (service != null) {
            try {
                return service.isShowing();
            } catch (RemoteException e) {
                e.printStackTrace();
                return false;
            }
        } else {
            bindLockScreenService();
        }
        return false;
    }

    public boolean isPluginInstalled() {
        if (context == null) {
            return false;
        }
        PackageManager packageManager = context.getPackageManager();
        try {
            // The lookup result is ignored; only whether NameNotFoundException is thrown decides
            // the answer.
            packageManager.getPackageInfo("com.ioslauncher.plugin.locker", 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public boolean isConnected() {
        return service != null;
    }
}
