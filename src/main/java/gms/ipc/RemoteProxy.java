package gms.ipc;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/** Base class for binder proxies that write an interface token and send transactions. */
public abstract class RemoteProxy implements IInterface {
    public final IBinder binder;
    public final String descriptor;

    public RemoteProxy(IBinder binder, String descriptor) {
        this.binder = binder;
        this.descriptor = descriptor;
    }

    @Override
    public final IBinder asBinder() {
        return binder;
    }

    /**
     * The returned parcel starts with the interface token, which the receiving stub checks.
     */
    public final Parcel createRequestParcel() {
        final Parcel request = Parcel.obtain();
        request.writeInterfaceToken(descriptor);
        return request;
    }

    /** Sends a blocking transaction and recycles both parcels afterwards. */
    public final void transact(final int code, final Parcel parcel) {
        try {
            final Parcel reply = Parcel.obtain();
            try {
                this.binder.transact(code, parcel, reply, 0);
                reply.readException();
            } finally {
                parcel.recycle();
                reply.recycle();
            }
        } catch (Throwable thrown) {
            // Checked exceptions such as RemoteException escape without being declared.
            throw sneakyThrow(thrown);
        }
    }

    /** Sends a one-way transaction with code 1. */
    public final void transactOneway(final int code, final Parcel parcel) {
        try {
            try {
                this.binder.transact(1, parcel, null, IBinder.FLAG_ONEWAY);
            } finally {
                parcel.recycle();
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /** Sends transaction code 2 and returns the reply parcel, which the caller must recycle. */
    public final Parcel transactAndReadReply(final int code, final Parcel parcel) throws RemoteException {
        final Parcel reply = Parcel.obtain();
        try {
            this.binder.transact(2, parcel, reply, 0);
            reply.readException();
        } catch (final RuntimeException ex) {
            // The reply is only recycled here on failure; on success ownership passes to the
            // caller.
            reply.recycle();
            throw ex;
        } finally {
            parcel.recycle();
        }
        return reply;
    }

    /** Rethrows any throwable, including checked ones, without declaring it. */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
