/*
 * Maps data classes to CacheWriter encoders and returns, for a requested class, the first
 * registered encoder whose class is that class or one of its supertypes. Registration order
 * decides between several matches, and both methods lock on the registry.
 */
package app.registry;

import app.cache.CacheWriter;

import java.util.ArrayList;
import java.util.List;

public class EncoderRegistry {
    public final List entries = new ArrayList();

    public synchronized void register(Class dataClass, CacheWriter encoder) {
        entries.add(new Entry(dataClass, encoder));
    }

    public synchronized CacheWriter getEncoder(Class dataClass) {
        for (Entry entry : (List<Entry>) entries) {
            if (entry.handles(dataClass)) {
                return entry.encoder;
            }
        }
        // Null when no entry accepts the class.
        return null;
    }

    public static final class Entry {
        public final Class dataClass;
        public final CacheWriter encoder;

        public Entry(Class dataClass, CacheWriter encoder) {
            this.dataClass = dataClass;
            this.encoder = encoder;
        }

        public boolean handles(Class type) {
            // An entry registered for Object handles every class.
            return dataClass.isAssignableFrom(type);
        }
    }
}
