/*
 * Binder contract for a VCI adapter, split into a Stub on the serving side and a Proxy on the
 * calling side. The Proxy writes the interface token and the arguments into a parcel, calls
 * transact with a fixed code, and then reads a status followed by a result. The Stub checks the
 * token, reads the arguments in the same order, calls the implementation, and writes back status
 * and result. Intent arguments travel with a presence flag through ParcelHelper. Both sides must
 * agree on the codes and the field order.
 */
package com.raldarex.vci;

import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

import app.config.VciConfig;

public interface IVciAdapter extends IInterface {

    int open(final Intent intent) throws RemoteException;

	/**
	 * transmit, transmitAndWait and sendCommand declare no RemoteException. Their proxies still
	 * surface binder failures unchanged through sneakyThrow.
	 */
	int transmit(final Intent intent);

	int transmitAndWait(final Intent intent);

    int start(final Intent intent) throws RemoteException;

    int queryState(final Intent intent) throws RemoteException;

    int read(final byte[] buffer, final int offset, final int size) throws RemoteException;

    int write(final byte[] buffer, final int offset, final int size) throws RemoteException;

    void close() throws RemoteException;

    int sendCommand(final int command, final int subErrorNumber, final int errno, final int flag, final byte[] buffer, final int offset, final int size);

    VciConfig getVciConfig() throws RemoteException;

    /**
     * Transaction codes are offsets from FIRST_CALL_TRANSACTION and do not follow declaration
     * order. For example, close is +1 and read is +6. Each code from +0 to +9 is used once, and a
     * peer built with different numbers would invoke the wrong method.
     */
    abstract class Stub extends Binder implements IVciAdapter {

        private static final int TRANSACTION_open = FIRST_CALL_TRANSACTION;

        private static final int TRANSACTION_start = FIRST_CALL_TRANSACTION + 2;

        private static final int TRANSACTION_queryState = FIRST_CALL_TRANSACTION + 3;

        private static final int TRANSACTION_read = FIRST_CALL_TRANSACTION + 6;

        private static final int TRANSACTION_write = FIRST_CALL_TRANSACTION + 7;

        private static final int TRANSACTION_close = FIRST_CALL_TRANSACTION + 1;

        private static final int TRANSACTION_sendCommand = FIRST_CALL_TRANSACTION + 8;

        private static final int TRANSACTION_transmit = FIRST_CALL_TRANSACTION + 4;

        private static final int TRANSACTION_transmitAndWait = FIRST_CALL_TRANSACTION + 5;

        private static final int TRANSACTION_getVciConfig = FIRST_CALL_TRANSACTION + 9;

        /**
         * Registering under the descriptor lets queryLocalInterface hand back this object to
         * callers in the same process.
         */
        public Stub() {
            attachInterface(this, "com.raldarex.vci.IVCIAdapter");
        }

        /**
         * A null binder yields null. A binder from this process yields the local Stub, so calls
         * skip parceling. Any other binder is wrapped in a Proxy.
         */
        public static IVciAdapter asInterface(final IBinder binder) {
            if (binder == null) {
                return null;
            }
            final IInterface local = binder.queryLocalInterface("com.raldarex.vci.IVCIAdapter");
            if ((local != null) && (local instanceof IVciAdapter)) {
                return (IVciAdapter) local;
            }
            return new Proxy(binder);
        }

        @Override
        public IBinder asBinder() {
            // The Stub is itself the Binder.
            return this;
        }

