/*
 * Keeps ResourceEncoder entries in registration order and returns the first one whose type is the
 * requested class or a supertype of it, or null when none matches.
 */
package app.registry;

import java.util.ArrayList;
import java.util.List;

import app.cache.ResourceEncoder;

public class ResourceEncoderRegistry {
    public final List encoders = new ArrayList();

    public synchronized void add(Class dataClass, ResourceEncoder encoder) {
        encoders.add(new Entry(dataClass, encoder));
    }

    public synchronized ResourceEncoder get(Class dataClass) {
        int size = encoders.size();

        // The scan runs under the lock, so the size read here stays valid throughout the loop.
        for(int index = 0; index < size; ++index) {
            Entry entry = (Entry)encoders.get(index);
            if (entry.handles(dataClass)) {
                return entry.encoder;
            }
        }
        return null;
    }

    public static final class Entry {
        public final Class type;
        public final ResourceEncoder encoder;

        public Entry(Class type, ResourceEncoder encoder) {
            this.type = type;
            this.encoder = encoder;
        }

        public boolean handles(Class dataClass) {
            // A type of Object matches every class, so registering it early hides any more
            // specific entries added later.
            return type.isAssignableFrom(dataClass);
        }
    }
}
