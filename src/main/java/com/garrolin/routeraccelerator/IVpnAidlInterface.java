/*
 * Defines a Binder interface with one call, vpnRecordRegist, that hands an IVpnCallback to the
 * other side. Stub.asInterface gives back the local object for same-process binders and otherwise
 * a Proxy, which parcels the descriptor token and the callback binder as transaction 1. On the
 * receiving side, Stub.onTransact checks the token, rebuilds the callback and calls the
 * implementation. A static fallback set through setDefaultImpl takes calls that the remote leaves
 * unhandled.
 */
package com.garrolin.routeraccelerator;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IVpnAidlInterface extends IInterface {
    void vpnRecordRegist(IVpnCallback callback) throws RemoteException;

    public abstract static class Stub extends Binder implements IVpnAidlInterface {
        private static final String DESCRIPTOR = "com.garrolin.routeraccelerator.IVpnAidlInterface";
        /**
         * Must match the literal 1 used in Proxy's transact and in the onTransact case; changing
         * only one side breaks the call.
         */
        static final int TRANSACTION_vpnRecordRegist = 1;

        public Stub() {
            // Registering this object under the descriptor lets queryLocalInterface in asInterface
            // return it directly, so same-process callers skip parceling.
            this.attachInterface(this, "com.garrolin.routeraccelerator.IVpnAidlInterface");
        }

        public static IVpnAidlInterface asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            } else {
                IInterface localInterface = binder.queryLocalInterface("com.garrolin.routeraccelerator.IVpnAidlInterface");
                // Falls back to a Proxy when the binder is remote or its local interface has
                // another type.
                return localInterface != null && localInterface instanceof IVpnAidlInterface ? (IVpnAidlInterface)localInterface : new Stub.Proxy(binder);
            }
        }

        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case 1:
                    // Throws if the caller's token differs from the descriptor, so a call meant
                    // for another interface is rejected before any data is read.
                    data.enforceInterface("com.garrolin.routeraccelerator.IVpnAidlInterface");
                    // A null binder in the parcel arrives as a null callback, since asInterface
                    // returns null for null.
                    this.vpnRecordRegist(IVpnCallback.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                // Answers this query code with the descriptor; any other unknown code goes to
                // Binder's default handling.
                case 1598968902:
                    reply.writeString("com.garrolin.routeraccelerator.IVpnAidlInterface");
                    return true;
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        public static boolean setDefaultImpl(IVpnAidlInterface impl) {
            // Only the first non-null implementation is kept; later calls, or a null argument,
            // return false and change nothing.
            if (Proxy.sDefaultImpl == null && impl != null) {
                Proxy.sDefaultImpl = impl;
                return true;
            }
            return false;
        }

        public static IVpnAidlInterface getDefaultImpl() {
            return Proxy.sDefaultImpl;
        }

        public IBinder asBinder() {
            return this;
        }

        private static class Proxy implements IVpnAidlInterface {
            public static IVpnAidlInterface sDefaultImpl;
            private IBinder mRemote;

            Proxy(IBinder remote) {
                this.mRemote = remote;
            }

            public IBinder asBinder() {
                return this.mRemote;
            }

            public String getInterfaceDescriptor() {
                return "com.garrolin.routeraccelerator.IVpnAidlInterface";
            }

            public void vpnRecordRegist(IVpnCallback callback) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                try {
                    data.writeInterfaceToken("com.garrolin.routeraccelerator.IVpnAidlInterface");
                    IBinder callbackBinder;
                    if (callback != null) {
                        callbackBinder = callback.asBinder();
                    } else {
                        callbackBinder = null;
                    }

                    data.writeStrongBinder(callbackBinder);
                    // Flags 0 make this a blocking two-way call that waits for the reply.
                    boolean handled = this.mRemote.transact(1, data, reply, 0);
                    // If the remote does not handle the code and a fallback is set, the fallback
                    // runs the call instead and the reply is never read.
                    if (!handled) {
                        IVpnAidlInterface defaultImpl = Stub.getDefaultImpl();
                        if (defaultImpl != null) {
                            Stub.getDefaultImpl().vpnRecordRegist(callback);
                            return;
                        }
                    }

                    // Rethrows any exception the remote side wrote; after writeNoException it
                    // returns normally.
                    reply.readException();
                } finally {
                    // Runs on every path, including the early return, so both pooled parcels are
                    // always released.
                    reply.recycle();
                    data.recycle();
                }

            }
        }
    }

    /**
     * A do-nothing implementation whose asBinder is null.
     */
    public static class Default implements IVpnAidlInterface {
        public Default() {
        }

        public void vpnRecordRegist(IVpnCallback callback) throws RemoteException {
        }

        public IBinder asBinder() {
            return null;
        }
    }
}
