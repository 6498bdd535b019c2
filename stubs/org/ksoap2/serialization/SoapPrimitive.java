// Stand-in for ksoap2-android (not served by any registry): only the members the app calls,
// written from its callers.
package org.ksoap2.serialization;

/** A text-only element of a reply. */
public class SoapPrimitive {
    private final String namespace;
    private final String name;
    private final String value;

    public SoapPrimitive(String namespace, String name, String value) {
        this.namespace = namespace;
        this.name = name;
        this.value = value;
    }

    public String getNamespace() {
        return namespace;
    }

    public String getName() {
        return name;
    }

    @Override
    public String toString() {
        return value;
    }
}