        @Override
        public boolean onTransact(final int transaction, final Parcel dataIn, final Parcel dataOut, final int flags) throws RemoteException {
            // Only user call codes carry the token written by the proxy. enforceInterface throws
            // SecurityException on a mismatch, while system codes such as INTERFACE_TRANSACTION
            // arrive without a token.
            if ((transaction >= FIRST_CALL_TRANSACTION) && (transaction <= LAST_CALL_TRANSACTION)) {
                dataIn.enforceInterface("com.raldarex.vci.IVCIAdapter");
            }

            switch (transaction) {
                // IInterface方法id为INTERFACE_TRANSACTION,当前AIDL接口的标识字符串
                case INTERFACE_TRANSACTION: {
                    dataOut.writeString("com.raldarex.vci.IVCIAdapter");
                    return true;
                }
                case TRANSACTION_open: {
                    // A leading 0 yields a null Intent, which is passed to the implementation as
                    // is.
                    final Intent intent = (Intent) ParcelHelper.readParcelable(dataIn, Intent.CREATOR);
                    final int result = open(intent);
                    // The reply is a status followed by the result, matching the proxy's
                    // readException followed by readInt.
                    dataOut.writeNoException();
                    dataOut.writeInt(result);
                    return true;
                }
                case TRANSACTION_start: {
                    final Intent intent = (Intent) ParcelHelper.readParcelable(dataIn, Intent.CREATOR);
                    final int result = start(intent);
                    dataOut.writeNoException();
                    dataOut.writeInt(result);
                    return true;
                }
                case TRANSACTION_queryState: {
                    final Intent intent = (Intent) ParcelHelper.readParcelable(dataIn, Intent.CREATOR);
                    final int result = queryState(intent);
                    dataOut.writeNoException();
                    dataOut.writeInt(result);
                    return true;
                }
                case TRANSACTION_read: {
                    // createByteArray builds a new array of the sender's length. The
                    // implementation fills it, and the whole array is sent back after the result,
                    // so the caller's buffer is overwritten on return.
                    final byte[] buffer = dataIn.createByteArray();
                    final int offset = dataIn.readInt();
                    final int size = dataIn.readInt();
                    final int result = read(buffer, offset, size);
                    dataOut.writeNoException();
                    dataOut.writeInt(result);
                    dataOut.writeByteArray(buffer);
                    return true;
                }
                case TRANSACTION_transmit: {
                    final Intent intent = (Intent) ParcelHelper.readParcelable(dataIn, Intent.CREATOR);
                    final int result = transmit(intent);
                    dataOut.writeNoException();
                    dataOut.writeInt(result);
                    return true;
                }
                case TRANSACTION_transmitAndWait: {
                    final Intent intent = (Intent) ParcelHelper.readParcelable(dataIn, Intent.CREATOR);
                    final int result = transmitAndWait(intent);
                    dataOut.writeNoException();
                    dataOut.writeInt(result);
                    return true;
                }
                case TRANSACTION_write: {
                    final byte[] buffer = dataIn.createByteArray();
                    final int offset = dataIn.readInt();
                    final int size = dataIn.readInt();
                    // Unlike read, the buffer is not sent back. Only the count returns.
                    final int result = write(buffer, offset, size);
                    dataOut.writeNoException();
                    dataOut.writeInt(result);
                    return true;
                }
                case TRANSACTION_close: {
                    // close returns only the status, with no value.
                    close();
                    dataOut.writeNoException();
                    return true;
                }
                case TRANSACTION_sendCommand: {
                    // Read order must match the proxy's writes: four ints, the array, then offset
                    // and size.
                    int command = dataIn.readInt();
                    int subErrorNumber = dataIn.readInt();
                    int errno = dataIn.readInt();
                    int flag = dataIn.readInt();
                    byte[] buffer = dataIn.createByteArray();
                    int offset = dataIn.readInt();
                    int size = dataIn.readInt();
                    final int i = sendCommand(command, subErrorNumber, errno, flag, buffer, offset, size);
                    dataOut.writeNoException();
                    dataOut.writeInt(i);
                    return true;
                }
                case TRANSACTION_getVciConfig: {
                    VciConfig vciConfig = getVciConfig();
                    dataOut.writeNoException();
                    // A null config is written as a null binder, which the proxy turns back into
                    // null.
                    dataOut.writeStrongInterface(vciConfig);
                    return true;
                }
            }
            // Codes not handled above go to Binder's default handling.
            return super.onTransact(transaction, dataIn, dataOut, flags);
        }

        /**
         * Each call obtains two parcels and transacts with flags 0, so the caller blocks until the
         * reply arrives. readException rethrows any exception the serving side reported. Both
         * parcels are recycled in finally even when transact throws.
         */
        public static class Proxy implements IVciAdapter {
            public IBinder remote;

