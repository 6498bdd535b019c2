/*
 * Binder interface through which state changes for a device, both open state and communication
 * state, reach listeners across processes. Stub runs in the receiving process and unpacks incoming
 * transactions into the two callbacks. Proxy is used by the sender and packs each call into a
 * Parcel. Both sides must agree on DESCRIPTOR, the transaction codes and the order in which the
 * two ints are written.
 */
package com.raldarex.vci;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface VCIStateListener extends IInterface {

    void onCommStateChanged(int openState, int device) throws RemoteException;

    void onOpenStateChanged(int openState,int device) throws RemoteException;

    public static abstract class Stub extends Binder implements VCIStateListener {
        /**
         * Interface token written by Proxy and checked by enforceInterface; a call carrying a
         * different token is rejected.
         */
        private static final String DESCRIPTOR = "com.raldarex.vci.IVCIStateListener";

        /**
         * Construct the stub at attach it to the interface.
         */
        public Stub() {
            // Registers this object under DESCRIPTOR so queryLocalInterface can find it within the
            // same process.
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Cast an IBinder object into an com.raldarex.vci.IVCIStateListener interface, generating
         * a proxy if needed.
         */
        public static VCIStateListener asInterface(IBinder obj) {
            if ((obj == null)) {
                return null;
            }
            // When the binder lives in this process the object is returned directly, avoiding
            // marshalling; otherwise it is wrapped in a Proxy.
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (((iin != null) && (iin instanceof VCIStateListener))) {
                return ((VCIStateListener) iin);
            }
            return new Stub.Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // Only user call codes carry an interface token. System codes such as
            // INTERFACE_TRANSACTION have none, so checking them would fail.
            if (code >= IBinder.FIRST_CALL_TRANSACTION && code <= IBinder.LAST_CALL_TRANSACTION) {
                data.enforceInterface(DESCRIPTOR);
            }
            switch (code) {
                case INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                case TRANSACTION_onOpenStateChanged: {
                    // Reads openState and then device, the same order in which Proxy writes them.
                    int openState = data.readInt();
                    int device = data.readInt();

                    this.onOpenStateChanged(openState, device);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onCommStateChanged: {
                    int commState = data.readInt();
                    int device = data.readInt();
                    this.onCommStateChanged(commState, device);
                    reply.writeNoException();
                    return true;
                }
            }
            // Codes not handled here go to Binder's default handling.
            return super.onTransact(code, data, reply, flags);
        }

        public static class Proxy implements VCIStateListener {
            public IBinder mRemote;

            public Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            @Override
            public void onOpenStateChanged(int openState,int device) throws RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(openState);
                    _data.writeInt(device);
                    // Flag 0 makes a synchronous call that waits for the reply; readException
                    // rethrows any exception the receiver reported.
                    mRemote.transact(TRANSACTION_onOpenStateChanged, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    // Parcels come from a pool and are returned in finally, even when the call
                    // throws.
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void onCommStateChanged(int commState, int device) throws RemoteException {
                Parcel _data = android.os.Parcel.obtain();
                Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(commState);
                    _data.writeInt(device);
                    mRemote.transact(TRANSACTION_onCommStateChanged, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }

        /**
         * Codes are offsets from FIRST_CALL_TRANSACTION; Stub and Proxy read them from the same
         * constants, so both stay consistent only if they change together.
         */
        static final int TRANSACTION_onOpenStateChanged = (IBinder.FIRST_CALL_TRANSACTION+0);
        static final int TRANSACTION_onCommStateChanged = (IBinder.FIRST_CALL_TRANSACTION+1);
    }

}
