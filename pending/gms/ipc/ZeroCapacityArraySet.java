/*
 * Abstract base whose only constructor always passes zero to its superclass.
 */
package gms.ipc;

import androidx.collection.o_2;

public abstract class ZeroCapacityArraySet extends o_2 {

    protected ZeroCapacityArraySet() {
        super(0);
    }
}
