/*
 * Carries a Bundle across processes by Binder call. The owning process subclasses Stub and
 * implements dataBundle, and a receiver turns the IBinder it got into an IIPCDataHolder with
 * asInterface. Inside the same process asInterface returns the Stub itself, so calls are direct.
 * Otherwise it returns a Proxy that packs each call into a transaction, which Stub.onTransact
 * answers. Both sides must agree on DESCRIPTOR and on the transaction code.
 */
package com.dorletec.utils;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Binder interface (in the form aidl generates) that hands out a Bundle held by the process that
 * wrapped it, so a large payload travels by reference instead of inside the Intent.
 */
public interface IIPCDataHolder extends IInterface {

    Bundle dataBundle() throws RemoteException;

    abstract class Stub extends Binder implements IIPCDataHolder {
        private static final String DESCRIPTOR = "com.dorletec.utils.IIPCDataHolder";
        static final int TRANSACTION_dataBundle = IBinder.FIRST_CALL_TRANSACTION;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * Returns null for a null binder. queryLocalInterface finds the object attached in the
         * constructor only when the binder lives in this process; a remote binder gets a new Proxy
         * on every call.
         */
        public static IIPCDataHolder asInterface(IBinder obj) {
            if (obj == null) return null;
            IInterface local = obj.queryLocalInterface(DESCRIPTOR);
            if (local instanceof IIPCDataHolder) return (IIPCDataHolder) local;
            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            if (code == TRANSACTION_dataBundle) {
                // Rejects a parcel whose interface token is not DESCRIPTOR, the token Proxy writes
                // first.
                data.enforceInterface(DESCRIPTOR);
                Bundle result = dataBundle();
                reply.writeNoException();
                reply.writeBundle(result);
                return true;
            }
            return super.onTransact(code, data, reply, flags);
        }

        private static class Proxy implements IIPCDataHolder {
            private final IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            @Override
            public Bundle dataBundle() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(TRANSACTION_dataBundle, data, reply, 0);
                    // Reads the header that writeNoException wrote, and throws here if the remote
                    // side wrote an exception instead.
                    reply.readException();
                    return reply.readBundle(getClass().getClassLoader());
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
