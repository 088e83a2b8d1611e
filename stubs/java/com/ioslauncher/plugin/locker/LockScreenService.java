package com.ioslauncher.plugin.locker;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Stand-in for the lock-screen plugin app com.ioslauncher.plugin.locker (another app, not part of
 * this one): its LockScreenService, whose binder answers the launcher's app.lockscreen.ipc.ILockScreen
 * calls in that interface's wire format (interface token, then isShowing / show / hide / finish as
 * FIRST_CALL_TRANSACTION + 0 / 1 / 2 / 3) and keeps the lock screen's state. Tests and the start
 * runner register it as installed, as Android would.
 */
public class LockScreenService extends Service {
    static final String DESCRIPTOR = "com.zenlanor.cma.lockscreen.ILockScreen";
    static final int IS_SHOWING_CODE = IBinder.FIRST_CALL_TRANSACTION;
    static final int SHOW_CODE = IBinder.FIRST_CALL_TRANSACTION + 1;
    static final int HIDE_CODE = IBinder.FIRST_CALL_TRANSACTION + 2;
    static final int FINISH_CODE = IBinder.FIRST_CALL_TRANSACTION + 3;

    /**
     * The lock screen is up from show() or hide() until finish(). hide() keeps it up with its
     * window hidden (the double-click lock armed), which is how the launcher's settings switch it
     * on; windowHidden tells the two apart.
     */
    private boolean showing;
    private boolean windowHidden;

    private final Binder binder = new Binder() {
        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;
                case IS_SHOWING_CODE:
                    data.enforceInterface(DESCRIPTOR);
                    reply.writeNoException();
                    reply.writeInt(showing ? 1 : 0);
                    return true;
                case SHOW_CODE:
                    data.enforceInterface(DESCRIPTOR);
                    showing = true;
                    windowHidden = false;
                    reply.writeNoException();
                    return true;
                case HIDE_CODE:
                    data.enforceInterface(DESCRIPTOR);
                    showing = true;
                    windowHidden = true;
                    reply.writeNoException();
                    return true;
                case FINISH_CODE:
                    data.enforceInterface(DESCRIPTOR);
                    showing = false;
                    windowHidden = false;
                    reply.writeNoException();
                    return true;
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    public boolean isShowing() {
        return showing;
    }

    public boolean isWindowHidden() {
        return windowHidden;
    }
}
