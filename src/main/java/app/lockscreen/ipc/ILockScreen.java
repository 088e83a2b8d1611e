/*
 * Declares a four-call lock-screen interface and a client-side proxy that turns each call into a
 * Binder transaction. Each proxy method writes the interface descriptor into a pooled request
 * Parcel and sends its own transaction code with the default flags. It then reads any remote
 * exception from the reply, and both Parcels are recycled afterwards. Only isShowing reads a
 * result. The stub holds the descriptor and codes the proxy relies on.
 */
package app.lockscreen.ipc;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface ILockScreen extends IInterface {

    void finish() throws RemoteException;

    void show()throws RemoteException;

    void hide()throws RemoteException;

    boolean isShowing()throws RemoteException;

    abstract class LockScreenStub extends Binder implements ILockScreen {
        /**
         * The remote side is expected to check this token, so it must match on both ends;
         * LockScreenManager also uses it to look up a same-process implementation.
         */
        static final String DESCRIPTOR = "com.zenlanor.cma.lockscreen.ILockScreen";

        /**
         * Zero leaves the one-way flag unset, so each transact blocks until the reply Parcel is
         * filled.
         */
        public static final int DEFAULT_FLAGS = 0;
        /**
         * Codes are offsets from FIRST_CALL_TRANSACTION: isShowing 0, show 1, hide 2, finish 3;
         * the receiving side must map them identically.
         */
        static final int FINISH_CODE = FIRST_CALL_TRANSACTION + 3;
        static final int SHOW_CODE = FIRST_CALL_TRANSACTION + 1;
        static final int HIDE_CODE = FIRST_CALL_TRANSACTION + 2;
        static final int IS_SHOWING_CODE = FIRST_CALL_TRANSACTION + 0;

        static class LockScreenProxy implements ILockScreen {
            private IBinder remote;

            LockScreenProxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public void finish() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    this.remote.transact(FINISH_CODE, data, reply, DEFAULT_FLAGS);
                    // readException rethrows an exception the remote side wrote into the reply;
                    // the finally block recycles both Parcels whether transact or this throws.
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void show() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    this.remote.transact(SHOW_CODE, data, reply, DEFAULT_FLAGS);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void hide() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    this.remote.transact(HIDE_CODE, data, reply, DEFAULT_FLAGS);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public boolean isShowing() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                boolean showing;
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    this.remote.transact(IS_SHOWING_CODE, data, reply, DEFAULT_FLAGS);

                    reply.readException();
                    // The boolean travels as an int after the exception header, so it is read only
                    // after readException; any nonzero value means showing.
                    showing = reply.readInt() != 0;
                } finally {
                    reply.recycle();
                    data.recycle();
                }

                return showing;
            }
        }

    }
}