            public Proxy(final IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public int open(final Intent intent) throws RemoteException {
                final Parcel dataIn = Parcel.obtain();
                final Parcel dataOut = Parcel.obtain();
                try {
                    dataIn.writeInterfaceToken("com.raldarex.vci.IVCIAdapter");
                    ParcelHelper.writeParcelable(dataIn, intent, 0);
                    remote.transact(TRANSACTION_open, dataIn, dataOut, 0);
                    dataOut.readException();
                    return dataOut.readInt();
                } finally {
                    dataOut.recycle();
                    dataIn.recycle();
                }
            }

            @Override
            public int start(final Intent intent) throws RemoteException {
                final Parcel dataIn = Parcel.obtain();
                final Parcel dataOut = Parcel.obtain();
                try {
                    dataIn.writeInterfaceToken("com.raldarex.vci.IVCIAdapter");
                    ParcelHelper.writeParcelable(dataIn, intent, 0);
                    remote.transact(TRANSACTION_start, dataIn, dataOut, 0);
                    dataOut.readException();
                    return dataOut.readInt();
                } finally {
                    dataOut.recycle();
                    dataIn.recycle();
                }
            }

            @Override
            public int queryState(final Intent intent) throws RemoteException {
                final Parcel dataIn = Parcel.obtain();
                final Parcel dataOut = Parcel.obtain();
                try {
                    dataIn.writeInterfaceToken("com.raldarex.vci.IVCIAdapter");
                    ParcelHelper.writeParcelable(dataIn, intent, 0);
                    remote.transact(TRANSACTION_queryState, dataIn, dataOut, 0);
                    dataOut.readException();
                    return dataOut.readInt();
                } finally {
                    dataOut.recycle();
                    dataIn.recycle();
                }
            }

            @Override
            public int read(final byte[] buffer, final int offset, final int size) throws RemoteException {
                int result = 0;
                final Parcel dataIn = Parcel.obtain();
                final Parcel dataOut = Parcel.obtain();
                try {
                    dataIn.writeInterfaceToken("com.raldarex.vci.IVCIAdapter");
                    dataIn.writeByteArray(buffer);
                    dataIn.writeInt(offset);
                    dataIn.writeInt(size);
                    remote.transact(TRANSACTION_read, dataIn, dataOut, 0);
                    dataOut.readException();
                    result = dataOut.readInt();
                    // readByteArray copies the returned bytes into the caller's array in place.
                    // This is how read delivers data, so the array must have the same length that
                    // was sent.
                    dataOut.readByteArray(buffer);
                } finally {
                    dataOut.recycle();
                    dataIn.recycle();
                }
                return result;
            }

            @Override
            public int transmit(final Intent intent) {
                // Any Throwable, including RemoteException, is rethrown unchanged although the
                // method declares none. The parcels are already recycled by the inner finally.
                try {
                    final Parcel dataIn = Parcel.obtain();
                    final Parcel dataOut = Parcel.obtain();
                    try {
                        dataIn.writeInterfaceToken("com.raldarex.vci.IVCIAdapter");
                        ParcelHelper.writeParcelable(dataIn, intent, 0);
                        remote.transact(TRANSACTION_transmit, dataIn, dataOut, 0);
                        dataOut.readException();
                        return dataOut.readInt();
                    } finally {
                        dataOut.recycle();
                        dataIn.recycle();
                    }
                } catch (Throwable throwable) {
                    throw sneakyThrow(throwable);
                }
            }

            @Override
            public int transmitAndWait(final Intent intent) {
                try {
                    final Parcel dataIn = Parcel.obtain();
                    final Parcel dataOut = Parcel.obtain();
                    try {
                        dataIn.writeInterfaceToken("com.raldarex.vci.IVCIAdapter");
                        ParcelHelper.writeParcelable(dataIn, intent, 0);
                        remote.transact(TRANSACTION_transmitAndWait, dataIn, dataOut, 0);
                        dataOut.readException();
                        return dataOut.readInt();
                    } finally {
                        dataOut.recycle();
                        dataIn.recycle();
                    }
                } catch (Throwable throwable) {
                    throw sneakyThrow(throwable);
                }
            }

            @Override
            public int write(final byte[] buffer, final int offset, final int size) throws RemoteException {
                final Parcel dataIn = Parcel.obtain();
                final Parcel dataOut = Parcel.obtain();
                try {
                    dataIn.writeInterfaceToken("com.raldarex.vci.IVCIAdapter");
                    dataIn.writeByteArray(buffer);
                    dataIn.writeInt(offset);
                    dataIn.writeInt(size);
                    remote.transact(TRANSACTION_write, dataIn, dataOut, 0);
                    dataOut.readException();
                    // Only the count comes back. The caller's buffer is left untouched.
                    return dataOut.readInt();
                } finally {
                    dataOut.recycle();
                    dataIn.recycle();
                }
            }

            @Override
            public void close() throws RemoteException {
                final Parcel dataIn = Parcel.obtain();
                final Parcel dataOut = Parcel.obtain();
                try {
                    dataIn.writeInterfaceToken("com.raldarex.vci.IVCIAdapter");
                    remote.transact(TRANSACTION_close, dataIn, dataOut, 0);
                    // No value is returned, but readException still rethrows a remote failure.
                    dataOut.readException();
                } finally {
                    dataOut.recycle();
                    dataIn.recycle();
                }
            }

            @Override
            public int sendCommand(int command, int subErrorNumber, int errno, int flag, byte[] buffer, int offset, int size) {
                try {
                    final Parcel dataIn = Parcel.obtain();
                    final Parcel dataOut = Parcel.obtain();
                    try {
                        dataIn.writeInterfaceToken("com.raldarex.vci.IVCIAdapter");
                        dataIn.writeInt(command);
                        dataIn.writeInt(subErrorNumber);
                        dataIn.writeInt(errno);
                        dataIn.writeInt(flag);
                        dataIn.writeByteArray(buffer);
                        dataIn.writeInt(offset);
                        dataIn.writeInt(size);
                        remote.transact(TRANSACTION_sendCommand, dataIn, dataOut, 0);
                        dataOut.readException();
                        // sendCommand returns the count only. The buffer is not read back, unlike
                        // in read.
                        return dataOut.readInt();
                    } finally {
                        dataOut.recycle();
                        dataIn.recycle();
                    }
                } catch (Throwable throwable) {
                    throw sneakyThrow(throwable);
                }
            }

            @Override
            public VciConfig getVciConfig() throws RemoteException {
                final Parcel dataIn = Parcel.obtain();
                final Parcel dataOut = Parcel.obtain();
                try {
                    dataIn.writeInterfaceToken("com.raldarex.vci.IVCIAdapter");
                    remote.transact(TRANSACTION_getVciConfig, dataIn, dataOut, 0);
                    dataOut.readException();
                    // The returned binder is wrapped by VciConfig.Stub.asInterface, so the caller
                    // gets a local object, a proxy, or null.
                    return VciConfig.Stub.asInterface(dataOut.readStrongBinder());
                } finally {
                    dataOut.recycle();
                    dataIn.recycle();
                }
            }

            // Rethrows a checked exception from a method that does not declare it
            private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
                // T is inferred as RuntimeException at the call site, so the compiler sees no
                // checked exception, and the erased cast lets the original throwable escape
                // unchanged. The return type exists only so that callers can write throw
                // sneakyThrow(...) and satisfy the compiler.
                throw (T) thrown;
            }
        }
    }

    /**
     * Encodes a possibly null Parcelable as an int flag followed by the object's own fields. For
     * example, a null Intent is written as a single 0, and the reader returns null without calling
     * the creator.
     */
    abstract class ParcelHelper {
        public static Object readParcelable(Parcel parcel, Parcelable.Creator creator) {
            return readNullableParcelable(parcel, creator);
        }

        public static void writeParcelable(Parcel parcel, Parcelable value, int flags) {
            writeNullableParcelable(parcel, value, flags);
        }

        public static Object readNullableParcelable(Parcel parcel, Parcelable.Creator creator) {
            int hasValue = parcel.readInt();
            // Any nonzero flag counts as present, although the writer only ever writes 1.
            if (hasValue != 0) {
                return creator.createFromParcel(parcel);
            }
            return null;
        }

        public static void writeNullableParcelable(Parcel parcel, Parcelable value, int flags) {
            if (value == null) {
                parcel.writeInt(0);
                return;
            }

            parcel.writeInt(1);
            value.writeToParcel(parcel, flags);
        }
    }
}
