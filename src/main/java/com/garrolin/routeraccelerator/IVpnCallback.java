/*
 * Defines the Binder callback that IVpnAidlInterface.vpnRecordRegist receives, with one call,
 * logCallback, that carries a string. It uses the same stub-and-proxy scheme. asInterface gives
 * the local object in-process and a Proxy otherwise. The Proxy parcels the string as transaction
 * 1, and Stub.onTransact reads it back and calls logCallback. A static fallback, set once by
 * setDefaultImpl, takes calls the remote does not handle.
 */
package com.garrolin.routeraccelerator;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IVpnCallback extends IInterface {
    void logCallback(String log) throws RemoteException;

    public abstract static class Stub extends Binder implements IVpnCallback {
        private static final String DESCRIPTOR = "com.garrolin.routeraccelerator.IVpnCallback";
        /**
         * Must stay equal to the literal 1 in Proxy's transact and in the onTransact case.
         */
        static final int TRANSACTION_logCallback = 1;

        public Stub() {
            // Attaching under the descriptor lets asInterface hand same-process callers this
            // object itself, not a Proxy.
            this.attachInterface(this, "com.garrolin.routeraccelerator.IVpnCallback");
        }

        public static IVpnCallback asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            } else {
                IInterface localInterface = binder.queryLocalInterface("com.garrolin.routeraccelerator.IVpnCallback");
                return localInterface != null && localInterface instanceof IVpnCallback ? (IVpnCallback)localInterface :  new Stub.Proxy(binder);
            }
        }

        public IBinder asBinder() {
            return this;
        }

        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case 1:
                    // Rejects a parcel whose token is not this descriptor before the string is
                    // read.
                    data.enforceInterface("com.garrolin.routeraccelerator.IVpnCallback");
                    // A null string written by the Proxy arrives here as null.
                    this.logCallback(data.readString());
                    reply.writeNoException();
                    return true;
                // Replies to this query code with the descriptor; other unknown codes go to
                // Binder's default handling.
                case 1598968902:
                    reply.writeString("com.garrolin.routeraccelerator.IVpnCallback");
                    return true;
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        public static boolean setDefaultImpl(IVpnCallback impl) {
            // Keeps only the first non-null implementation; any later call returns false.
            if (Proxy.sDefaultImpl == null && impl != null) {
                Proxy.sDefaultImpl = impl;
                return true;
            }
            return false;
        }

        public static IVpnCallback getDefaultImpl() {
            return Proxy.sDefaultImpl;
        }

        private static class Proxy implements IVpnCallback {
            public static IVpnCallback sDefaultImpl;
            private IBinder mRemote;

            Proxy(IBinder remote) {
                this.mRemote = remote;
            }

            public IBinder asBinder() {
                return this.mRemote;
            }

            public String getInterfaceDescriptor() {
                return "com.garrolin.routeraccelerator.IVpnCallback";
            }

            public void logCallback(String log) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                try {
                    data.writeInterfaceToken("com.garrolin.routeraccelerator.IVpnCallback");
                    data.writeString(log);
                    // Flags 0 make the caller block until the remote logCallback returns.
                    boolean handled = this.mRemote.transact(1, data, reply, 0);
                    // When the remote leaves the code unhandled and a fallback exists, the log
                    // goes to the fallback and the reply is skipped.
                    if (!handled) {
                        IVpnCallback defaultImpl = Stub.getDefaultImpl();
                        if (defaultImpl != null) {
                            Stub.getDefaultImpl().logCallback(log);
                            return;
                        }
                    }

                    // Surfaces any exception the remote side wrote into the reply.
                    reply.readException();
                } finally {
                    // Releases both pooled parcels on every exit path.
                    reply.recycle();
                    data.recycle();
                }

            }
        }
    }

    /**
     * A do-nothing callback whose asBinder is null.
     */
    public static class Default implements IVpnCallback {
        public Default() {
        }

        public IBinder asBinder() {
            return null;
        }

        public void logCallback(String log) throws RemoteException {
        }
    }
}
