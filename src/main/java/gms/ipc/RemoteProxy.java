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
        final Parcel obtain = Parcel.obtain();
        obtain.writeInterfaceToken(descriptor);
        return obtain;
    }

    /** Sends a blocking transaction and recycles both parcels afterwards. */
    public final void transact(final int i, final Parcel parcel) {
        try {
            final Parcel obtain = Parcel.obtain();
            try {
                this.binder.transact(i, parcel, obtain, 0);
                obtain.readException();
            } finally {
                parcel.recycle();
                obtain.recycle();
            }
        } catch (Throwable thrown) {
            // Checked exceptions such as RemoteException escape without being declared.
            throw sneakyThrow(thrown);
        }
    }

    /** Sends a one-way transaction with code 1. */
    public final void transactOneway(final int i, final Parcel parcel) {
        try {
            try {
                this.binder.transact(1, parcel, null, 1);
            } finally {
                parcel.recycle();
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /** Sends transaction code 2 and returns the reply parcel, which the caller must recycle. */
    public final Parcel transactAndReadReply(final int i, final Parcel parcel) throws RemoteException {
        final Parcel obtain = Parcel.obtain();
        try {
            this.binder.transact(2, parcel, obtain, 0);
            obtain.readException();
        } catch (final RuntimeException ex) {
            // The reply is only recycled here on failure; on success ownership passes to the
            // caller.
            obtain.recycle();
            throw ex;
        } finally {
            parcel.recycle();
        }
        return obtain;
    }

    /** Rethrows any throwable, including checked ones, without declaring it. */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
