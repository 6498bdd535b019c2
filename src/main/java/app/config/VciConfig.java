package app.config;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

/**
 * Binder handle to an adapter's own settings and controls, as {@code IVciAdapter.getVciConfig()}
 * hands it across processes. Adapter kinds extend it with their own calls.
 */
public interface VciConfig extends IInterface {
    String DESCRIPTOR = "app.config.VciConfig";

    abstract class Stub extends Binder implements VciConfig {
        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /** The local object in the same process; a remote binder gets a proxy of the base calls. */
        public static VciConfig asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            if (local instanceof VciConfig) {
                return (VciConfig) local;
            }
            return new Proxy(binder);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        private static final class Proxy implements VciConfig {
            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }
        }
    }
}
