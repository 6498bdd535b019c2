/*
 * Binder contract for a service that hands out adapter objects and accepts state callbacks, with a
 * Stub that decodes calls and a Proxy that encodes them. Adapters and listeners travel as binders.
 * The receiving side wraps them back through the matching Stub.asInterface, so it gets either the
 * local object or a proxy. Every call is synchronous and replies with a status, followed by a
 * value where the method has one.
 */
package com.raldarex.vci;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IVciService extends IInterface {

    void registerCallback(final VCIStateListener listener) throws RemoteException;

    void unregisterCallback(final VCIStateListener listener) throws RemoteException;

    IVciAdapter getPrimaryAdapter() throws RemoteException;

    IVciAdapter getAdapterByIndex(final int position) throws RemoteException;

    /**
     * getAdapter declares no RemoteException. Its proxy swallows binder failures and returns null.
     */
    IVciAdapter getAdapter();

    int getStatus() throws RemoteException;

    int getVersion() throws RemoteException;

    int getAdapterCount() throws RemoteException;

    abstract class Stub extends Binder implements IVciService {

        /**
         * Codes run from +0 to +7 in declaration order. Both sides must use the same numbers.
         */
        private static final int TRANSACTION_registerCallback = FIRST_CALL_TRANSACTION;
        private static final int TRANSACTION_unregisterCallback = FIRST_CALL_TRANSACTION + 1;
        private static final int TRANSACTION_getPrimaryAdapter = FIRST_CALL_TRANSACTION + 2;
        private static final int TRANSACTION_getAdapterByIndex = FIRST_CALL_TRANSACTION + 3;
        private static final int TRANSACTION_getAdapter = FIRST_CALL_TRANSACTION + 4;
        private static final int TRANSACTION_getStatus = FIRST_CALL_TRANSACTION + 5;
        private static final int TRANSACTION_getVersion = FIRST_CALL_TRANSACTION + 6;
        private static final int TRANSACTION_getAdapterCount = FIRST_CALL_TRANSACTION + 7;

        public Stub() {
            // Registering under the descriptor lets same-process callers of asInterface get this
            // object directly.
            attachInterface(this, "com.raldarex.vci.IVCIService");
        }

        /**
         * A null binder yields null. A same-process binder yields the local Stub, and any other
         * binder is wrapped in a Proxy.
         */
        public static IVciService asInterface(final IBinder binder) {
            if (binder == null) {
                return null;
            }
            final IInterface local = binder.queryLocalInterface("com.raldarex.vci.IVCIService");
            if ((local != null) && (local instanceof IVciService)) {
                return (IVciService) local;
            }
            return new Proxy(binder);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(final int transaction, final Parcel dataIn, final Parcel dataOut, final int flags) throws RemoteException {
            // User codes must carry the service token. System codes skip the check.
            if ((transaction >= FIRST_CALL_TRANSACTION) && (transaction <= LAST_CALL_TRANSACTION)) {
                dataIn.enforceInterface("com.raldarex.vci.IVCIService");
            }
            switch (transaction) {
                case INTERFACE_TRANSACTION: {
                    dataOut.writeString("com.raldarex.vci.IVCIService");
                    return true;
                }
                case TRANSACTION_registerCallback: {
                    // The listener arrives as a binder and is rewrapped. An in-process listener
                    // comes back as itself, and a remote one comes back as a proxy.
                    registerCallback(VCIStateListener.Stub.asInterface(dataIn.readStrongBinder()));
                    dataOut.writeNoException();
                    return true;
                }
                case TRANSACTION_unregisterCallback: {
                    unregisterCallback(VCIStateListener.Stub.asInterface(dataIn.readStrongBinder()));
                    dataOut.writeNoException();
                    return true;
                }
                case TRANSACTION_getPrimaryAdapter: {
                    final IVciAdapter adapter = getPrimaryAdapter();
                    dataOut.writeNoException();
                    // A null adapter is sent as a null binder, which becomes null on the calling
                    // side.
                    dataOut.writeStrongInterface(adapter);
                    return true;
                }
                case TRANSACTION_getAdapterByIndex: {
                    // The index is passed through without a range check here. How out-of-range
                    // values are handled is up to the implementation.
                    final IVciAdapter adapter = getAdapterByIndex(dataIn.readInt());
                    dataOut.writeNoException();
                    dataOut.writeStrongInterface(adapter);
                    return true;
                }
                case TRANSACTION_getAdapter: {
                    final IVciAdapter adapter = getAdapter();
                    dataOut.writeNoException();
                    dataOut.writeStrongInterface(adapter);
                    return true;
                }
                case TRANSACTION_getStatus: {
                    final int result = getStatus();
                    dataOut.writeNoException();
                    dataOut.writeInt(result);
                    return true;
                }
                case TRANSACTION_getVersion: {
                    final int version = getVersion();
                    dataOut.writeNoException();
                    dataOut.writeInt(version);
                    return true;
                }
                case TRANSACTION_getAdapterCount: {
                    final int count = getAdapterCount();
                    dataOut.writeNoException();
                    dataOut.writeInt(count);
                    return true;
                }
            }
            // Codes not handled above go to Binder's default handling.
            return super.onTransact(transaction, dataIn, dataOut, flags);
        }

        /**
         * Each call obtains two parcels, writes the token and arguments, and blocks on transact.
         * readException rethrows remote failures, and finally recycles both parcels.
         */
        public static class Proxy implements IVciService {
            public IBinder remote;

            public Proxy(final IBinder binder) {
                this.remote = binder;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public void registerCallback(final VCIStateListener listener) throws RemoteException {
                final Parcel dataIn = Parcel.obtain();
                final Parcel dataOut = Parcel.obtain();
                try {
                    dataIn.writeInterfaceToken("com.raldarex.vci.IVCIService");
                    // The listener is sent as its binder, and a null listener becomes a null
                    // binder.
                    dataIn.writeStrongInterface(listener);
                    remote.transact(TRANSACTION_registerCallback, dataIn, dataOut, 0);
                    dataOut.readException();
                } finally {
                    dataOut.recycle();
                    dataIn.recycle();
                }
            }

            @Override
            public void unregisterCallback(final VCIStateListener listener) throws RemoteException {
                final Parcel dataIn = Parcel.obtain();
                final Parcel dataOut = Parcel.obtain();
                try {
                    dataIn.writeInterfaceToken("com.raldarex.vci.IVCIService");
                    dataIn.writeStrongInterface(listener);
                    remote.transact(TRANSACTION_unregisterCallback, dataIn, dataOut, 0);
                    dataOut.readException();
                } finally {
                    dataOut.recycle();
                    dataIn.recycle();
                }
            }

            @Override
            public IVciAdapter getPrimaryAdapter() throws RemoteException {
                final Parcel dataIn = Parcel.obtain();
                final Parcel dataOut = Parcel.obtain();
                try {
                    dataIn.writeInterfaceToken("com.raldarex.vci.IVCIService");
                    remote.transact(TRANSACTION_getPrimaryAdapter, dataIn, dataOut, 0);
                    dataOut.readException();
                    // The reply binder is wrapped through IVciAdapter.Stub.asInterface, so the
                    // caller gets a local adapter, a proxy, or null.
                    return IVciAdapter.Stub.asInterface(dataOut.readStrongBinder());
                } finally {
                    dataOut.recycle();
                    dataIn.recycle();
                }
            }

            @Override
            public IVciAdapter getAdapterByIndex(int position) throws RemoteException {
                final Parcel dataIn = Parcel.obtain();
                final Parcel dataOut = Parcel.obtain();
                try {
                    dataIn.writeInterfaceToken("com.raldarex.vci.IVCIService");
                    dataIn.writeInt(position);
                    remote.transact(TRANSACTION_getAdapterByIndex, dataIn, dataOut, 0);
                    dataOut.readException();
                    return IVciAdapter.Stub.asInterface(dataOut.readStrongBinder());
                } finally {
                    dataOut.recycle();
                    dataIn.recycle();
                }
            }

            @Override
            public IVciAdapter getAdapter() {
                final Parcel dataIn = Parcel.obtain();
                final Parcel dataOut = Parcel.obtain();
                try {
                    dataIn.writeInterfaceToken("com.raldarex.vci.IVCIService");
                    remote.transact(TRANSACTION_getAdapter, dataIn, dataOut, 0);
                    dataOut.readException();
                    return IVciAdapter.Stub.asInterface(dataOut.readStrongBinder());
                } catch (RemoteException e) {
                } finally {
                    dataOut.recycle();
                    dataIn.recycle();
                }
                // Reached only after a RemoteException was caught. A null result can therefore
                // mean either no adapter or a failed call, while other exceptions still propagate.
                return null;
            }

            @Override
            public int getStatus() throws RemoteException {
                final Parcel dataIn = Parcel.obtain();
                final Parcel dataOut = Parcel.obtain();
                try {
                    dataIn.writeInterfaceToken("com.raldarex.vci.IVCIService");
                    remote.transact(TRANSACTION_getStatus, dataIn, dataOut, 0);
                    dataOut.readException();
                    return dataOut.readInt();
                } finally {
                    dataOut.recycle();
                    dataIn.recycle();
                }
            }

            @Override
            public int getVersion() throws RemoteException {
                final Parcel dataIn = Parcel.obtain();
                final Parcel dataOut = Parcel.obtain();
                try {
                    dataIn.writeInterfaceToken("com.raldarex.vci.IVCIService");
                    remote.transact(TRANSACTION_getVersion, dataIn, dataOut, 0);
                    dataOut.readException();
                    return dataOut.readInt();
                } finally {
                    dataOut.recycle();
                    dataIn.recycle();
                }
            }

            @Override
            public int getAdapterCount() throws RemoteException {
                final Parcel dataIn = Parcel.obtain();
                final Parcel dataOut = Parcel.obtain();
                try {
                    dataIn.writeInterfaceToken("com.raldarex.vci.IVCIService");
                    remote.transact(TRANSACTION_getAdapterCount, dataIn, dataOut, 0);
                    dataOut.readException();
                    return dataOut.readInt();
                } finally {
                    dataOut.recycle();
                    dataIn.recycle();
                }
            }
        }
    }
}
