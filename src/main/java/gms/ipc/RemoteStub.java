package gms.ipc;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/** Base class for binder stubs that check the interface token before dispatching calls. */
public abstract class RemoteStub extends Binder implements IInterface {
    /**
     * Attaching the interface lets a local caller with the same descriptor get this object without
     * going through a proxy.
     */
    public RemoteStub(String descriptor) {
        this.attachInterface(this, descriptor);
    }

    @Override
    public final IBinder asBinder() {
        return this;
    }

    @Override
    public final boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        if (code > 0xffffff) {      // codes above LAST_CALL_TRANSACTION are handled by Binder itself first
            if (super.onTransact(code, data, reply, flags)) {
                return true;
            }
        } else {
            // Throws SecurityException when the caller wrote a different interface token.
            data.enforceInterface(getInterfaceDescriptor());
        }

        return dispatchTransaction(code, data, reply, flags);
    }

    /**
     * Receives the code and both parcels after the token has been checked for ordinary codes.
     */
    public abstract boolean dispatchTransaction(int code, Parcel data, Parcel reply, int flags);
}
